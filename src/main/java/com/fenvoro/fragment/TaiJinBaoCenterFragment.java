/*
 * Shows the user's account summary and a seven-day yield chart, and leads to the cash-in, cash-out
 * and cash-in list screens. Each time the fragment resumes it posts a request. On success the
 * parsed info is stored, the four text fields and the cash-out button state are refreshed, and the
 * profit list becomes date labels and four-decimal values for the line chart. A failure result of
 * type -10000 opens a login dialog whose success sends the request again; other failures show a
 * message dialog. The chart is configured once in initView, before any data arrives.
 */
package com.fenvoro.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.TjbCenterInfo;
import com.fenvoro.entity.TjbProfitInfo;
import com.fenvoro.intface.OnLoginListener;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.TjbCenterInfoPaser;
import com.fenvoro.ui.LoginFragment;
import com.fenvoro.ui.TjbCashInActivity;
import com.fenvoro.ui.TjbCashInListActivity;
import com.fenvoro.ui.TjbCashOutCommonActivity;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.MyMarkerView;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class TaiJinBaoCenterFragment extends BaseFragment implements
		View.OnClickListener {
	private final int REQUEST_ID_GetAuthInfo = 1;
	private TextView texttotal;
	private TextView text_yesincome;
	private TextView text_wanfen;
	private TextView text_leiji;
	private LineChart mChart;
	private String value;
	private LoadingView loadingView;
	/**
	 * Date labels and yield values, kept index-aligned. changeData clears and refills these same
	 * list objects, and XData is the one handed to the marker view in initChart.
	 */
	LinkedList<String> XData = new LinkedList<String>();
	LinkedList<Double> YData = new LinkedList<Double>();
	private Button btn_in;
	private Button btn_out;
	/**
	 * Last successful response. It is null until the first one arrives, which is why the cash-out
	 * click checks it.
	 */
	private TjbCenterInfo info;
	/**
	 * Original text colours of the cash-out button, captured before refreshView can grey it out,
	 * so they can be restored when the balance is non-zero again.
	 */
	private ColorStateList btnOutColors;
	private final int REQUEST_GETTJBINFO = 1;

	public static TaiJinBaoCenterFragment newInstance() {
		TaiJinBaoCenterFragment fragment = new TaiJinBaoCenterFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_taijinbao_center, null);
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadingView.startLoading();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requesting on every resume, not just once, means the figures are reloaded after
		// returning from the cash-in or cash-out screens.
		getData();
	}

	private void getData() {
		RequestParams requestParams = new RequestParams();
		// This fragment is passed as the callback, so the reply comes back through
		// onResponseSuccess or onResponseError with REQUEST_GETTJBINFO as the id.
		HttpUtils.requestPostData(getActivity(), requestParams, new RequestInfo(
				REQUEST_GETTJBINFO, "tjb/v1/getTjbInfo", requestParams,
				new TjbCenterInfoPaser(), this));
	}

	private void initView() {
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		texttotal = (TextView) view.findViewById(R.id.text_total);
		text_yesincome = (TextView) view.findViewById(R.id.text_yesincome);
		text_wanfen = (TextView) view.findViewById(R.id.text_wanfen);
		text_leiji = (TextView) view.findViewById(R.id.text_leiji);
		btn_in = (Button) view.findViewById(R.id.btn_in);
		btn_out = (Button) view.findViewById(R.id.btn_out);
		btnOutColors = btn_out.getTextColors();
		mChart = (LineChart) view.findViewById(R.id.chartView);
		btn_in.setOnClickListener(this);
		btn_out.setOnClickListener(this);

		actionBar.setOnClickActionListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						TjbCashInListActivity.class);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);
			}
		});

		initChart();
	}

	@Override
	public void onClick(View v) {
		// Ignores rapid repeat taps so a second screen is not started on top of the first.
		if (Utils.isFastDoubleClick())
			return;
		if (v == btn_in) {
			Intent in = new Intent();
			in.setClass(getActivity(), TjbCashInActivity.class);
			startActivity(in);
			activity.overridePendingTransition(R.anim.activity_in,
					R.anim.activity_out);
		} else if (v == btn_out && info != null) {
			Intent in = new Intent();
			in.setClass(getActivity(), TjbCashOutCommonActivity.class);
			in.putExtra("tjb_total", info.totalAsset);
			startActivity(in);
			activity.overridePendingTransition(R.anim.activity_in,
					R.anim.activity_out);
		}

	}

	private void refreshView() {
		texttotal.setText(Utils.numberFormat(info.totalAsset));
		text_yesincome.setText(Utils.numberFormat(info.lastIncome));
		text_wanfen.setText(String.format("%.4f",
				Float.parseFloat(info.fundIncome)));
		text_leiji.setText(Utils.numberFormat(info.totalIncome));

		// An empty or zero total asset greys the cash-out button and makes it unclickable; any
		// other value restores the captured colours. For example "0.00" parses to 0.0 and disables
		// it.
		if (TextUtils.isEmpty(info.totalAsset)
				|| Double.parseDouble(info.totalAsset) == 0.0) {
			btn_out.setTextColor(Color.rgb(203, 203, 203));
			btn_out.setClickable(false);
		} else {
			btn_out.setTextColor(btnOutColors);
			btn_out.setClickable(true);
		}
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		// The loading view is finished in both branches, so the spinner goes away whether or not
		// the server reported success.
		if (parser.getResultSuccess()) {
			loadingView.finished();
			switch (requestId) {
			case REQUEST_GETTJBINFO:
				info = ((TjbCenterInfoPaser) parser).getResulte();
				refreshView();
				changeData(info);
				break;
			}
		} else {
			loadingView.finished();
			// Result type -10000 is the only failure that leads to login; after a successful
			// login, Login sends the same request again.
			if (parser.getResultType() == -10000) {
				Login();
			} else {
				CommonFunction.ShowDialogWithFinish(getActivity(),
						parser.getResponseMsg());
			}
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse,
			int requestId) {
		// A transport error shows the loading view's failure state instead of just finishing it.
		loadingView.showFaildView();
		return super.onResponseError(e, errorResponse, requestId);
	}

	private void Login() {
		LoginFragment.GetInstance(1, new OnLoginListener() {

			@Override
			public void OnSuccess(int type) {
				getData();
			}

			@Override
			public void OnFail(int type) {
			}
		}, null).show(getFragmentManager(), null);
	}

	/**
	 * Builds the chart series from the profit list. A null list leaves everything untouched. An
	 * empty list clears the labels but skips setData, so the chart keeps its earlier data or its
	 * no-data image.
	 */
	private void changeData(TjbCenterInfo data) {
		if (data.profitList == null) {
			return;
		}
		int length = data.profitList.size();
		XData.clear();
		YData.clear();
		for (int i = 0; i < length; i++) {
			TjbProfitInfo info = data.profitList.get(i);
			// 7日年化收益率
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
			Date d = null;
			try {
				// tradingDay may arrive as yyyy-MM-dd or yyyyMMdd, and a dash selects the first
				// pattern. Both are written back in dashed form so the labels are uniform. An
				// unparsable value falls back to the current date instead of dropping the point.
				if (info.tradingDay.contains("-")) {
					d = df2.parse(info.tradingDay);
				} else {
					d = df.parse(info.tradingDay);
				}
			} catch (ParseException e) {
				d = new Date();
				e.printStackTrace();
			}
			String x = df2.format(d);
			String weekProfit = info.weekProfit;
			// Rounds the weekly profit to four decimals by formatting and then re-parsing.
			// Locale.US keeps the decimal point a dot so Double.parseDouble accepts it under any
			// default locale. For example "2.71828" becomes "2.7183" and then 2.7183.
			Double yd = Double.parseDouble(String.format(Locale.US, "%.4f",
					Float.parseFloat(info.weekProfit)));
			XData.add(x);
			YData.add(yd);
		}

		if (length > 0) {
			setData(XData, YData);
		}
	}

	/**
	 * Sets up the chart's look once, before any data exists: no grid background or description,
	 * dragging on, and no-data text and image. The x axis sits at the bottom without grid lines,
	 * the right axis is off, and left-axis labels are drawn inside the chart with four decimals.
	 * Autoscale lets the y range follow the values instead of starting at zero.
	 */
	private void initChart() {

		mChart.setDrawGridBackground(false);
		mChart.setDescription("");
		mChart.setTouchEnabled(true);
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(false);// 不可缩放
		mChart.setNoDataText("暂无数据");
		// The placeholder image is decoded from the raw resource stream, which is then closed; a
		// failure to close is only logged.
		InputStream is = getResources().openRawResource(
				R.drawable.no_table_data);
		Bitmap mBitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mChart.setNoDataBitmap(mBitmap);
		mChart.setPinchZoom(true);

		MyMarkerView mv = new MyMarkerView(activity, R.layout.custom_marker_view, XData);
		mChart.setMarkerView(mv);

		XAxis xl = mChart.getXAxis();
		xl.setAvoidFirstLastClipping(true);
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setDrawGridLines(false);
		xl.setAvoidFirstLastClipping(true);
		xl.setDrawOnlyBothSide(true);

		mChart.getAxisRight().setEnabled(false);
		YAxis rightAxis = mChart.getAxisLeft();
		rightAxis.setStartAtZero(false);// Y轴不从0开始
		rightAxis.setInverted(false);
		rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		YAxisValueFormatter format = new YAxisValueFormatter() {

			@Override
			public String getFormattedValue(float value, YAxis yAxis) {
				return String.format("%.4f", value);
			}
		};
		rightAxis.setValueFormatter(format);

		Legend l = mChart.getLegend();
		l.setForm(Legend.LegendForm.LINE);

		mChart.setAutoScaleMinMaxEnabled(true);
		mChart.notifyDataSetChanged();
		mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
		mChart.invalidate();
	}

	/**
	 * Copies the labels into a list and makes one entry per value, using the list position as its
	 * x index, so value i lines up with label i. Nothing happens if either list is null or empty.
	 */
	private void setData(LinkedList<String> labels, LinkedList<Double> DataY) {
		if (labels != null && labels.size() > 0 && DataY != null
				&& DataY.size() > 0) {
			ArrayList<String> xVals = new ArrayList<String>();
			for (String i : labels) {
				xVals.add(i);
			}

			// 计算画点的坐标
			ArrayList<Entry> yVals = new ArrayList<Entry>();

			for (int i = 0; i < DataY.size(); i++) {
				double val = DataY.get(i);
				yVals.add(new Entry((float) val, i));
			}

			// create a dataset and give it a type
			LineDataSet set1 = new LineDataSet(yVals, "年化收益率");

			// The series is bound to the left axis, the only y axis left enabled in initChart. It
			// is drawn as a thin line with no point circles or value labels.
			set1.setAxisDependency(YAxis.AxisDependency.LEFT);
			set1.setColor(ColorTemplate.getHoloBlue());
			set1.setLineWidth(1.5f);
			set1.setCircleSize(2f);
			set1.setDrawCircles(false);
			set1.setDrawValues(false);

			// create a data object with the datasets
			LineData data = new LineData(xVals, set1);
			data.setValueTextColor(Color.GRAY);

			// set data
			mChart.setData(data);
		}

	}

}
