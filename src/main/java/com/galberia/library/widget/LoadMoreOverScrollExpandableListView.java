/*
 * A load-more version of OverScrollExpandableListView, with a footer inflated from the loadmore
 * layout that holds a progress bar, a text label and a content layout. The footer is added once,
 * on the first setAdapter call while getAbsAdapter is still null. onScroll asks the listener for
 * more data near the end when hasMore, loadMoreable, a listener and a cleared isLoading all hold.
 * isLoading is set before the callback and cleared only by loadMoreComplete. setHasMore and
 * setLoadMoreable switch the footer between the loading message, the no-more-data message and
 * hidden text.
 */
package com.galberia.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galberia.library.R;
import com.galberia.library.abs.AbsExpandableListAdapter;
import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.listener.OnLoadMoreListener;

public class LoadMoreOverScrollExpandableListView extends
		OverScrollExpandableListView implements LoadMoreable {
	private ViewGroup footView;
	private TextView textView;
	private ProgressBar progressBar;
	private boolean isLoading;
	private boolean hasMore;
	private View contentLay;
	public OnLoadMoreListener onLoadMoreListener;
	private ViewGroup.LayoutParams params;
	/**
	 * Defaults to true, so load-more stays on until setLoadMoreable(false) is called.
	 */
	private boolean loadMoreable = true;

	public LoadMoreOverScrollExpandableListView(Context context) {
		super(context);
		init();
	}

	public LoadMoreOverScrollExpandableListView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadMoreOverScrollExpandableListView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		footView = (ViewGroup) View.inflate(getContext(),
				R.layout.loadmore, null);
		// The loadmore layout must contain views with the ids text1, progress and contentLay. A
		// missing view leaves its field null, and later calls on that field fail.
		textView = (TextView) footView.findViewById(android.R.id.text1);
		progressBar = (ProgressBar) footView.findViewById(android.R.id.progress);
		contentLay = footView.findViewById(R.id.contentLay);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, with first 17, visible 3 and total 21, 17 + 3 + 1 = 21 >= 21, so a load
		// fires.
		if (hasMore && loadMoreable && !isLoading && onLoadMoreListener != null
				&& (firstVisibleItem + visibleItemCount + 1 >= totalItemCount)) {
			// The flag is set before the callback, so a listener that calls loadMoreComplete
			// inside onLoadMore does clear it.
			isLoading = true;
			onLoadMoreListener.onLoadMore(this);
		}
	}

	public boolean setFootHeight(int h) {
		// The content layout's params are cached on the first call and then edited in place.
		if (params == null) {
			params = contentLay.getLayoutParams();
		}
		// When there are groups and the last visible position equals getChildCount() - 1, the
		// height drops to 1 whatever h was. Otherwise h = 40 gives 41.
		if (getAbsAdapter() != null && getAbsAdapter().getGroupCount() > 0
				&& getChildCount() - 1 == getLastVisiblePosition()) {
			h = 0;
		}
		h = h + 1;
		// Layout is requested only when the height actually changes. The method returns false in
		// every case.
		if (params.height != h) {
			params.height = h;
			contentLay.requestLayout();
		}
		return false;
	}

	public void addViewAboveFooter(View v) {
		// The content layout is then moved to the end of the footer's child order.
		footView.addView(v);
		contentLay.bringToFront();
	}

	public void hideLoadMore() {
		contentLay.setVisibility(View.GONE);
	}

	public void setAdapter(AbsExpandableListAdapter<?, ?> absAdapter) {
		// Checked before super.setAdapter, so the footer is added only once, ahead of the first
		// adapter.
		if (getAbsAdapter() == null) {
			addFooterView(footView);
		}
		super.setAdapter(absAdapter);
	}

	@Override
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		// This makes the footer content visible again, even after hideLoadMore.
		this.contentLay.setVisibility(View.VISIBLE);
		if (hasMore) {
			progressBar.setVisibility(View.VISIBLE);
			textView.setText("正在加载更多");
		} else {
			progressBar.setVisibility(View.GONE);
			textView.setText("已无更多数据");
		}
	}

	public void setLoadMoreable(boolean loadMoreable) {
		this.loadMoreable = loadMoreable;
		// Turning load-more back on restores only the text. The progress bar returns through
		// setHasMore(true).
		if (loadMoreable) {
			textView.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
		}
	}

	@Override
	public void loadMoreComplete() {
		isLoading = false;
	}

	@Override
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public boolean isHasMore() {
		return hasMore;
	}

}
