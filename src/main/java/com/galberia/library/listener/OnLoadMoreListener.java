package com.galberia.library.listener;

import com.galberia.library.interfaces.LoadMoreable;

/**
 * 加载更多监听
 *
 */
public interface OnLoadMoreListener {


	/**
	 * 底部加载刷新
	 */
	public void onLoadMore(LoadMoreable loadMoreable);

}
