package com.fenvoro.widget;

/**
 * Callback the list uses to request more data.
 */
public interface IXListViewLoadMore {
	/**
	 * implements this method to add extra data loading work
	 */
	public void onLoadMore();
}
