package com.galberia.library.listener;

import android.view.View;

/**
 * The item counts come before vScrollY, which is the last argument.
 */
public interface OnScrollListener {
	/**
	 * 获取View的当前X轴scroller，Y
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 * @param vScrollY 当前View垂直滑动的距离
	 */
	public void onScroll(View view,int firstVisibleItem, int visibleItemCount, int totalItemCount, int vScrollY);
}
