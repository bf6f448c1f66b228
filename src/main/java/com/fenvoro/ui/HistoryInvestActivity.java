/*
 * Shows a paged list of past investments with load-more. requestHistory sends pageIndex and
 * pageSize; the first call is tagged TYPE_REFRESH and replaces the adapter's rows, while later
 * calls from onLoadMore are TYPE_LOAD_MORE and append. pageIndex advances only when a response
 * reports hasMore, so it names the next page to fetch. Every request shows a progress dialog in
 * onLoadStart, and onRequestFinish hides it, sets or clears the empty view and completes the
 * load-more footer.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.view.Gravity;

import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.widget.LoadMoreOverScrollListView;
import com.fenvoro.R;
import com.fenvoro.adapter.HistoryInvestAdapter;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.network.NetworkManager;
import com.fenvoro.network.RequestTask;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.response.HistoryInvestResponse;
import com.fenvoro.widget.EmptyView;
import com.loopj.android.http.RequestParams;

public class HistoryInvestActivity extends BaseActivity implements
		OnLoadMoreListener {
	private static final int TYPE_REFRESH = 1;
	private static final int TYPE_LOAD_MORE = 2;

	private LoadMoreOverScrollListView listView;
	private HistoryInvestAdapter adapter;

	/**
	 * Next page to request; it starts at 1 and grows only on successful responses with hasMore.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_invest_activity);
		initViews();
		requestHistory(TYPE_REFRESH);
	}

	private void initViews() {
		listView = (LoadMoreOverScrollListView) findViewById(R.id.fund_list);
		listView.setDivider(null);
		listView.setDividerHeight(0);

		listView.setOnLoadMoreListener(this);
		listView.setAdapter(adapter = new HistoryInvestAdapter());
	}

	private void requestHistory(int type) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageIndex", "" + pageIndex);
		requestParams.put("pageSize", "" + pageSize);

		NetworkManager.sendRequest(this, requestParams, new RequestTask(type,
				"assets/v101/gm/hisInvest", requestParams,
				new HistoryInvestResponse(), this, true));
	}

	@Override
	public boolean onLoadStart(int type) {
		// The dialog field is inherited from BaseActivity; it is created on the first request and
		// reused after that.
		if (loadingDialog == null) {
			loadingDialog = CommonFunction.ShowProgressDialog(this);// 创建dialog
		}
		loadingDialog.show();// 显示dialog
		return super.onLoadStart(type);
	}

	@Override
	public boolean onResponse(BaseResponse baseResponse, int type) {
		HistoryInvestResponse investResponse = (HistoryInvestResponse) baseResponse;
		// Unsuccessful responses change nothing here, and a null investList also leaves the rows,
		// hasMore and pageIndex as they were; page 1 with hasMore sets pageIndex to 2, so the next
		// load-more asks for page 2.
		if (investResponse.isSuccess()) {
			switch (type) {
			case TYPE_REFRESH:
				if (investResponse.investList != null) {
					adapter.setData(investResponse.investList);
					listView.setHasMore(investResponse.hasMore);
					if (investResponse.hasMore) {
						// 有下一页，页数+1
						pageIndex++;
					}
				}
				break;
			case TYPE_LOAD_MORE:
				if (investResponse.investList != null) {
					adapter.addData(investResponse.investList);
					listView.setHasMore(investResponse.hasMore);
					if (investResponse.hasMore) {
						// 有下一页，页数+1
						pageIndex++;
					}
				}
				break;

			}
		}
		return super.onResponse(baseResponse, type);
	}

	@Override
	public boolean onRequestFinish(int type) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Checked after every request: with no rows an EmptyView titled 暂无数据 is set, and once rows
		// exist any empty view is removed.
		if (adapter.getCount() <= 0) {
			EmptyView emptyView = new EmptyView(this);// 没有数据时
			emptyView.setTitle("暂无数据");
			listView.setEmptyView(emptyView);
		} else {
			if (listView.getEmptyView() != null) {
				listView.setEmptyView(null);
			}
		}
		// Ends the load-more footer state whether or not the request succeeded.
		listView.loadMoreComplete();
		return super.onRequestFinish(type);
	}

	@Override
	public void onLoadMore(LoadMoreable loadMoreable) {
		requestHistory(TYPE_LOAD_MORE);// 继续请求下一页数据
	}

}
