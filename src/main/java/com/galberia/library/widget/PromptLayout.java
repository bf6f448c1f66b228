/*
 * Keeps a row of equal-width cells, each of which can show a badge at its top-right corner: either
 * a small blank dot or a count capped at 99. Badges are created on first show, revealed and hidden
 * through MyAnimationUtil, and reused afterwards.
 */
package com.galberia.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.R;
import com.galberia.library.util.DipUtil;
import com.galberia.library.util.MyAnimationUtil;

public final class PromptLayout extends LinearLayout {

    public PromptLayout(Context context) {
        super(context);
    }

    public PromptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearPrompt(int index) {
        // Hiding leaves the badge in the cell, so a later showPrompt reuses it.
        RelativeLayout currertView = getChildAt(index);
        if (currertView.getChildCount() > 0) {
            View child = currertView.getChildAt(0);
            if (child.getVisibility() == View.VISIBLE) {
                MyAnimationUtil.hide(child);
            }
        }
    }

    private View createTextView() {
        int margin = DipUtil.getIntDip(5);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_RIGHT with no vertical rule keeps the badge at the top right, inset 5 dp.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(margin, margin, margin, margin);
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(lp);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.prompt_bg);
        return tv;
    }

    @Override
    public RelativeLayout getChildAt(int index) {
        return (RelativeLayout) super.getChildAt(index);
    }

    public void setCount(int count) {
        // Weight 1 gives each cell an equal share. Cells are appended, so calling again adds count
        // more cells rather than replacing them.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < count; i++) {
            RelativeLayout rv = new RelativeLayout(getContext());
            rv.setLayoutParams(params);
            addView(rv);
        }
    }

    public void showPrompt(int index) {
        RelativeLayout currertView = getChildAt(index);
        if (currertView.getChildCount() <= 0) {
            currertView.addView(createTextView());
        }
        TextView tv = (TextView) currertView.getChildAt(0);
        if (tv.getVisibility() != View.VISIBLE) {
            MyAnimationUtil.show(tv);
        }
        // Clearing the text and sizing the badge at 15 dp turns it into a plain dot; the numbered
        // form uses 25 dp.
        tv.setText(null);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        lp.width = lp.height = DipUtil.getIntDip(15);
        tv.requestLayout();
    }

    public void showPrompt(int index, int numberCount) {
        // Counts above 99 show as 99, so at most two digits fit in the 25 dp badge.
        if (numberCount > 99) numberCount = 99;
        RelativeLayout currertView = getChildAt(index);
        if (currertView.getChildCount() == 0) {
            currertView.addView(createTextView());
        }
        TextView tv = (TextView) currertView.getChildAt(0);
        if (tv.getVisibility() != View.VISIBLE) {
            MyAnimationUtil.show(tv);
        }
        tv.setText(String.valueOf(numberCount));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        lp.width = lp.height = DipUtil.getIntDip(25);
        tv.requestLayout();
    }
}
