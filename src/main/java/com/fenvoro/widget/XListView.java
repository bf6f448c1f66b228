package com.fenvoro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvoro.R;

/**
 * A ListView that pages: with load-more enabled it shows a footer, and a tap on it, or pulling the
 * list up past its last row, asks the listener for the next page. The footer shows progress until
 * stopLoadMore.
 */
public class XListView extends ListView {
	private View footer;
	private View footerContent;
	private TextView footerHint;
	private ProgressBar footerProgress;
	private IXListViewLoadMore loadMoreListener;
	private boolean footerAdded;
	private boolean loading;
	private boolean ready;
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	/** Shows the load-more footer; the listener is asked for each next page. */
	public void setPullLoadEnable(IXListViewLoadMore listener) {
		loadMoreListener = listener;
		if (!footerAdded) {
			addFooterView(footer, null, false);
			footerAdded = true;
		}
		footerContent.setVisibility(View.VISIBLE);
		resetFooter();
	}

	/** No more pages: the footer goes away. */
	public void disablePullLoad() {
		loadMoreListener = null;
		loading = false;
		if (footerAdded) {
			removeFooterView(footer);
			footerAdded = false;
		}
	}

	/** The page asked for has arrived (or failed): the footer is ready for the next one. */
	public void stopLoadMore() {
		loading = false;
		resetFooter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY >= 0 && loadMoreListener != null && !loading
					&& getLastVisiblePosition() == getCount() - 1 && lastY - ev.getRawY() > 0) {
				ready = true;
				footerHint.setText(R.string.xlistview_footer_hint_ready);
			}
			lastY = ev.getRawY();
			break;
		default:
			lastY = -1;
			if (ready) {
				ready = false;
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		if (loadMoreListener == null || loading) {
			return;
		}
		loading = true;
		footerHint.setVisibility(View.GONE);
		footerProgress.setVisibility(View.VISIBLE);
		loadMoreListener.onLoadMore();
	}

	private void resetFooter() {
		footerProgress.setVisibility(View.GONE);
		footerHint.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}
}
