/*
 * A load-more version of OverScrollListView, with a footer inflated from the loadmore layout that
 * holds a progress bar, a text label and a content layout. The footer is attached on the first
 * setAdapter call, while getAbsAdapter is still null. onScroll asks the listener for more data
 * near the end when hasMore, loadMoreable, a listener and a cleared isLoading all hold; the flag
 * stays set until loadMoreComplete. setFootHeight, an override of the parent class, sizes the
 * content layout, and setHasMore and setLoadMoreable choose what the footer shows.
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
import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.listener.OnLoadMoreListener;

public class LoadMoreOverScrollListView extends OverScrollListView implements
		LoadMoreable {
	private ViewGroup footView;
	private TextView textView;
	private ProgressBar progressBar;
	private boolean isLoading;
	private boolean hasMore;
	private View contentLay;
	public OnLoadMoreListener onLoadMoreListener;
	private ViewGroup.LayoutParams params;
	private boolean loadMoreable = true;

	public LoadMoreOverScrollListView(Context context) {
		super(context);
		init();
	}

	public LoadMoreOverScrollListView(Context context, int blankHeadHeight) {
		super(context, blankHeadHeight);
		init();
	}

	public LoadMoreOverScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadMoreOverScrollListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		footView = (ViewGroup) View.inflate(getContext(),
				R.layout.loadmore, null);
		// The loadmore layout must supply text1, progress and contentLay, because every later
		// footer call uses these fields.
		textView = (TextView) footView.findViewById(android.R.id.text1);
		progressBar = (ProgressBar) footView.findViewById(android.R.id.progress);
		contentLay = footView.findViewById(R.id.contentLay);
		// With h = 0, both branches of setFootHeight end at a height of 1.
		setFootHeight(0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, with first 5, visible 4 and total 10, 5 + 4 + 1 = 10 >= 10, so a load
		// fires. With a total of 11 it does not.
		if (hasMore && loadMoreable && !isLoading && onLoadMoreListener != null
				&& (firstVisibleItem + visibleItemCount + 1 >= totalItemCount)) {
			// The flag is set before the callback, so onLoadMore may call loadMoreComplete itself.
			isLoading = true;
			onLoadMoreListener.onLoadMore(this);
		}
	}

	@Override
	protected boolean setFootHeight(int h) {
		if (params == null) {
			params = contentLay.getLayoutParams();
		}
		// A non-empty adapter whose last visible position equals getChildCount() - 1 forces h to
		// 0, giving a height of 1.
		if (getAbsAdapter() != null && getAbsAdapter().getCount() > 0
				&& getChildCount() - 1 == getLastVisiblePosition()) {
			h = 0;
		}
		h = h + 1;
		// Otherwise h = 30 gives 31. Layout is requested only on a change, and the method returns
		// false in every case.
		if (params.height != h) {
			params.height = h;
			contentLay.requestLayout();
			return false;
		}
		return false;
	}

	public void addViewAboveFooter(View v) {
		footView.addView(v);
		// The content layout is moved to the end of the footer's child order after the new view is
		// added.
		contentLay.bringToFront();
	}

	public void hideLoadMore() {
		contentLay.setVisibility(View.GONE);
	}

	@Override
	protected void setAdapter(AbsAdapter<?> absAdapter) {
		if (getAbsAdapter() == null) {
			// Added with the one-argument form, so the footer row stays selectable like an item.
			addFooterView(footView);
		}
		super.setAdapter(absAdapter);
	}

	@Override
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		// This undoes hideLoadMore, and the message then matches hasMore.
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
		// Re-enabling shows the text but leaves the progress bar as it is, until setHasMore(true)
		// is called.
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
