package com.galberia.library.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 视图工具
 */
public final class ViewUtil {

	/**
	 * Measures a view that is not laid out yet (a list header before it is added), so
	 * getMeasuredHeight() gives its height. Without layout params it is measured as full width,
	 * wrap content.
	 */
	public static void measureViewHeight(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int heightSpec = p.height > 0
				? View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
	}
}
