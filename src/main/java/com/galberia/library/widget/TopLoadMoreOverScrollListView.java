/*
 * A list for content that grows upward: it asks its listener for more data when scrolled to the
 * very top, and opens at its last item. An optional loading view sits in the list header, and
 * setHasMore shows or hides it. A loading flag blocks repeated requests: onScroll sets it when it
 * asks for data, and loadMoreComplete must clear it before the next request.
 */
package com.galberia.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.galberia.library.R;
import com.galberia.library.abs.AbsAdapter;
import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.listener.OnLoadMoreListener;

public final class TopLoadMoreOverScrollListView extends OverScrollListView implements LoadMoreable{
	public OnLoadMoreListener onLoadMoreListener;
	private View headView;
	private boolean isLoading = false,hasMore,needHeadView;
	
	
	public TopLoadMoreOverScrollListView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopLoadMoreOverScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TopLoadMoreOverScrollListView(Context context) {
		super(context);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Does nothing unless the flag inherited from the parent class is set.
		if(!needParentOnScrollListener){
			return;
		}
		if(hasMore && !isLoading && onLoadMoreListener != null){
			if(getChildCount()>0){
				//滑到顶部
				if(firstVisibleItem == 0 && getChildAt(0).getTop() == 0){
					// Set before the call, so the scroll events that follow ask for no more data
					// until loadMoreComplete.
					isLoading=true;
					onLoadMoreListener.onLoadMore(this);
				}
			}
		}
	}
	/**需要在setAdapter前调用此方法*/
	public void setNeedHeadView(boolean is){
		this.needHeadView = is;
	}
	
	@Override
	public void setAdapter(AbsAdapter<?> absAdapter){
		if(needHeadView){
			// Created and added only once, even if setAdapter is called again.
			if(headView == null){
				headView = View.inflate(getContext(), R.layout.loadmore, null);
				addHeaderView(headView, null, false);
			}
		}
		super.setAdapter(absAdapter);
		// Posted to the message queue, so the jump to the last item runs after this call returns
		// and the list opens at its end.
		post(new Runnable() {
			@Override
			public void run() {
				setSelection(getCount()-1);
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	public void setHasMore(boolean hasMore){
		this.hasMore = hasMore;
		if (needHeadView) {
			// Changes apply only once the head view has layout params; hiding uses a top padding
			// of minus its height together with GONE.
			if (headView.getLayoutParams() != null) {
				if(hasMore){ 
					headView.setPadding(0, 0, 0, 0);
					headView.setVisibility(View.VISIBLE);
				}else{
					headView.setPadding(0, -headView.getHeight(), 0, 0);
					headView.setVisibility(View.GONE);
				}
			}
		}
	}
	public boolean isHasMore() {
		return hasMore;
	}
	/**加载结束时,可以刷新下一次*/
	public void loadMoreComplete(){
		this.isLoading = false;
	}
	
	/**从上往下加载更多数据*/
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener){
		this.onLoadMoreListener = onLoadMoreListener;
	}
	
}
