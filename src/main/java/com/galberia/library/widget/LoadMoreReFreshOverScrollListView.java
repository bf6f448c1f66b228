/*
 * Adds a load-more footer to ReFreshOverScrollListView, whose onScroll always runs first. The
 * footer is inflated from the loadmore layout and attached once, as a non-selectable row, on the
 * first setAdapter call while getAbsAdapter is null. A request fires near the end only when the
 * inherited needParentOnScrollListener flag, loadMoreable, hasMore, a listener and a cleared
 * isLoading all hold. isLoading stays set until loadMoreComplete. Most methods are final, so
 * subclasses cannot change the footer handling.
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
import com.galberia.library.abs.AbsAdapter;
import com.galberia.library.interfaces.LoadMoreRefreshable;
import com.galberia.library.listener.OnLoadMoreListener;

public class LoadMoreReFreshOverScrollListView extends
		ReFreshOverScrollListView implements LoadMoreRefreshable {
	private ViewGroup footView;
	private TextView textView;
	private ProgressBar progressBar;
	private boolean isLoading;
	private boolean hasMore;
	private View contentLay;
	public OnLoadMoreListener onLoadMoreListener;
	private boolean loadMoreable = true;
	private ViewGroup.LayoutParams params;

	public LoadMoreReFreshOverScrollListView(Context context) {
		super(context);
		init();
	}

	public LoadMoreReFreshOverScrollListView(Context context,
			int blankHeadHeight) {
		super(context, blankHeadHeight);
		init();
	}

	public LoadMoreReFreshOverScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public LoadMoreReFreshOverScrollListView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		footView = (ViewGroup) View.inflate(getContext(),
				R.layout.loadmore, null);
		// These lookups rely on the loadmore layout having text1, progress and contentLay.
		textView = (TextView) footView.findViewById(android.R.id.text1);
		progressBar = (ProgressBar) footView.findViewById(android.R.id.progress);
		contentLay = footView.findViewById(R.id.contentLay);
		// h = 0 ends as a height of 1 on either branch of setFootHeight.
		setFootHeight(0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The parent's scroll handling runs on every callback, whether or not a load request
		// follows.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// For example, with first 20, visible 6 and total 27, 20 + 6 + 1 = 27 >= 27, so a load
		// fires, provided the inherited flag is true.
		if (needParentOnScrollListener && loadMoreable && hasMore
				&& !isLoading && onLoadMoreListener != null
				&& (firstVisibleItem + visibleItemCount + 1 >= totalItemCount)) {
			// The flag is set before the callback, so a synchronous loadMoreComplete inside
			// onLoadMore does clear it.
			isLoading = true;
			onLoadMoreListener.onLoadMore(this);
		}
	}

	@Override
	protected final boolean setFootHeight(int h) {
		if (params == null) {
			params = contentLay.getLayoutParams();
		}
		// Items present and the last visible position equal to getChildCount() - 1 collapse the
		// height to 1. Otherwise h = 50 gives 51.
		if (getAbsAdapter() != null && getAbsAdapter().getCount() > 0
				&& getChildCount() - 1 == getLastVisiblePosition()) {
			h = 0;
		}
		h = h + 1;
		// Layout is requested only when the height changes, and false is returned in every case.
		if (params.height != h) {
			params.height = h;
			contentLay.requestLayout();
			return false;
		}
		return false;
	}

	public final void addViewAboveFooter(View v) {
		footView.addView(v);
		// The content layout goes to the end of the footer's child order after the added view.
		contentLay.bringToFront();
	}

	public final void hideLoadMore() {
		contentLay.setVisibility(View.GONE);
	}

	@Override
	protected final void setAdapter(AbsAdapter<?> absAdapter) {
		if (getAbsAdapter() == null) {
			// Passing false for isSelectable keeps the footer row from being selected or clicked
			// as an item.
			addFooterView(footView, null, false);
		}
		super.setAdapter(absAdapter);
	}

	@Override
	public final void loadMoreComplete() {
		isLoading = false;
	}

	@Override
	public final void setOnLoadMoreListener(
			OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public final boolean isHasMore() {
		return hasMore;
	}

	@Override
	public final void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		// Makes the footer content visible again after hideLoadMore.
		this.contentLay.setVisibility(View.VISIBLE);
		if (hasMore) {
			progressBar.setVisibility(View.VISIBLE);
			textView.setText("正在加载更多");
		} else {
			progressBar.setVisibility(View.GONE);
			textView.setText("已无更多数据");
		}
		// Unlike the other load-more lists, this also restores the text after
		// setLoadMoreable(false). Hiding the text needs setLoadMoreable(false) again.
		if (loadMoreable) {
			textView.setVisibility(View.VISIBLE);
		}
	}

	public final void setLoadMoreable(boolean loadMoreable) {
		this.loadMoreable = loadMoreable;
		if (loadMoreable) {
			// Re-enabling shows only the text, and the progress bar waits for setHasMore(true).
			textView.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
		}
	}

}
