/*
 * Contract for lists that load more on demand: flag whether more data exists, register the
 * listener, and signal completion.
 */
package com.galberia.library.interfaces;

import com.galberia.library.listener.OnLoadMoreListener;

/**
 * 加载更多接口
 * 
 * 
 */
public interface LoadMoreable {
	void setHasMore(boolean hasMore);

	void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener);

	AdapterInterface<?> getAbsAdapter();

	void loadMoreComplete();
	
	int getId();

}
