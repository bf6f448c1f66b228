/*
 * Shows a paged net-value history for the product code passed as the "productCode" extra, in a
 * list with pull-to-refresh and load-more. refresh resets to page 1, and loadHistory queues the
 * request. onRequestSuccess replaces the adapter data for a refresh or appends for a load-more,
 * advancing pageIndex either way. It also passes the server's hasMore flag to the list, and after
 * each handled response pageIndex names the next page to ask for.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.listener.OnRefreshListener;
import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.interfaces.Refreshable;
import com.galberia.library.widget.ReFreshListView;
import com.fenvoro.R;
import com.fenvoro.adapter.NavHistoryAdapter;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.model.NavHistoryItem;
import com.fenvoro.network.NetworkManager;
import com.fenvoro.network.RequestTask;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.response.NavHistoryResponse;
import com.fenvoro.widget.LoadingView;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class SimuHistoryRateActivity extends BaseActivity implements OnLoadMoreListener,
		OnRefreshListener {

	private String productCode;

	private LoadingView loadingView;
	private ReFreshListView listView;
	private NavHistoryAdapter adapter;
	private LinearLayout redHistoryLayout;
	
	private List<NavHistoryItem> navHistoryList;

	private final int REFRESH_REQUEST_CODE = 0x01;
	private final int LOAD_MORE_REQUEST_CODE = 0x02;

	/**
	 * For example, a refresh sends page 1 and moves this to 2, then a load-more sends page 2 and
	 * moves it to 3.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simu_history_rate);
		productCode = getIntent().getStringExtra("productCode");
		initViews();
	}

	private void initViews() {
		listView = (ReFreshListView) findViewById(R.id.list_view);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setBlankFooterHeight(0);
		listView.setBlankHeaderHeight(0);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);

		loadingView = (LoadingView) findViewById(R.id.loadingView);

		redHistoryLayout = (LinearLayout) findViewById(R.id.ll_redhistory);
		// The red history block is hidden on this screen.
		redHistoryLayout.setVisibility(View.GONE);
		refresh();
		adapter = new NavHistoryAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * The pageIndex parameter shadows the field, and callers pass the field. All values are sent
	 * as strings.
	 */
	private void loadHistory(int reqCode, int pageIndex) {
		RequestParams params = new RequestParams();
		params.put("productCode", productCode);
		params.put("pageSize", "" + pageSize);
		params.put("pageIndex", "" + pageIndex);
		NetworkManager.enqueue(this, params, new RequestTask(reqCode,
				"private/v1/historyNavs", params, new NavHistoryResponse(),
				this));
	}
	
	public void refresh() {
		pageIndex = 1;
		loadHistory(REFRESH_REQUEST_CODE, pageIndex);
	}

	@Override
	public boolean onRequestStart(int reqCode) {
		switch (reqCode) {
		case REFRESH_REQUEST_CODE:
			break;
		}
		return super.onRequestStart(reqCode);
	}

	@Override
	public boolean onRequestSuccess(BaseResponse resp, int reqCode) {

		if (resp.isSuccess()) {
			switch (reqCode) {
			case REFRESH_REQUEST_CODE: {

				NavHistoryResponse response = (NavHistoryResponse) resp;
				// Incremented only on success, so a page that failed is requested again on the
				// next load-more.
				pageIndex++;
				navHistoryList = response.getResult();
				// A null result keeps whatever the adapter held before, while an empty list
				// replaces it.
				if(navHistoryList != null) {
					adapter.setData(navHistoryList);
				}
				listView.setHasMore(response.hasMore);
				break;
			}
			case LOAD_MORE_REQUEST_CODE: {
				NavHistoryResponse response = (NavHistoryResponse) resp;
				pageIndex++;
				
				// A null or empty page adds nothing, though pageIndex has already moved on.
				if (response.getResult() != null && response.getResult().size() > 0) {
					adapter.addData(response.getResult());
				}

				listView.setHasMore(response.hasMore);
				break;
			}
			default:
				break;
			}

		} else {
			// A failed response shows the message in a dialog and leaves the list and pageIndex
			// unchanged.
			CommonFunction.ShowDialog(this, resp.getMessage());
		}
		return super.onRequestSuccess(resp, reqCode);
	}

	@Override
	public boolean onRequestError(Throwable exp, String error, int reqCode) {
		return super.onRequestError(exp, error, reqCode);
	}

	@Override
	public boolean onRequestFinish(int reqCode) {
		// Refresh and load-more states are both reset after either request finishes.
		listView.refreshComplete();
		listView.loadMoreComplete();
		return super.onRequestFinish(reqCode);
	}

	@Override
	public void onLoadMore(LoadMoreable loadMoreable) {
		// Requests the page after the last one loaded.
		loadHistory(LOAD_MORE_REQUEST_CODE, pageIndex);
	}

	@Override
	public void onHeaderRefresh(Refreshable refreshable) {
		refresh();
	}
}
