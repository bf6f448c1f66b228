/*
 * Stacks an OverScrollViewPager with a PointLay dot row across its bottom, full width and 15 dp
 * above the edge. Nothing here links pages to dots; callers reach both through the public fields.
 */
package com.galberia.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galberia.library.util.DipUtil;

public final class PointOverScrollViewPager extends RelativeLayout {

    public OverScrollViewPager overScrollViewPager;
    public PointLay pointLay;

    public PointOverScrollViewPager(Context context) {
        super(context);
        init();
    }

    public PointOverScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointOverScrollViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        overScrollViewPager = new OverScrollViewPager(getContext());
        pointLay = new PointLay(getContext());
        // Order matters: the dot row is added last so it draws above the pager.
        addView(overScrollViewPager);
        addView(pointLay);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = DipUtil.getIntDip(15);
        pointLay.setLayoutParams(layoutParams);
    }

}
