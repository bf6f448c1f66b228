/*
 * Shows the user's earnings: init finds the text views and configures an empty LineChart, and
 * reload() or a tap on a period tab calls queryDayIncome, which sends a GET carrying the shared
 * days and statType fields. The ResponseExecuter callbacks show a shared progress dialog before
 * the request and dismiss it when it finishes. On success they keep the parsed
 * AssetsDaysIncomeInfo and call setLineData, which turns the parallel DataYList and KindNameList
 * fields into two line data sets on the chart. setEarningsData lets a caller write the total
 * figure directly.
 */
package com.fenvoro.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.galberia.library.abs.AbsFragment;
import com.galberia.library.util.StringUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.biz.ResponseExecuter;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.AssetsDaysIncomeInfo;
import com.fenvoro.entity.DaysIncome;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.AssetsDaysIncomeParser;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.widget.MyMarkerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 基金收益
 */
public class FundEarningsFragment extends AbsFragment implements View.OnClickListener,ResponseExecuter {
	private TextView totalEarnings, time, dayEarnings,txtoneMonth,txtoneQuarter,txthalfYear,txtoneYear;
	private LineChart mChart;
	/**
	 * Parallel to DataYList: entry i names series i, and setLineData reads indices 0 and 1 of both
	 * lists.
	 */
	private List<String> KindNameList;
	private List<LinkedList<Double>> DataYList;
	private LinkedList<Double> DataY = new LinkedList<Double>();
	private LinkedList<String> labels;
	private Dialog dialog;

	private DaysIncome publicFund;
	private DaysIncome TotleAssets;
	private DaysIncome Tjb;
	
	private ArrayList<DaysIncome> dataList = new ArrayList<DaysIncome>();
	/**
	 * Period in days sent with every query; it starts at 30 to match the one-month tab, and
	 * onClick sets it to 30, 90, 180 or 365.
	 */
	private int days = 30;
	private int statType = 1;
	/**
	 * Passed into RequestInfo and matched again in the onResponseSuccess switch to pick out this
	 * query's result.
	 */
	private final int REQUEST_ID_DATEINCOME = 2;
	private AssetsDaysIncomeInfo incomeInfo;

	@Override
	protected int getViewId() {
		return R.layout.fragment_fund_earnings;
	}

