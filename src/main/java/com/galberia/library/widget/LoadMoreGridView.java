/*
 * A GridView that asks a listener for more data as scrolling nears the end, and tells its
 * AbsAdapter when to pause or resume image loading. setAdapter registers a DataSetObserver on the
 * adapter and installs the view itself as its own scroll listener. Touch scrolling and flinging
 * lock image loading, while an idle scroll state or a data change unlocks it for the visible
 * range. A load request is gated by hasMore and isLoading: onScroll sets isLoading after calling
 * the listener, and the caller must call loadMoreComplete before another request can fire.
 */
package com.galberia.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.galberia.library.R;
import com.galberia.library.abs.AbsAdapter;
import com.galberia.library.interfaces.AdapterInterface;
import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.listener.OnLoadMoreListener;

public final class LoadMoreGridView extends GridView implements AbsListView.OnScrollListener, LoadMoreable{

	private AbsAdapter<?> adapter;
	public OnLoadMoreListener onLoadMoreListener;
	private boolean hasMore;
	private boolean isLoading;
	/**
	 * Passes the current visible positions to the adapter whenever it reports a data change, the
	 * same way an idle scroll state does.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			if (adapter != null) {
				adapter.unlockloadingImageThread(getFirstVisiblePosition(),
						getLastVisiblePosition());
			}
		}
	};

	public LoadMoreGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LoadMoreGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadMoreGridView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// A cache color hint of 0 is fully transparent.
		setCacheColorHint(0);
		// 选择器设为透明
		setSelector(R.color.transparent);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any ListAdapter passed here is cast to AbsAdapter, so another adapter type throws
		// ClassCastException.
		setAdapter((AbsAdapter<?>) adapter);
	}

	public void setAdapter(AbsAdapter<?> absAdapter) {
		// The observer is detached from the previous adapter first, so a replaced adapter stops
		// driving unlocks for this view. A null argument only detaches.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		if (absAdapter != null) {
			absAdapter.registerDataSetObserver(observer);
		}
		this.adapter = absAdapter;
		super.setAdapter(absAdapter);
		// This is set on every call and replaces any scroll listener set earlier, because both
		// image locking and load-more depend on it.
		setOnScrollListener(this);
	}

	@Override
	public AdapterInterface<?> getAbsAdapter() {
		return adapter;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (adapter != null) {
			switch (scrollState) {

			case OnScrollListener.SCROLL_STATE_FLING:
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				adapter.lockLoadingImageThreadWhenScrolling();
				break;
			case OnScrollListener.SCROLL_STATE_IDLE:
				adapter.unlockloadingImageThread(getFirstVisiblePosition(),
						getLastVisiblePosition());
				break;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The request fires when the visible range reaches within one item of the end. For
		// example, with first 10, visible 9 and total 20, 10 + 9 + 1 = 20 >= 20, so it fires; with
		// a total of 25 it does not.
		if (hasMore && !isLoading && onLoadMoreListener != null
				&& (firstVisibleItem + visibleItemCount + 1 >= totalItemCount)) {
			onLoadMoreListener.onLoadMore(this);
			// onScroll is called many times during one scroll, and this flag limits it to a single
			// request until loadMoreComplete clears it.
			this.isLoading = true;
		}
	}

	@Override
	public void loadMoreComplete() {
		this.isLoading = false;
	}

	@Override
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	@Override
	public AbsAdapter<?> getAdapter() {
		return (AbsAdapter<?>) super.getAdapter();
	}

	@Override
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

}
