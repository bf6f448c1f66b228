/*
 * Shows the user's public-fund holdings. onCreate binds the views and the five trade buttons, then
 * sends one GET to "assets/v1/queryPubfundPosition". The request callbacks show a progress dialog,
 * then fill the total market value, accumulated income and holdings list from FundsellListInfo,
 * and close the dialog when the request ends. The buttons only open other screens and keep no
 * state here.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.adapter.FundProductListAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.FundsellListInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.FundsellListPaser;

/**
 * 公募基金持仓：总市值、累计收益和持仓列表；上方的买入、卖出、转换、撤单、交易查询进入各自页面。
 */
public class FundProductActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * This is the only request the screen sends, so the callbacks do not branch on the id.
	 */
	private static final int REQUEST_ID_POSITION = 1;

	private TextView totalMarket;
	private TextView fundProfit;
	private FundProductListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_product);
		totalMarket = (TextView) findViewById(R.id.total_market_capitalisation);
		fundProfit = (TextView) findViewById(R.id.fund_profit);
		ListView listview = (ListView) findViewById(R.id.listview);
		// The adapter starts empty; onResponseSuccess fills it.
		listview.setAdapter(adapter = new FundProductListAdapter());
		findViewById(R.id.ll_fund_buy).setOnClickListener(this);
		findViewById(R.id.ll_fund_sell).setOnClickListener(this);
		findViewById(R.id.ll_fund_switch).setOnClickListener(this);
		findViewById(R.id.ll_fund_withdraw).setOnClickListener(this);
		findViewById(R.id.ll_fund_query).setOnClickListener(this);
		// The holdings are fetched once, on creation; coming back from another screen does not
		// refresh them.
		queryPosition();
	}

	private void queryPosition() {
		RequestParams params = new RequestParams();
		RequestInfo info = new RequestInfo(REQUEST_ID_POSITION, "assets/v1/queryPubfundPosition", params,
				new FundsellListPaser(), this, true);
		HttpUtils.requestGetData(this, params, info);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are dropped so a screen is not opened twice.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.ll_fund_buy:
			target = FundBuyActivity.class;
			break;
		case R.id.ll_fund_sell:
			target = FundSellActivity.class;
			break;
		case R.id.ll_fund_switch:
			target = FundSwitchListActivity.class;
			break;
		case R.id.ll_fund_withdraw:
			target = FundWithdrawListActivity.class;
			break;
		case R.id.ll_fund_query:
			target = FundQueryActivity.class;
			break;
		}
		// target stays null for any other view id, and then nothing opens.
		if (target != null) {
			startActivity(new Intent(this, target));
		}
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		// The progress dialog is created on the first request and reused after that.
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
				if (info.pubfundAsset != null) {
					// A null field keeps the layout's text; otherwise the value shows with two
					// decimals, for example 12345.678 as "12345.68".
					totalMarket.setText(String.format("%.2f", info.pubfundAsset));
				}
				if (info.pubfundAccuIncome != null) {
					fundProfit.setText(String.format("%.2f", info.pubfundAccuIncome));
				}
				// The list is passed on as received, even when it is null.
				adapter.setList(info.pubfundList);
			}
		} else {
			CommonFunction.ShowDialog(this, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// The dialog is closed whether the request succeeded or failed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}
}