	@Override
	protected void init() {
		totalEarnings = (TextView) findViewById(R.id.total_earnings);
		time = (TextView) findViewById(R.id.time);
		dayEarnings = (TextView) findViewById(R.id.day_earnings);
		txtoneMonth = (TextView)findViewById(R.id.txtoneMonth);
		txtoneQuarter = (TextView)findViewById(R.id.txtoneQuarter);
		txthalfYear = (TextView)findViewById(R.id.txthalfYear);
		txtoneYear = (TextView)findViewById(R.id.txtoneYear);
		mChart = (LineChart) findViewById(R.id.chart1);
		// Must run after mChart is looked up, because initTable configures that view.
		initTable();
		setNeedReloadWhenRestart(true);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.oneMonth).setOnClickListener(this);
		findViewById(R.id.oneQuarter).setOnClickListener(this);
		findViewById(R.id.halfYear).setOnClickListener(this);
		findViewById(R.id.oneYear).setOnClickListener(this);
	}

	public void setEarningsData(AssetsDaysIncomeInfo incomeInfo2) {
		// A null info leaves the current total text unchanged; otherwise statValue is written
		// through String.valueOf.
		if(incomeInfo2!=null){
			totalEarnings.setText(String.valueOf(incomeInfo2.statValue));
		}
	}

	// 请求收益
	@Override
	public void reload() {
		// The query is issued before the base class reload runs.
		queryDayIncome();
		super.reload();
	}
	
	private void queryDayIncome() {
		RequestParams requestParams = new RequestParams();
		// Both values go out as strings, e.g. days 90 becomes "90".
		requestParams.put("days", String.valueOf(days));
		requestParams.put("statType", String.valueOf(statType));
		// This fragment is passed as the executer, so the callbacks below receive the parsed
		// result under REQUEST_ID_DATEINCOME.
		RequestInfo info = new RequestInfo(REQUEST_ID_DATEINCOME,
				"assets/v1/queryDayIncomeList", requestParams,
				new AssetsDaysIncomeParser(), this);
		HttpUtils.requestGetData(getActivity(), requestParams, info);
	}


	private void getYDatas(ArrayList<DaysIncome> dataList) {
		// Both lists are replaced with new empty lists, so series from an earlier call are
		// dropped.
		DataYList = new ArrayList<LinkedList<Double>>();
		KindNameList = new ArrayList<String>();
		for(DaysIncome income :dataList){
		}
	}

	// 点状线数据
	private LinkedList<Double> GetYData(float[] itemData) {
		LinkedList<Double> Ylist = new LinkedList<Double>();
		for (int i = 0; i < itemData.length; i++) {
			Ylist.add((double) itemData[i]);
		}
		return Ylist;
	}

	/**
	 * Sets up the chart's look before any data exists, so the no-data text and bitmap are what
	 * shows until setData is called.
	 */
	private void initTable() {
		mChart.setDrawGridBackground(false);
		mChart.setDescription("");
		mChart.setNoDataText("暂无数据");
		mChart.setTouchEnabled(true); // 设置是否可以触摸
		mChart.setDragEnabled(true);// 是否可以拖拽
		mChart.setScaleEnabled(true);// 是否可以缩放
		mChart.setPinchZoom(true);// 是否支持双指缩放
		// Receives the labels list as it stands at this moment.
		MyMarkerView mv = new MyMarkerView(getActivity(),
				R.layout.custom_marker_view, labels);
		mChart.setMarkerView(mv);
		InputStream is = getResources().openRawResource(
				R.drawable.no_table_data);
		// The stream is closed as soon as the bitmap is decoded; a failed close is ignored, since
		// the bitmap is already built.
		Bitmap mBitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		mChart.setNoDataBitmap(mBitmap);
		XAxis xl = mChart.getXAxis();
		xl.setAvoidFirstLastClipping(true);// 避免两端的标签被剪切
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置数值线的位置
		xl.setDrawGridLines(false);
		YAxis leftAxis = mChart.getAxisLeft();
		// With the left axis hidden, the right axis carries the value labels: two labels, starting
		// at zero and drawn inside the chart.
		leftAxis.setEnabled(false);
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setLabelCount(2, false);
		rightAxis.setStartAtZero(true);
		rightAxis.setInverted(false);
		rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

		Legend l = mChart.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		// Makes the chart recompute the y range from the entries that are visible while the user
		// zooms or drags.
		mChart.setAutoScaleMinMaxEnabled(true);

		mChart.notifyDataSetChanged();
		mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

		// dont forget to refresh the drawing
		mChart.invalidate();
	}

	/**
	 * Builds two data sets: series 0 of DataYList named by KindNameList entry 0, and series 1
	 * named by entry 1. Each x label is copied from lableY. The method returns early only when
	 * both lableY and DataYList are null.
	 */
	private void setLineData(LinkedList<String> lableY) {
		if (lableY == null && DataYList == null) {
			return;
		}
		if (DataYList.size() > 0 && KindNameList != null) {
			ArrayList<String> xVals = new ArrayList<String>();
			for (String str : lableY) {
				xVals.add(str);
			}
			LinkedList<Double> DataY1 = DataYList.get(0);
			ArrayList<Entry> yVals1 = new ArrayList<Entry>();

			for (int i = 0; i < DataY1.size(); i++) {
				double Yval = DataY1.get(i);
				// The x index is the value's position, so DataY1 [2.0, 3.5] becomes 2.0 at x 0 and
				// 3.5 at x 1, lining up with xVals.
				yVals1.add(new Entry((float) Yval, i));
			}

			// create a dataset and give it a type
			LineDataSet set1 = new LineDataSet(yVals1, KindNameList.get(0));
			// set1 is tied to the left axis, which initTable hid, while set2 below uses the
			// visible right axis.
			set1.setAxisDependency(YAxis.AxisDependency.LEFT);
			set1.setColor(ColorTemplate.getHoloBlue());
			set1.setLineWidth(1.5f);
			set1.setCircleSize(2f);// 点半径
			set1.setDrawCircles(false);// 是否显示点
			set1.setDrawValues(false);// 是否在点上方显示具体数值

			LinkedList<Double> DataY2 = DataYList.get(1);
			ArrayList<Entry> yVals2 = new ArrayList<Entry>();

			for (int i = 0; i < DataY2.size(); i++) {
				double Yval = DataY2.get(i);
				yVals2.add(new Entry((float) Yval, i));
			}

			LineDataSet set2 = new LineDataSet(yVals2, KindNameList.get(1));
			set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
			set2.setColor(Color.RED);
			set2.setCircleColor(Color.WHITE);
			set2.setLineWidth(2f);
			set2.setCircleSize(3f);
			set2.setFillAlpha(65);// 设置填充部分透明度
			set2.setFillColor(Color.RED);
			set2.setDrawCircleHole(false);
			set2.setHighLightColor(Color.rgb(244, 117, 117));

			ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
			dataSets.add(set1);
			dataSets.add(set2);

			// create a data object with the datasets
			LineData data = new LineData(xVals, dataSets);

			// set data
			mChart.setData(data);
		}

	}
	@Override
	public boolean onBeforeRequest(int requestId) {
		// The dialog is created on the first request only and reused for every later one.
		if (dialog == null) {
			dialog = CommonFunction.ShowProgressDialog(getActivity());
		}
		dialog.show();
		return false;
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_ID_DATEINCOME:
				AssetsDaysIncomeParser incomePaser = (AssetsDaysIncomeParser)parser;
				incomeInfo = incomePaser.getResulte();
				// The chart is rebuilt only when the parser produced a result.
				if(incomeInfo!=null){
					setLineData(labels);
				}
				break;
			default:
				break;
			}
		} else {
			// A failed result shows the server message only when that message is non-empty.
			if (!StringUtil.isEmpty(parser.getResponseMsg())) {
				CommonFunction.ShowDialog(getActivity(),
						parser.getResponseMsg());
			}
		}
		return false;
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse,
			int requestId) {
		return false;
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// The dialog can still be null here, and it is dismissed only while it is showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// A tap that counts as a fast double click is dropped without changing the tabs or
		// querying.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		// All four tabs are greyed first, so only the tapped one ends up blue. An unknown id
		// leaves all of them grey and still queries with the previous days.
		txtoneMonth.setTextColor(getResources().getColor(R.color.color_666));
		txtoneQuarter.setTextColor(getResources().getColor(R.color.color_666));
		txthalfYear.setTextColor(getResources().getColor(R.color.color_666));
		txtoneYear.setTextColor(getResources().getColor(R.color.color_666));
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
		// Requests again with the days value just chosen.
		queryDayIncome();
	}

	@Override
	public boolean onResponseAuthChange(BasePaser parser, int requestId) {
		return false;
	}
	
}
