/*
 * Lists the user's public fund positions for switching. onCreate sets up the load-more list with
 * FundSwitchListAdapter and at once sends one position query. The reply's pubfundList fills the
 * adapter, and the list is marked as having more only when 100 or more entries come back. A
 * progress dialog shows for the request. When the request finishes, the dialog is dismissed and
 * the list's load-more state is completed.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.widget.LoadMoreOverScrollListView;
import com.fenvoro.R;
import com.fenvoro.adapter.FundSwitchListAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.entity.FundsellListInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.FundsellListPaser;

/**
 * 基金转换
 * 
 */
public class FundSwitchListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener {
	private static final int REQUEST_ID_FUNDLIST = 1;// 基金列表接口

	private LoadMoreOverScrollListView listview;
	private FundSwitchListAdapter fundSwitchAdapter;

	private FundsellListInfo fundSellList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_switch_list);
		initView();
		queryFundList();
	}

	private void initView() {
		listview = (LoadMoreOverScrollListView) findViewById(R.id.fund_list);
		listview.setDivider(null);
		listview.setDividerHeight(0);
		listview.setOnItemClickListener(this);
		listview.setOnLoadMoreListener(this);
		fundSwitchAdapter = new FundSwitchListAdapter();
		listview.setAdapter(fundSwitchAdapter);
	}

	// 基金列表请求
	private void queryFundList() {
		RequestParams params = new RequestParams();
		String url = "assets/v1/queryPubfundPosition";
		// No parameters are added, so the endpoint alone selects the position query.
		RequestInfo request = new RequestInfo(REQUEST_ID_FUNDLIST, url, params, new FundsellListPaser(), this);

		HttpUtils.requestGetData(this, params, request);
	}

	@Override
	public void onLoadMore(LoadMoreable listView) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public boolean onBeforeRequest(int what) {
		// A new progress dialog is created on each request and stored in the shared dialog field.
		dialog = CommonFunction.ShowProgressDialog(this);
		dialog.show();
		return super.onBeforeRequest(what);
	}

	@Override
	public boolean onResponseSuccess(BasePaser response, int what) {
		FundsellListPaser paser = (FundsellListPaser) response;
		if (paser.getResultSuccess()) {
			fundSellList = paser.getResulte();
			// A null result leaves the adapter unchanged.
			if (fundSellList != null) {
				fundSwitchAdapter.setList(fundSellList.pubfundList);
				// 100 or more entries marks more pages as available; e.g. 100 rows gives true and
				// 99 gives false.
				listview.setHasMore(fundSellList.pubfundList.size() >= 100);
			}
		} else {
			// On failure only the server message is shown, and the list keeps its previous
			// contents.
			CommonFunction.ShowDialog(this, paser.getResponseMsg());
		}
		return super.onResponseSuccess(response, what);
	}

	@Override
	public boolean onResponseError(Throwable e, String reponse, int what) {
		return super.onResponseError(e, reponse, what);
	}

	@Override
	public boolean onFinishRequest(int what) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		// Completes the list's load-more state in the same callback that dismisses the dialog.
		listview.loadMoreComplete();
		return super.onFinishRequest(what);
	}
}
