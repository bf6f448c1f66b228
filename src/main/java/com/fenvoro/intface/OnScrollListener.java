/*
 * Scroll callback passing the view, the visible item range, the total item count and a scrollY
 * value.
 */
package com.fenvoro.intface;

import android.view.View;

public interface OnScrollListener {
	public void onScroll(View view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount, int scrollY);
}
