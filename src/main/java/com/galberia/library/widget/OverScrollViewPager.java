package com.galberia.library.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager that shows the over-scroll edge at both ends, even with a single page.
 */
public class OverScrollViewPager extends ViewPager {

	public OverScrollViewPager(Context context) {
		super(context);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	public OverScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}
}
