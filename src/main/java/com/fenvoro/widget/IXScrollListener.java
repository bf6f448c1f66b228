/*
 * Callback with one method for reaching the bottom while scrolling and one for any other scroll.
 */
package com.fenvoro.widget;

public interface IXScrollListener {
	/**
	 * 滚动到底部时触发
	 */
	void onScrollingToBottom();

	/**
	 * 其他情况时触发
	 */
	void onOtherScrolling();
}
