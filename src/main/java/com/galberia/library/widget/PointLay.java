/*
 * Draws a row of round page-indicator dots, one plain View per page, and marks one as selected.
 * init builds the shared size, margins and the selected and unselected drawables. setCount adds or
 * removes dots to match the count. setCurrentIndex moves the selected state, which each dot's
 * state-list background reacts to.
 */
package com.galberia.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.galberia.library.R;
import com.galberia.library.util.DipUtil;

public final class PointLay extends LinearLayout {
    private int count;
    private int currentIndex;
    private int selectedColor;
    private int unselectedColor;
    private ShapeDrawable drawable1, drawable2;
    private LinearLayout.LayoutParams params;
    private int width;
    private float[] outerR;

    public PointLay(Context context) {
        super(context);
        init(null);
    }

    public PointLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a =
                    getContext().obtainStyledAttributes(attrs, R.styleable.PointLay);
            width = a.getDimensionPixelSize(R.styleable.PointLay_size, 0);
            selectedColor = a.getColor(R.styleable.PointLay_selected_color, Color.parseColor("#dbdbdb"));
            unselectedColor = a.getColor(R.styleable.PointLay_unselected_color, Color.parseColor("#b6b6b6"));
            a.recycle();
        }
        // Without a size attribute the dots are 10 dp. Colors are only read from attributes, so
        // without them both keep 0.
        if (width == 0) width = DipUtil.getIntDip(10);
        params = new LinearLayout.LayoutParams(width, width);
        // Halving turns the size into the side margins and corner radii, so each dot is a circle:
        // a 10 dp square gets a 5 dp margin on each side and a 5 dp radius.
        width /= 2;
        params.setMargins(width, 0, width, 0);
        setGravity(Gravity.CENTER);
        outerR = new float[]{width, width, width, width, width, width, width, width};
        drawable1 = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        drawable1.getPaint().setColor(selectedColor);
        drawable2 = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        drawable2.getPaint().setColor(unselectedColor);
    }

    private Drawable getDrawable() {
        StateListDrawable bg = new StateListDrawable();
        // The empty state set matches any state, so it must follow the selected entry.
        bg.addState(new int[]{android.R.attr.state_selected}, drawable1);
        bg.addState(new int[]{}, drawable2);
        return bg;
    }

    public void setCount(int count) {
        this.count = count;
        int s = getChildCount();
        // Surplus dots are removed from the end: going from 5 to 3 removes index 4, then 3. Only a
        // changed count resets the selection to the first dot and hides the row when there are
        // fewer than two dots.
        if (s != count) {
            if (s > count) for (int i = s; i > count; i--) removeViewAt(i - 1);
            else for (int i = s; i < count; i++) {
                View currentPoint = new View(getContext());
                currentPoint.setLayoutParams(params);
                currentPoint.setBackgroundDrawable(getDrawable());
                addView(currentPoint);
            }
            setCurrentIndex(0);
            if (count < 2) setVisibility(INVISIBLE);
            else setVisibility(VISIBLE);
        }
    }

    public int getCount() {
        return count;
    }

    public void setCurrentIndex(int currentIndex) {
        // Both lookups check the upper bound, so an old index left beyond the count after
        // shrinking is skipped. The new index is stored even when it has no dot.
        if (this.currentIndex < getChildCount())
            getChildAt(this.currentIndex).setSelected(false);
        if (currentIndex < getChildCount())
            getChildAt(currentIndex).setSelected(true);
        this.currentIndex = currentIndex;
    }
}
