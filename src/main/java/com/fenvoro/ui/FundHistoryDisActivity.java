/*
 * Shows a currency fund's historical income for the fund passed in the launching intent under
 * "Fund", and widens the period on each pull-up. init sends the first request with month=1.
 * onResponseSuccess stores the parsed list in listHistory, which the inner adapter reads directly,
 * and counts successful responses in pageIndex. onLoadMore maps that count to the next period, so
 * successive pulls ask for 3, 6 and then 12 months. Each response replaces the shown rows rather
 * than appending to them.
 */
package com.fenvoro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.entity.CurrencyFundYield;
import com.fenvoro.entity.PublicFund;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.CurrencyFundYieldListPaser;
import com.fenvoro.widget.IXListViewLoadMore;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.XListView;

import java.util.List;

//分现比
public class FundHistoryDisActivity extends BaseActivity implements IXListViewLoadMore
{
	private PublicFund fund;
	private final int REQUEST_ID_GetPublicFundHistory = 1;
	private final int REQUEST_ID_GetMore = 2;
	private LoadingView loadingView;// 页面的进度条
	private XListView list_view;
	private RateAdapter adapter;
	private List<CurrencyFundYield> listHistory;
	private LayoutInflater mInflater;// 页面布局转换为view对象的变对象
	/**
	 * Sent as the string "month" parameter; only onLoadMore changes it.
	 */
	private int Time = 1; // 3,6,12
	/**
	 * Counts successful responses only, so after a failed load-more the next pull picks the same
	 * case and resends the same period.
	 */
	private int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publicfund_history_disc);
		fund = (PublicFund) getIntent().getSerializableExtra("Fund");
		init();
	}

	private void init()
	{
		list_view = (XListView) findViewById(R.id.list_view);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		// 请求数据
		GetTableData(REQUEST_ID_GetPublicFundHistory);
		
		adapter = new RateAdapter(context);
		
		// Registers this activity for pull-up callbacks; an empty first result turns them off
		// again.
		list_view.setPullLoadEnable(this);
	}

	private void GetTableData(int RequestID)
	{
		RequestParams params = new RequestParams();
		params.put("fundCode", fund.fundCode);
		params.put("month", Time + "");

		// Request ID 1 is the initial load and ID 2 a load-more; the callbacks below branch on it.
		RequestInfo request = new RequestInfo(RequestID, "publicFund/v1/currencyFund/hisIncomeDetail", params,
				new CurrencyFundYieldListPaser(), this);
		HttpUtils.requestGetData(this, params, request);
	}

	/**
	 * Only the initial load covers the page with the loading view; load-more progress shows in the
	 * list footer instead.
	 */
	@Override
	public boolean onBeforeRequest(int requestId)
	{
		// show loadview
		if (requestId == REQUEST_ID_GetPublicFundHistory)
			loadingView.startLoading();
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId)
	{
		if (parser.getResultSuccess())
		{
			CurrencyFundYieldListPaser listResult = (CurrencyFundYieldListPaser) parser;
			if (requestId == REQUEST_ID_GetPublicFundHistory)
			{
				pageIndex++;
				listHistory=listResult.getList();
				// The adapter is attached here on the first successful response, so the list has
				// no adapter until data arrives.
				list_view.setAdapter(adapter);
				if (listHistory == null || listHistory.size() <= 0)
				{
					list_view.disablePullLoad();
				}
			}
			else
			{
				pageIndex++;
				listHistory = null;
				// The new period's list replaces the previous one, e.g. the 3-month rows replace
				// the 1-month rows, and notifyDataSetChanged redraws from it.
				listHistory = listResult.getList();
				adapter.notifyDataSetChanged();
				if (listHistory == null || listHistory.size() <= 0)
				{
					list_view.disablePullLoad();
				}
			}
		}
		else
		{
			// On a server-side failure only the message is shown; listHistory and pageIndex stay
			// as they were.
			CommonFunction.ShowDialog(this, parser.getResponseMsg());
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
		loadingView.finished();
		if (requestId == REQUEST_ID_GetMore)
		{
			list_view.stopLoadMore();
		}
		return super.onFinishRequest(requestId);
	}
	
	@Override
	public void onLoadMore()
	{
		// pageIndex 1 gives 3 months, 2 gives 6, and 3 gives 12 and turns pull-up off because 12
		// is the last period; 0, after a failed first load, falls to default and resends month=1.
		switch (pageIndex)
		{
		case 1:
			Time = 3;
			break;
		case 2:
			Time = 6;
			break;
		case 3:
			Time = 12;
			list_view.disablePullLoad();
			break;
		default:
			break;
		}
		GetTableData(REQUEST_ID_GetMore);
	}
	
	// 适配器
	public class RateAdapter extends BaseAdapter
	{

		public RateAdapter(Context context)
		{
			// Fills the activity's mInflater field, which getView uses to build rows.
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			// Zero rows while listHistory is null, e.g. before the first response.
			return listHistory == null ? 0 : listHistory.size();
		}

		@Override
		public Object getItem(int position)
		{
			return (listHistory != null && listHistory.size() > position) ? listHistory.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewContent vc = null;
			if (convertView == null)
			{
				vc = new ViewContent();
				convertView = mInflater.inflate(R.layout.managerdetail_item, null);
				vc.txt_date = (TextView) convertView.findViewById(R.id.fundName);
				vc.txt_UnitNet = (TextView) convertView.findViewById(R.id.fundKind);
				vc.txt_TotleYield = (TextView) convertView.findViewById(R.id.time);
				vc.txt_growth = (TextView) convertView.findViewById(R.id.back);
				convertView.setTag(vc);
			}
			else
			{
				vc = (ViewContent) convertView.getTag();
			}
			CurrencyFundYield funhisInfo = listHistory.get(position);
			vc.txt_date.setText(funhisInfo.tradingDay);
			// fundIncome and yield must be numeric strings for Float.parseFloat. Both are shown
			// with four decimals, e.g. "0.5" as "0.5000", and "2.1" as "2.1000%" in red.
			vc.txt_UnitNet.setText(String.format("%.4f", Float.parseFloat(funhisInfo.fundIncome)));
			vc.txt_TotleYield.setTextColor(getResources().getColor(R.color.red));
			vc.txt_TotleYield.setText(String.format("%.4f", Float.parseFloat(funhisInfo.yield)) + "%");
			vc.txt_growth.setVisibility(View.GONE);
			return convertView;
		}

		public class ViewContent
		{
			private TextView txt_date;
			private TextView txt_UnitNet;
			private TextView txt_TotleYield;
			private TextView txt_growth;
		}
	}
}
