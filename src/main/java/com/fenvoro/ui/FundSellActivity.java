/*
 * Lists the funds that can be sold. onCreate sets an empty SellFundListAdapter and sends a GET to
 * the same position path that FundProductActivity uses. onResponseSuccess hands pubfundList to the
 * adapter. The progress dialog is created on the first request and closed when the request ends,
 * whether it succeeded or not.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.fenvoro.R;
import com.fenvoro.adapter.SellFundListAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.entity.FundsellListInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.FundsellListPaser;

/**
 * 可卖出基金列表，行内的卖出图标进入 FundSellTransactionActivity。
 */
public class FundSellActivity extends BaseActivity {
	private static final int REQUEST_ID_POSITION = 1;

	private SellFundListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_sell);
		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter = new SellFundListAdapter());
		RequestParams params = new RequestParams();
		RequestInfo info = new RequestInfo(REQUEST_ID_POSITION, "assets/v1/queryPubfundPosition", params,
				new FundsellListPaser(), this, true);
		// The adapter is set before the request is sent, so the answer always has a list to fill.
		HttpUtils.requestGetData(this, params, info);
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		if (dialog == null) {
			dialog = CommonFunction.ShowProgressDialog(this);
		}
		dialog.show();
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			FundsellListInfo info = ((FundsellListPaser) parser).getResulte();
			if (info != null) {
				// Only the holdings list is used here; the totals in the same answer are ignored.
				adapter.setList(info.pubfundList);
			}
		} else {
			// When the server refuses, its message is shown and the list stays empty.
			CommonFunction.ShowDialog(this, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}
}
