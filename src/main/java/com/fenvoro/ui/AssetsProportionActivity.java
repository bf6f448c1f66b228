/*
 * Shows the user's asset composition as a donut pie chart. On creation it shows the total passed
 * by the caller, configures the chart and sends a GET request. The request callbacks show and
 * dismiss a shared progress dialog. On success the parsed list replaces proprotionList, and
 * setData builds one slice per item, coloured from TJS_COLORS and then one holo-blue colour.
 * Tapping a slice uses the entry's x index to look up the same list, then colours an icon and two
 * labels and shows that item's name, percentage and worth. The chart entries and proprotionList
 * must therefore stay index-aligned.
 */
package com.fenvoro.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.AssetsProprotionInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.AssetsProportionPaser;
import com.fenvoro.responseparser.BasePaser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 资产组成（饼图）
 */
public class AssetsProportionActivity extends BaseActivity implements
		OnChartValueSelectedListener {

	/**
	 * Request id given to RequestInfo; the callbacks get it back as requestId.
	 */
	private static final int REQUEST_ID_ASSETSCOMPOSITION = 1;
	private PieChart mChart;
	private TextView totalAssets;
	private TextView txTotalAssets;
	private TextView assetsNamePercent;
	private View icon;

	/**
	 * Items behind the current chart. The parsed response replaces the whole list, and each chart
	 * entry's x index points into it.
	 */
	private List<AssetsProprotionInfo> proprotionList = new ArrayList<AssetsProprotionInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assets_proportion);
		initView();
		// Text comes from the "totalAssets" intent extra; getStringExtra gives null when the extra
		// is absent.
		totalAssets.setText(getIntent().getStringExtra("totalAssets"));
		initChart();
		// Runs after initChart, so the chart is already configured when data arrives.
		queryAssetsComposition();
	}

	private void initView() {
		totalAssets = (TextView) findViewById(R.id.total_assets);
		assetsNamePercent = (TextView) findViewById(R.id.assets_name);
		txTotalAssets = (TextView) findViewById(R.id.tx_total_assets);
		icon = findViewById(R.id.icon);
		mChart = (PieChart) findViewById(R.id.chart1);
	}

	private void initChart() {
		mChart = (PieChart) findViewById(R.id.chart1);
		// With percent values on, the chart scales each slice against the sum of all values, so
		// the server's percents need not add up to 100.
		mChart.setUsePercentValues(true);
		mChart.setDescription("");
		mChart.setmRenderLegend(false);//设置没有图例  
		mChart.setDrawSliceText(false);

		mChart.setExtraOffsets(5, 10, 5, 5);

		mChart.setDragDecelerationFrictionCoef(0.95f);

		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColorTransparent(true);

		mChart.setTransparentCircleColor(Color.WHITE);
		mChart.setTransparentCircleAlpha(110);

		mChart.setHoleRadius(40f);
		mChart.setTransparentCircleRadius(41f);

		mChart.setDrawCenterText(false);
		
		mChart.setNoDataText("暂无数据");
		// The placeholder image is read as a raw resource stream and decoded once; the chart draws
		// it while it has no data.
		InputStream is = getResources().openRawResource(R.drawable.no_table_data);
		Bitmap  mBitmap  = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			// nothing to do; the bitmap is already decoded
		}
		mChart.setNoDataBitmap(mBitmap);
		
		mChart.setRotationAngle(0);
		// 触摸旋转
		mChart.setRotationEnabled(true);
		mChart.setHighlightPerTapEnabled(true);
		mChart.setOnChartValueSelectedListener(this);
		mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
	}

	private void queryAssetsComposition() {
		RequestParams requestParams = new RequestParams();
		RequestInfo info = new RequestInfo(REQUEST_ID_ASSETSCOMPOSITION,
				"assets/v1/queryAssetsComposition", requestParams,
				new AssetsProportionPaser(), this);
		// GET with empty parameters. Results come back through onBeforeRequest, onResponseSuccess
		// and onFinishRequest below.
		HttpUtils.requestGetData(this, requestParams, info);
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		// Created once, then reused for later requests.
		if (dialog == null) {
			dialog = CommonFunction.ShowProgressDialog(this);
		}
		dialog.show();
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		AssetsProportionPaser proprotion = (AssetsProportionPaser) parser;
		if (proprotion.getResultSuccess()) {
			proprotionList = proprotion.proprotionList;
			// Every parsed item becomes one slice; an empty list gives a chart with no entries.
			setData(proprotionList.size(),100);
		} else {
			// On a failed result the server message is shown, and the chart keeps whatever it
			// showed before.
			CommonFunction.ShowDialog(AssetsProportionActivity.this,
					parser.getResponseMsg());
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

	/**
	 * Builds two parallel lists: entry i holds item i's percent with x index i, and label i holds
	 * its name. count must not exceed the list size, or get throws.
	 */
	private void setData(int count, float range) {

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		
		for (int i = 0; i < count; i++) {
			yVals1.add(new Entry(proprotionList.get(i).percent, i));
		}

		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < count; i++) {
			xVals.add(proprotionList.get(i).name);
		}

		PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
		dataSet.setSliceSpace(2f);//间距
		dataSet.setSelectionShift(5f);//弹出距离

		dataSet.setDrawValues(false);
		// add a lot of colors

		ArrayList<Integer> colors = new ArrayList<Integer>();

		for (int c : TJS_COLORS){
			colors.add(c);
		}

		// The palette has 21 colours: the 20 from TJS_COLORS plus holo blue. The data set reuses
		// them cyclically for more slices, so slice 22 takes 22 % 21 = 1, the second colour.
		colors.add(ColorTemplate.getHoloBlue());

		dataSet.setColors(colors);

		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);

		mChart.setData(data);

		// undo all highlights
		mChart.highlightValues(null);

		mChart.invalidate();
	}
	
	/**
	 * Slice colours, applied in slice order.
	 */
	public static final int[] TJS_COLORS = {
		Color.rgb(0x05, 0x9e, 0xec),
		Color.rgb(0x28, 0xc9, 0xa0),
		Color.rgb(0xc9, 0xc9, 0xc9),
		Color.rgb(0xfe, 0xba, 0x59),
		Color.rgb(0xd9, 0x50, 0x8a),
		
		Color.rgb(0xfe, 0x95, 0x07),
		Color.rgb(0x6a, 0xa7, 0x86),
		Color.rgb(0x35, 0xc2, 0xd1),
		Color.rgb(0x40, 0x59, 0x80),
		Color.rgb(0x95, 0xa5, 0x7c),
		
		Color.rgb(0xd9, 0xb8, 0xa2),
		Color.rgb(0xbf, 0x86, 0x86),
		Color.rgb(0xb3, 0x30, 0x50),
		Color.rgb(0xc1, 0x25, 0x52),
		Color.rgb(0xff, 0x66, 0x00),
		
		Color.rgb(0xf5, 0xc7, 0x00),
		Color.rgb(0x6a, 0x96, 0x1f),
		Color.rgb(0xb3, 0x64, 0x35),
		Color.rgb(0xff, 0xd0, 0x8c),
		Color.rgb(0xff, 0x8c, 0x9d)
	};

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		if (e == null){
			return;
		} else {
			icon.setVisibility(View.VISIBLE);
			AssetsProprotionInfo info = proprotionList.get(e.getXIndex());
			// The colour is read with the slice's own x index, so the icon and labels match the
			// slice that was tapped.
			int color = mChart.getData().getDataSetForEntry(e).getColor(e.getXIndex());
			// The icon's background must be a GradientDrawable, or this cast throws.
			GradientDrawable myGrad = (GradientDrawable) icon.getBackground();
			myGrad.setColor(color);
			assetsNamePercent.setTextColor(color);
			txTotalAssets.setTextColor(color);
			// Percent is formatted to two decimals; worth uses %.2f, so 1234.5 shows as 1234.50.
			String percentString = Utils.getPercentFormat(info.percent, 2);
			assetsNamePercent.setText(info.name + "(" + percentString + ")");
			txTotalAssets.setText("总资产:" + String.format("%.2f", info.worthValue) + "元");
		}
	}

	/**
	 * Deselecting leaves the last name, colour and worth on screen.
	 */
	@Override
	public void onNothingSelected() {

	}
}
