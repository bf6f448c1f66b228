/*
 * Fetches daily income for a chosen span of days and plots up to two series on a line chart.
 * onCreateView inflates the layout, and initView binds the views, wires the four range buttons,
 * styles the chart and sends the first request. A successful response rebuilds the shared labels,
 * DataYList and KindNameList through setEarningsData, then setLineData turns them into datasets. A
 * range tap changes days and queries again. Selecting a point shows that date and each series'
 * value at the same x index.
 */
package com.fenvoro.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.util.StringUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.biz.ResponseExecuter;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.AssetsDaysIncomeInfo;
import com.fenvoro.entity.DaysIncome;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.AssetsDaysIncomeParser;
import com.fenvoro.responseparser.BasePaser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One instance serves as click handler for the range buttons, chart selection listener and
 * callback target for its own requests.
 */
public class AssetsEarningsFragment extends BaseFragment implements
		View.OnClickListener, OnChartValueSelectedListener, ResponseExecuter {
	private Dialog dialog;
	private AssetsDaysIncomeInfo incomeInfo;
	private DaysIncome Tjb;
	private DaysIncome publicFund;
	private TextView time;
	private TextView tjbDayEarnings;
	private TextView dayEarnings;
	private RelativeLayout tjbBar;
	private RelativeLayout gmBar;
	private DaysIncome TotleAssets;
	private LineChart mChart;
	private LinkedList<String> labels;
	/**
	 * Slot 0 holds the series from gmAssetIncomeList and slot 1 the one from tjbAssetIncomeList;
	 * setLineData reads them by these positions.
	 */
	private List<LinkedList<Double>> DataYList;
	private List<String> KindNameList;
	private LinkedList<Double> DataY = new LinkedList<Double>();
	private TextView txtoneMonth;
	private TextView txtoneQuarter;
	private TextView txthalfYear;
	private TextView txtoneYear;
	/** 查询资产的收益（日收益） */
	private final int REQUEST_ID_DATEINCOME = 2;
	/**
	 * Sent as the "days" request parameter; onClick sets it to 30, 90, 180 or 365.
	 */
	private int days = 30;// 天数
	private  int statType = 2;// 统计类型1里程碑 2时间

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_assets_earnings, null);
		initView();
		return view;
	}

	private void initView() {
		tjbBar = (RelativeLayout) view.findViewById(R.id.rl_tjb_bar);
		gmBar = (RelativeLayout) view.findViewById(R.id.rl_gm_bar);
		time = (TextView) view.findViewById(R.id.time);
		tjbDayEarnings = (TextView) view.findViewById(R.id.tjb_day_earnings);
		dayEarnings = (TextView) view.findViewById(R.id.gm_day_earnings);
		txtoneMonth = (TextView) view.findViewById(R.id.txtoneMonth);
		txtoneQuarter = (TextView) view.findViewById(R.id.txtoneQuarter);
		txthalfYear = (TextView) view.findViewById(R.id.txthalfYear);
		txtoneYear = (TextView) view.findViewById(R.id.txtoneYear);
		mChart = (LineChart) view.findViewById(R.id.chart1);
		// 选择时间刻度
		view.findViewById(R.id.oneMonth).setOnClickListener(this);
		view.findViewById(R.id.oneQuarter).setOnClickListener(this);
		view.findViewById(R.id.halfYear).setOnClickListener(this);
		view.findViewById(R.id.oneYear).setOnClickListener(this);
		initTable();
		queryDayIncome();
	}

	/** 设置收益数据 */
	public void setEarningsData(AssetsDaysIncomeInfo incomeInfo) {
		if (incomeInfo != null) {
			labels = new LinkedList<String>();
			DataYList = new ArrayList<LinkedList<Double>>();
			KindNameList = new ArrayList<String>();
			if (incomeInfo.gmAssetIncomeList != null) {
				getYDatas(0, incomeInfo.gmAssetIncomeList);
			} else {
				DataYList.add(new LinkedList<Double>());
			}
			if (incomeInfo.tjbAssetIncomeList != null) {
				getYDatas(1, incomeInfo.tjbAssetIncomeList);
			}
		}
	}

	/** 查询资产的收益（日收益） */
	public void queryDayIncome() {
		// Each call builds a new request from the current days value, so a range tap needs no
		// other state reset.
		RequestParams requestParams = new RequestParams();
		requestParams.put("days", String.valueOf(days));
		RequestInfo requestInfo = new RequestInfo(REQUEST_ID_DATEINCOME,
				"assets/v1/queryDayIncomeList", requestParams,
				new AssetsDaysIncomeParser(), this);
		HttpUtils.requestGetData(getActivity(), requestParams, requestInfo);
	}

	/**
	 * 取所有产品y轴的值
	 */
	private void getYDatas(int location, ArrayList<DaysIncome> dataList) {
		LinkedList<Double> Ylist = new LinkedList<Double>();
		for (DaysIncome item : dataList) {
			// labels is shared by both series and kept in first-seen order. For example, dates
			// [d1,d2] then [d2,d3] give labels [d1,d2,d3]. Each contains check scans the list, so
			// cost grows with the square of the day count.
			if (!labels.contains(item.transDate))// 不存在添加，日期去重
				labels.add(item.transDate);
			// KindNameList receives the same dates; setLineData only checks that it is non-empty.
			if (!KindNameList.contains(item.transDate))// 不存在添加，去重
				KindNameList.add(item.transDate);
			Ylist.add(Double.valueOf(item.todayIncome));
		}
		// List.add(index, …) inserts and shifts, so location must not exceed the current size.
		DataYList.add(location, Ylist);// 所有产品数据集合
	}

	/** 取产品y轴的值 */
	private LinkedList<Double> GetYData(float[] itemData) {
		// Widens each float to double and keeps the input order.
		LinkedList<Double> Ylist = new LinkedList<Double>();
		for (int i = 0; i < itemData.length; i++) {
			Ylist.add((double) itemData[i]);
		}
		return Ylist;
	}

	/**
	 * 图表样式
	 */
	private void initTable() {
		// Runs at creation and again at the start of every setLineData, so each new response
		// restyles the chart and replays the 2500 ms X animation.
		mChart.setDrawGridBackground(false);
		// no description text
		mChart.setDescription("");
		// enable touch gestures
		mChart.setTouchEnabled(true);
		// enable dragging
		mChart.setDragEnabled(true);
		// disable scaling
		mChart.setScaleEnabled(false);
		// if disabled, scaling can be done on x- and y-axis separately
		mChart.setPinchZoom(false);
		mChart.setDrawMarkerViews(false);
		mChart.setNoDataText("暂无数据");
		// The raw drawable is decoded into the bitmap shown when the chart has no data; the stream
		// is closed right after decoding.
		InputStream inStram = getResources().openRawResource(
				R.drawable.no_table_data);
		Bitmap mBitmap = BitmapFactory.decodeStream(inStram);
		try {
			inStram.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mChart.setNoDataBitmap(mBitmap);
		XAxis xl = mChart.getXAxis();
		xl.setAvoidFirstLastClipping(true);
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setDrawGridLines(false);
		xl.setDrawOnlyBothSide(true);
		mChart.setOnChartValueSelectedListener(this);
		// 是否左Y轴
		mChart.getAxisLeft().setEnabled(true);
		// 是否右Y轴
		mChart.getAxisRight().setEnabled(false);
		YAxis leftAxis = mChart.getAxisLeft();
		// Asks for two left-axis labels without forcing the exact count.
		leftAxis.setLabelCount(2, false);
		// With setStartAtZero(false) and auto-scaling on, the y range follows the visible values,
		// so small daily amounts fill the height instead of sitting near zero.
		leftAxis.setStartAtZero(false);
		leftAxis.setInverted(false);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		// 获取图例对象
		Legend l = mChart.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		mChart.setAutoScaleMinMaxEnabled(true);
		mChart.notifyDataSetChanged();
		mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
		mChart.invalidate();
	}

	private void setLineData(LinkedList<String> labels) {
		initTable();
		// Stops after restyling when no response has been parsed yet or a list is empty; no new
		// data is set then.
		if (labels == null || DataYList == null || DataYList.size() > 0 == false
				|| KindNameList == null || KindNameList.size() > 0 == false) {
			return;
		}
		ArrayList<String> xVals = new ArrayList<String>();// X轴
		for (String i : labels) {
			xVals.add(i);
		}
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		// Each value's position in its list becomes its x index, so a series is placed by order,
		// not matched to labels by date. The empty placeholder from setEarningsData yields no
		// dataset.
		LinkedList<Double> DataY1 = DataYList.get(0);
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();// y轴值
		for (int i = 0; i < DataY1.size(); i++) {
			double val = DataY1.get(i);
			yVals1.add(new Entry((float) val, i));
		}
		if (yVals1.size() > 0) {
			LineDataSet set1;
			// The label text is what onValueSelected compares against to pick the matching text
			// row, so the two must stay identical.
			set1 = new LineDataSet(yVals1, "公募基金");
			set1.setAxisDependency(YAxis.AxisDependency.LEFT);
			set1.setColor(ColorTemplate.getHoloBlue());
			set1.setLineWidth(1.5f);
			set1.setCircleSize(2f);
			set1.setDrawCircles(false);
			set1.setDrawValues(false);
			set1.setDrawCircleHole(false);
			set1.setDrawCubic(false);
			dataSets.add(set1); // add the datasets
		}
		// Slot 1 may be missing when only the first series came back; it is then treated as empty.
		LinkedList<Double> DataY2 = DataYList.size() > 1 ? DataYList.get(1)
				: new LinkedList<Double>();
		ArrayList<Entry> yVals2 = new ArrayList<Entry>();// y轴值
		for (int i = 0; i < DataY2.size(); i++) {
			double val = DataY2.get(i);
			yVals2.add(new Entry((float) val, i));
		}
		if (yVals2.size() > 0) {
			LineDataSet set2;
			set2 = new LineDataSet(yVals2, "泰金宝");
			set2.setAxisDependency(YAxis.AxisDependency.LEFT);
			set2.setColor(Color.RED);
			set2.setCircleColor(Color.WHITE);
			set2.setLineWidth(1.5f);
			set2.setCircleSize(2f);
			set2.setFillAlpha(65);
			set2.setDrawCircles(false);
			set2.disableDashedLine();
			set2.setFillColor(Color.RED);
			set2.setDrawValues(false);
			set2.setDrawCircleHole(false);
			set2.setDrawCubic(false);
			dataSets.add(set2); // add the datasets
		}
		// If building LineData throws, the exception is only printed and setData is skipped, so
		// the chart keeps whatever data it had.
		try {
			// create a data object with the datasets
			LineData data = new LineData(xVals, dataSets);
			mChart.setData(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		// The progress dialog is created once and reused for every later request.
		if (dialog == null) {
			dialog = CommonFunction.ShowProgressDialog(getActivity());
		}
		dialog.show();
		return false;
	}

	@Override
	public boolean onResponseSuccess(BasePaser paser, int requestId) {
		// Only a successful result with the daily-income request id updates the chart.
		if (paser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_ID_DATEINCOME:
				AssetsDaysIncomeParser incomePaser = (AssetsDaysIncomeParser) paser;
				incomeInfo = incomePaser.getResulte();
				if (incomeInfo != null) {
					setEarningsData(incomeInfo);
					setLineData(labels);
				}
				break;
			default:
				break;
			}
		} else if (paser.getResultType() != -10001
				&& !StringUtil.isEmpty(paser.getResponseMsg())) {
			CommonFunction.ShowDialog(getActivity(), paser.getResponseMsg());
		}
		return false;
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
		return false;
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// Dismisses only a dialog that is showing, so a finish without a matching start does
		// nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are ignored before any colour or range change.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		// All four range labels are reset to grey first, so only the tapped one ends up blue.
		txtoneMonth.setTextColor(getResources().getColor(R.color.color_666));
		txtoneQuarter.setTextColor(getResources().getColor(R.color.color_666));
		txthalfYear.setTextColor(getResources().getColor(R.color.color_666));
		txtoneYear.setTextColor(getResources().getColor(R.color.color_666));
		// For example, tapping oneQuarter sets days to 90 and the request carries "days"="90". An
		// unknown id keeps the old value and still sends a request.
		switch (v.getId()) {
		case R.id.oneMonth:
			txtoneMonth.setTextColor(getResources().getColor(R.color.blue));
			days = 30;
			break;
		case R.id.oneQuarter:
			txtoneQuarter.setTextColor(getResources().getColor(R.color.blue));
			days = 90;
			break;
		case R.id.halfYear:
			txthalfYear.setTextColor(getResources().getColor(R.color.blue));
			days = 180;
			break;
		case R.id.oneYear:
			txtoneYear.setTextColor(getResources().getColor(R.color.blue));
			days = 365;
			break;
		default:
			break;
		}
		queryDayIncome();
	}

	@Override
	public boolean onResponseAuthChange(BasePaser paser, int requestId) {
		return false;
	}

	/** 选中 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		// Collects every dataset's entry at the touched x index, not just the tapped series.
		List<Entry> listEntry = mChart.getEntriesAtIndex(h.getXIndex());
		// The date is shown before the empty check, so it updates even when no entry is found.
		time.setVisibility(View.VISIBLE);
		time.setText(mChart.getXValue(h.getXIndex()));
		if (listEntry.size() > 0) {
			List<LineDataSet> list = ((LineData) mChart.getData())
					.getDataSets();
			int count = list.size();
			for (int i = 0; i < count; i++) {
				// Matches datasets by their label text, not by position, because a missing first
				// series leaves the second at dataset index 0.
				if ("泰金宝".equals(list.get(i).getLabel())) {
					// Nothing in this class hides the bars again, so once shown they stay visible.
					tjbBar.setVisibility(View.VISIBLE);
					// String.format without a locale uses the device default, so the decimal
					// separator can differ. For example, 3.14159 prints as "3.14".
					tjbDayEarnings.setText("每日收益："
							+ String.format(
									"%.2f",
									list.get(i)
											.getEntryForXIndex(h.getXIndex())
											.getVal()));
				}
				if ("公募基金".equals(list.get(i).getLabel())) {
					gmBar.setVisibility(View.VISIBLE);
					dayEarnings.setText("每日收益："
							+ String.format(
									"%.2f",
									list.get(i)
											.getEntryForXIndex(h.getXIndex())
											.getVal()));
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Clearing the selection leaves the date and income rows as they were.
	 */
	@Override
	public void onNothingSelected() {

	}
}
