/*
 * Shows a fund's header figures and its managers' details, for either a public fund (FundType 1)
 * or a private fund (FundType 2) passed in the intent. onCreate reads the type first and then the
 * matching fund object. init binds the views, fills the header from that object and requests
 * manager details by fund code. On success the parsed list goes to ManagerListLay. The loading
 * view handles progress and failure, and its retry calls GetData again.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.entity.ManagerDetail;
import com.fenvoro.entity.PrivateFund;
import com.fenvoro.entity.PublicFund;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.ManagerDetailListPaser;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.ManagerListLay;

import java.util.ArrayList;
import java.util.List;

public class FundManagerActivity extends BaseActivity
{
	/**
	 * Extra keys for callers: FundType holds an int, and Fund holds the serialized PublicFund or
	 * PrivateFund that matches it.
	 */
	public static final String INTENT_PARAMETER_FundType = "FundType";
	public static final String INTENT_PARAMETER_Fund = "Fund";
	private List<ManagerDetail> listmanagerDetail;
	private LoadingView loadingView;// 页面的进度条
	private ActionBar actionBar;
	private PublicFund fund;
	private String[] managers;
	private PrivateFund privateFund;
	private TextView fundName;
	private TextView fundCode;
	private TextView txtfundKind;
	private TextView top_item1_down;
	private TextView top_item2_down;
	private TextView top_item3_down;
	private ManagerListLay managerlist;
	private int ResponseNum = 0;
	private int FundType;
	private final int REQUEST_ID_GetManagerDetail = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_detail);
		Intent intent = getIntent();
		// Defaults to -1 when the extra is missing. Any value other than 1 or 2 leaves both fund
		// fields null, the header blank and the request without a fundCode.
		FundType = intent.getIntExtra(INTENT_PARAMETER_FundType, -1);
		if (FundType == 1)
		{
			fund = (PublicFund) intent.getSerializableExtra(INTENT_PARAMETER_Fund);
		}
		else if (FundType == 2)
		{
			privateFund = (PrivateFund) intent.getSerializableExtra(INTENT_PARAMETER_Fund);
		}
		init();
	}

	private void init()
	{
		actionBar = (ActionBar) findViewById(R.id.actionBar);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		fundName = (TextView) findViewById(R.id.fundName);
		fundCode = (TextView) findViewById(R.id.fundCode);
		txtfundKind = (TextView) findViewById(R.id.txtfundKind);
		top_item1_down = (TextView) findViewById(R.id.top_item1_down);
		top_item2_down = (TextView) findViewById(R.id.top_item2_down);
		top_item3_down = (TextView) findViewById(R.id.top_item3_down);
		managerlist = (ManagerListLay) findViewById(R.id.managerlist);
		
		if(FundType==1){
			// Splits the manager names on runs of spaces, e.g. "A  B" gives two names.
			managers=fund.managerName.split(" +");
		}else if(FundType==2){
			managers=privateFund.managerName.split(" +");
		}

		// The views must be found first, because SetStaticData writes into them.
		SetStaticData();
		GetData();
		// Retry repeats the same request for the same fund code.
		loadingView.setOnHandlerListener(new LoadHandler(this)
		{

			@Override
			public void onTryAgain()
			{
				GetData();
			}
		});
	}

	private void SetStaticData()
	{
		if (FundType == 1)
		{
			fundName.setText(TextUtils.isEmpty(fund.fundName) ? "" : fund.fundName);
			fundCode.setText(TextUtils.isEmpty(fund.fundCode) ? "" : "(" + fund.fundCode + ")");
			txtfundKind.setText(TextUtils.isEmpty(fund.fundType) ? "" : fund.fundType);
			top_item1_down.setText(fund.unitNV + "");
			// Colours the daily growth red when it is zero or positive and green when negative.
			// This is skipped when the value is empty, and a non-numeric value makes Float.valueOf
			// throw.
			if (!TextUtils.isEmpty(fund.dailyGrowthRate))
			{
				if (Float.valueOf(fund.dailyGrowthRate) >= 0)
				{
					top_item2_down.setTextColor(getResources().getColor(R.color.red));
				}
				else
				{
					top_item2_down.setTextColor(getResources().getColor(R.color.green));
				}
			}
			top_item2_down.setText(fund.dailyGrowthRate + "");
			top_item3_down.setText(TextUtils.isEmpty(fund.riskLevel) ? "" : fund.riskLevel);
		}
		else if (FundType == 2)
		{
			fundName.setText(TextUtils.isEmpty(privateFund.fundName) ? "" : privateFund.fundName);
			fundCode.setText(TextUtils.isEmpty(privateFund.fundCode) ? "" : "(" + privateFund.fundCode + ")");
			txtfundKind.setText(TextUtils.isEmpty(privateFund.fundType) ? "" : privateFund.fundType);
			// A private fund shows unitUV in the first slot, and the second and third headers are
			// relabelled for this year's yield and the minimum investment.
			top_item1_down.setText(privateFund.unitUV + "");
			((TextView) findViewById(R.id.top_item2_up)).setText("今年收益(%)");
			top_item2_down.setText(privateFund.yieldRate + "");
			((TextView) findViewById(R.id.top_item3_up)).setText("投资起点(万元)");
			// minMoney is divided by 10000 to match the ten-thousand unit in the label, e.g.
			// 1000000 divides to 100.
			top_item3_down.setText(privateFund.minMoney / 10000 + "");
		}

	}

	private void GetData()
	{
		// The field is reset on each call, retries included, before the new list arrives.
		listmanagerDetail = new ArrayList<ManagerDetail>();
		RequestParams requestParams = new RequestParams();
		if (FundType == 1)
		{
			requestParams.put("fundCode", fund.fundCode);
		}
		else if (FundType == 2)
		{
			requestParams.put("fundCode", privateFund.fundCode);
		}

		// Both fund types use the same manager endpoint, keyed only by fundCode.
		RequestInfo request = new RequestInfo(REQUEST_ID_GetManagerDetail, "publicFund/v1/manager", requestParams, new ManagerDetailListPaser(), this);
		HttpUtils.requestGetData(this, requestParams, request);
	}

	@Override
	public boolean onBeforeRequest(int requestId)
	{
		// Every request, retries included, covers the page with the loading view.
		loadingView.startLoading();
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId)
	{
		if (parser.getResultSuccess())
		{
			ManagerDetailListPaser manListPaser = (ManagerDetailListPaser) parser;
			// The parsed list replaces the field and is handed to the manager list view.
			listmanagerDetail = manListPaser.getList();
			managerlist.setData(listmanagerDetail);
		}
		else
		{
			// A server-side failure shows its message and leaves whatever the manager list already
			// displays.
			CommonFunction.ShowDialog(context, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse, int requestId)
	{
		loadingView.showFaildView();
		return super.onResponseError(e, errorResponse, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId)
	{
		// Runs after each request and ends the loading state started in onBeforeRequest.
		loadingView.finished();
		return super.onFinishRequest(requestId);
	}
}
