/*
 * Shows a paged list of privileges for the coupon id passed in the intent, with load-more at the
 * end of the list. The first page is requested with REQUEST_REFRESH, which also drives the
 * full-screen loading view; later pages, requested from onLoadMore with REQUEST_LOAD_MORE, are
 * appended to the adapter. The server's currentIndex and hasNext set pageIndex and whether more
 * pages can load, and an empty view is shown whenever the adapter has no items after a request.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.view.Gravity;

import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.widget.LoadMoreOverScrollListView;
import com.fenvoro.R;
import com.fenvoro.adapter.CouponPrivilegeAdapter;
import com.fenvoro.application.MyApplication;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.entity.CouponPrivilegeList;
import com.fenvoro.network.NetworkManager;
import com.fenvoro.network.RequestTask;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.response.CouponPrivilegeResponse;
import com.fenvoro.widget.EmptyView;
import com.fenvoro.widget.LoadingView;
import com.loopj.android.http.RequestParams;

public class CardsTicketPrivilegeListActivity extends BaseActivity implements OnLoadMoreListener {
	private LoadMoreOverScrollListView listView;
	private final static int REQUEST_REFRESH=101;
	private final static int REQUEST_LOAD_MORE=102;
	CouponPrivilegeAdapter adapter;
	private String couponId;
	/**
	 * One-based page number sent with each request; after each successful response it is reset
	 * from the server's currentIndex.
	 */
	public int pageIndex = 1;
	public int pageSize = 10;
	private LoadingView loadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardsticket_privilegelist);
		couponId=getIntent().getStringExtra("couponId");
		loadingView=(LoadingView)findViewById(R.id.loadingView);
		listView = (LoadMoreOverScrollListView) findViewById(R.id.listview);
		// Blank footer height 0 removes the extra padding below the last row.
		listView.setBlankFooterHeight(0);
		listView.setOnLoadMoreListener(this);
		listView.setAdapter(adapter=new CouponPrivilegeAdapter());
		listView.setOnItemClickListener(new PrivilegeItemClickListener(this));
		
		requestPrivileges(REQUEST_REFRESH);
	}
	
	/**
	 * 这个调用的代码主要用于请求特权列表的
	 * @param requestTag
	 */
	private void requestPrivileges(final int requestTag) {
		RequestParams params=new RequestParams();
		// The page number and page size are sent as strings.
		params.put("couponId", couponId);
		params.put("pageIndex", pageIndex+"");
		params.put("pageSize", pageSize+"");
		RequestTask task=new RequestTask(requestTag, NetworkManager.COUPON_PRIVILEGE_URL, 
				params, new CouponPrivilegeResponse(), this);
		// The request is sent with the application context instead of the activity.
		NetworkManager.send(MyApplication.getInstance(), params, task);
	}
	
	@Override
	public boolean onRequestStart(int requestTag) {
		switch (requestTag) {
		case REQUEST_REFRESH:
			loadingView.startLoading();
			break;
		default:
			break;
		}
		return super.onRequestStart(requestTag);
	}
	
	@Override
	public boolean onRequestError(Throwable error, String content, int tag) {
		return super.onRequestError(error, content, tag);
	}
	
	@Override
	public boolean onRequestResult(BaseResponse result, int requestTag) {
		if (result.isSuccess()) {
			CouponPrivilegeList priList = ((CouponPrivilegeResponse)result).getPrivilegeList();
			String curIndex = priList.currentIndex;
			// parseInt throws on a non-numeric currentIndex. For example, currentIndex "2" with
			// hasNext true sets pageIndex to 3, so the next onLoadMore asks for page 3.
			pageIndex = Integer.parseInt(curIndex);
			switch (requestTag) {
			case REQUEST_REFRESH:
				adapter.refreshItems(priList.items);
				break;
			case REQUEST_LOAD_MORE:
				adapter.appendItems(priList.items);
				break;
			default:
				break;
			}
			//是否hasNext 有下一页
			if (priList.hasNext) {
				listView.setHasMore(true);
				pageIndex = pageIndex + 1;
			} else {
				// With no next page, the page index stays at the server's value and the list stops
				// offering load-more.
				listView.setHasMore(false);
			}
		}
		return super.onRequestResult(result, requestTag);
	}
	
	@Override
	public boolean onRequestFinish(int requestTag) {
		// This runs after every request, success or error, so the load-more footer always stops
		// spinning.
		listView.loadMoreComplete();
		switch (requestTag) {
		case REQUEST_REFRESH:
			loadingView.finished();
			break;
		default:
			break;
		}
		
		// The check runs after both refresh and load-more requests, and a new EmptyView is created
		// each time the list is empty.
		if (adapter.getCount() <= 0) {
			EmptyView emptyView = new EmptyView(this);
			emptyView.setTitle("当前产品不支持此券哦~~");
			listView.setEmptyView(emptyView);
		} else if (listView.getEmptyView() != null){
			listView.setEmptyView(null);
		}
		
		return super.onRequestFinish(requestTag);
	}

	@Override
	public void onLoadMore(LoadMoreable loadMore) {
		requestPrivileges(REQUEST_LOAD_MORE);
	}
}
