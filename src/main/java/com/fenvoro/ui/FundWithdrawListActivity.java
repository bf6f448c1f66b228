/*
 * Loads and shows a list of fund orders from the undo-list endpoint. onCreate sets up the list
 * view and its adapter, then sends one request whose reply FundWithdrawListPaser turns into
 * FundWithdrawListInfo items. The success callback hands these to the adapter and records whether
 * more rows may exist. onFinishRequest closes the progress dialog and ends the list's loading
 * state.
 */
package com.fenvoro.ui;

import android.os.Bundle;

import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.widget.LoadMoreOverScrollListView;
import com.fenvoro.R;
import com.fenvoro.adapter.FundWithdrawListAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.entity.FundWithdrawListInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.FundWithdrawListPaser;

import java.util.List;

public class FundWithdrawListActivity extends BaseActivity implements OnLoadMoreListener {
	/**
	 * Id of the single request this page sends.
	 */
	private static final int REQUEST_ID_WITHDRAWLIST = 0x01;
	private List<FundWithdrawListInfo> fundWithdrawList;
	private FundWithdrawListAdapter fundWithdrawAdapter;
	private LoadMoreOverScrollListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_withdrawlist);
		initView();
		queryFundWithdrawList();
	}
	
	private void initView(){
		listview = (LoadMoreOverScrollListView) findViewById(R.id.fund_list);
		// Removes row dividers by clearing the drawable and setting their height to zero.
		listview.setDivider(null);
		listview.setDividerHeight(0);
		listview.setOnLoadMoreListener(this);
		fundWithdrawAdapter = new FundWithdrawListAdapter();
		listview.setAdapter(fundWithdrawAdapter);
	}
	
	private void queryFundWithdrawList(){
		RequestParams requestParams = new RequestParams();
		// No query parameters are sent, so the list comes from this one request.
		RequestInfo requestInfo = new RequestInfo(REQUEST_ID_WITHDRAWLIST,"assets/v1/queryPubfundUndoList",requestParams,new FundWithdrawListPaser(),this,true);
		HttpUtils.requestGetData(this, requestParams, requestInfo);
	}
	@Override
	public boolean onBeforeRequest(int requestId) {
		dialog = CommonFunction.ShowProgressDialog(this);
		dialog.show();
		return super.onBeforeRequest(requestId);
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		FundWithdrawListPaser fundWithdrawListPaser = (FundWithdrawListPaser) parser;
		if(fundWithdrawListPaser.getResultSuccess()){
			fundWithdrawList = fundWithdrawListPaser.getResulte();
			if(fundWithdrawList!=null){
				fundWithdrawAdapter.setList(fundWithdrawList);
				// A full page of 100 or more rows marks the list as possibly having more; for
				// example, 100 rows sets true and 37 sets false. A null list also sets false and
				// leaves the adapter's current data in place.
				listview.setHasMore(fundWithdrawList.size() >= 100);
			}else {
				listview.setHasMore(false);
			}
		}else{
			// Failures here are shown in a dialog rather than a toast.
			CommonFunction.ShowDialog(this,parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}
	
	@Override
	public boolean onResponseError(Throwable e, String errorResponse,
			int requestId) {
		return super.onResponseError(e, errorResponse, requestId);
	}
	
	@Override
	public boolean onFinishRequest(int requestId) {
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
		// Reset alongside dismissing the dialog, so the list's loading state ends whenever the
		// request finishes.
		listview.loadMoreComplete();
		return super.onFinishRequest(requestId);
	}
	
	@Override
	public void onLoadMore(LoadMoreable listView) {
		
	}
}
