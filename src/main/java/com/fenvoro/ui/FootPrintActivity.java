/*
 * Lists the funds recorded in the user's footprint history and opens a fund's detail screen when
 * one is tapped. initGetData sends a GET to the footprint list endpoint under request id 1, and
 * its reply arrives through the request callbacks below. The loading view starts before each
 * request and finishes after it, and its retry handler repeats the request. A successful non-empty
 * reply replaces listFootPrint and the adapter's data, an empty one reveals the empty view, and
 * result type -10000 opens a login dialog that reloads on success. Returning from a detail screen
 * reloads the list.
 */
package com.fenvoro.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.entity.FundInfo;
import com.fenvoro.fragment.FootPrintListAdapter;
import com.fenvoro.intface.OnLoginListener;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.FootPrintPaser;
import com.fenvoro.widget.EmptyView;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/***
 * @Description: 足迹记录
 ***/
@SuppressLint("InflateParams")
public class FootPrintActivity extends BaseActivity {

	private LoadingView loadingView;
	private EmptyView emptyView;
	private ListView list_view;
	/**
	 * Item clicks index into this field, so it has to be the same list last handed to the adapter
	 * through setData.
	 */
	private List<FundInfo> listFootPrint;

	private FootPrintListAdapter adapter;
	private final int REQUEST_ID_FootPrint = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foot_print);
		init();
	}

	private void init() {
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		emptyView = (EmptyView) findViewById(R.id.emptyView);
		list_view = (ListView) findViewById(R.id.behind_list_show);
		initGetData();
		loadingView.setOnHandlerListener(new LoadHandler(this) {

			@Override
			public void onTryAgain() {
				initGetData();
			}
		});
		listFootPrint = new ArrayList<FundInfo>();
		adapter = new FootPrintListAdapter(context, listFootPrint);
		list_view.setAdapter(adapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String fundType = listFootPrint.get(position).fundType;
				Intent intent = new Intent(context, FundDetailActivity.class);
				// FundType is sent as 1 for every item, and the detail screen is started for
				// result so that coming back triggers a reload in onActivityResult.
				intent.putExtra("FundType", 1);
				intent.putExtra("FundCode", listFootPrint.get(position).fundCode);
				startActivityForResult(intent, OnActivityResult_RefreshList);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
		});
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		loadingView.startLoading();
		return super.onBeforeRequest(requestId);
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		loadingView.finished();
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_ID_FootPrint:
				loadingView.finished();
				FootPrintPaser footPrintPaser = (FootPrintPaser) parser;
				List<FundInfo> newList = footPrintPaser.getList();
				// An empty or missing list keeps the previous items on screen and only makes the
				// empty view visible.
				if (newList != null && newList.size() > 0) {
					listFootPrint = newList;
					adapter.setData(listFootPrint);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		} else {
			// Result type -10000 opens the login dialog and returns true without passing the reply
			// to the base class; a successful login repeats the request, a failed one does
			// nothing.
			if (parser.getResultType() == -10000){
				LoginFragment.GetInstance(-1, new OnLoginListener() {
					
					@Override
					public void OnSuccess(int type) {
						initGetData();
					}
					@Override
					public void OnFail(int type) {
						
					}
				},null).show(getSupportFragmentManager().beginTransaction(), "login");
				return true;
			}else{
				// Any other failed result shows the server's message in a dialog.
				CommonFunction.ShowDialog(context, parser.getResponseMsg());
			}
		}
		return super.onResponseSuccess(parser, requestId);
	}
	
	@Override
	public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
		loadingView.showFaildView();
		return super.onResponseError(e, errorResponse, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		loadingView.finished();
		return super.onFinishRequest(requestId);
	}

	private void initGetData() {
		RequestParams requestParams = new RequestParams();
		RequestInfo info = new RequestInfo(REQUEST_ID_FootPrint, "footPrint/v1/footPrintList", requestParams, new FootPrintPaser(), this);
		HttpUtils.requestGetData(context, requestParams, info);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Reloads whatever resultCode the detail screen finished with.
		case OnActivityResult_RefreshList:
			initGetData();
			break;
		default:
			break;
		}
	}
	/**
	 * Request code used when opening FundDetailActivity and matched in onActivityResult.
	 */
	private static final int OnActivityResult_RefreshList = 200;
}
