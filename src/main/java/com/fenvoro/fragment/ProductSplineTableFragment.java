/*
 * Shows a fund's history as a line chart in a fragment, with two tabs and four time ranges (1, 3,
 * 6 or 12 months), and requests new data from the server on each change. Each user action ends in
 * one of four requests tagged with a request id. onResponseSuccess parses the reply into the
 * shared fields labels, DataY and DataHSY, then calls initRateTableData or initYelidTableData.
 * Those methods style the chart and hand over to setTableData, which either builds line data or
 * shows the empty view. FundType 1 shows laypublic and drives the two tabs, with a currency
 * variant chosen by IscurrencyFund; any other FundType shows layprivate and plots the fund against
 * an HS300 line.
 */
package com.fenvoro.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.util.DipUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.CurrencyFundYield;
import com.fenvoro.entity.FundHistoryInfo;
import com.fenvoro.entity.PrivateFund;
import com.fenvoro.entity.PublicFund;
import com.fenvoro.entity.fundHis300HisDTO;
import com.fenvoro.entity.fundHis300HisDTOList;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.CurrencyFundYieldListTablePaser;
import com.fenvoro.responseparser.FundHistoryListPaser;
import com.fenvoro.responseparser.fundHis300DTOPaser;
import com.fenvoro.ui.FundHistoryDisActivity;
import com.fenvoro.ui.FundHistoryRateActivity;
import com.fenvoro.widget.EmptyView;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.MyFourMarkerView;
import com.fenvoro.widget.MyMarkerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The fragment implements the click, chart-selection, animator and pre-draw callbacks itself. The
 * same instance is registered as listener on the tab and range views, on the chart and on each
 * underline animator.
 */
public class ProductSplineTableFragment extends BaseFragment implements View.OnClickListener, OnChartValueSelectedListener,
        ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener, ViewTreeObserver.OnPreDrawListener {
    /**
     * Tab containers. Their getLeft() values are the targets that initAnimatorAndStart slides the
     * bottom underline to.
     */
    private RelativeLayout UnitNettab, yieldtab;
    private TextView txtUnitNet, txtYield;// 左右Tab切换选择型
    /**
     * A value of 1 selects the laypublic branch in initTypeData, setTableData and the history
     * response handler; any other value takes the private-fund branch.
     */
    private int FundType;// 基金类型
    /**
     * Last parsed reply of the HS300 income request. The yield tab's x labels, both y series and
     * the marker rows are all derived from it.
     */
    private fundHis300HisDTOList HisHS300;


    private LinearLayout laypublic, layprivate, layoutbottomline;// 公共基金;私募基金

    private PublicFund publicFund; // 第一个基金参数
    private PrivateFund privateFund; // 第二个基金参数
    /**
     * Sent as fundCode in every request. onCreateView also treats a null value as the sign that
     * the fields must be read back from the arguments.
     */
    private String FundCode; // 基金代码
    private TextView txtTotleUnitNet;
    /**
     * False on the unit-value tab and true on the yield tab. It decides which request DoRequest
     * sends, whether the history list is reversed, which column GetYData reads, and which
     * empty-view title and chart builder setTableData picks.
     */
    private boolean IsSelectYield;


    private TextView txtoneMonth, txtoneQuarter, txthalfYear, txtoneYear,
            txtHistoryUnitNet;
    private LinearLayout oneMonth, oneQuarter, halfYear, oneYear;

    private LineChart mChart;

    // ============请求ID============//

    /**
     * 公募基金历史净值
     */
    private final int REQUEST_ID_GetPublicFundHistoryNav = 1;


    private final int REQUEST_ID_GetPublicFundhistoryIncomeList = 3; // 所有收益率

    private final int REQUEST_ID_GetPublicFundhisHS300IncomeList = 4;// 沪深300

    private final int REQUEST_ID_GetPrivateFundHistory = 2; // 私募

    private final int REQUEST_ID_GetPublicFundcurrencyFundYield = 5;// 货币基金七日年化


    private final int REQUEST_ID_GetPublicFundcurrencyFundincome = 6;// 货币基金每日收益

    private LoadingView loadingView;
    /**
     * Months of history to request, sent as the month parameter. The range buttons set 1, 3, 6 or
     * 12, and onClick compares against this value so the range already shown is not reloaded.
     */
    private int Time = 1;// 默认选择1个月数据
    private List<FundHistoryInfo> listHistory; // 历史净值列表数据
    private List<fundHis300HisDTO> fundHs300HisDTOList;// 沪深300 基金历史收益


    /**
     * These three lists are replaced, not updated, by each response, and become null when a reply
     * has no rows; setTableData checks for that. Within the series built by one response, index i
     * of labels matches index i of each y list.
     */
    private LinkedList<String> labels = new LinkedList<String>();// X轴日期数据
    private LinkedList<Double> DataY = new LinkedList<Double>();// Y轴
    /**
     * Holds the comparison series: the HS300 change from the yield reply for public funds, or the
     * HS300 column of the history rows for private funds. Public unit-value replies leave it
     * untouched, so it can still hold a series from an earlier reply.
     */
    private LinkedList<Double> DataHSY = new LinkedList<Double>();// Y轴
    /**
     * Running extremes written by GetYData and GetYunitNVData while they parse values.
     */
    private double DataYmin, DataYMax;// Y轴最小值，最大值

    private double DataHSYmin, DataHSYmax;// 沪深Y轴最小值，最大值
    /**
     * Decimal places used by the y-axis formatter and passed to the marker views: 4 on the
     * unit-value tab, 2 on the yield tab, and the int default 0 when neither tab method has run.
     */
    private int digit;// 设置保留小数位
    private ValueAnimator animator;// 动画
    /**
     * True from initAnimatorAndStart until onAnimationEnd. It lets a new tab switch cancel a slide
     * that is still in progress.
     */
    private boolean isCursorRunning; // 动画运行中
    /**
     * Layout params of the underline, captured once by the pre-draw listener in InitBottomView.
     * They stay null until then, and onAnimationUpdate does not move the line while they are null.
     */
    private ViewGroup.MarginLayoutParams params; // 动画参数

    private List<CurrencyFundYield> list_CurrencyFundYield; // 货币基金－历史七日年化

    private EmptyView emptyView;

    /**
     * @param FundType 基金类型
     */
    public static ProductSplineTableFragment newInstance(int FundType, String FundCode, PublicFund publicFund,
                                                         PrivateFund privateFund) {
        // The fields are filled directly for immediate use and are also copied into the arguments
        // Bundle. A fragment recreated by the system through the no-argument constructor can then
        // restore them in onCreateView. Both fund objects are stored with putSerializable.
        ProductSplineTableFragment fragment = new ProductSplineTableFragment();
        fragment.FundType = FundType;
        fragment.FundCode = FundCode;
        fragment.publicFund = publicFund;
        fragment.privateFund = privateFund;
        Bundle args = new Bundle();
        args.putInt("FundType", FundType);
        args.putString("FundCode", FundCode);
        args.putSerializable("publicFund", publicFund);
        args.putSerializable("privateFund", privateFund);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the system recreates the fragment only the arguments survive, so FundCode is null.
        // The four values are then read back from the Bundle written by newInstance.
        if (FundCode == null && getArguments() != null) {
            FundType = getArguments().getInt("FundType");
            FundCode = getArguments().getString("FundCode");
            publicFund = (PublicFund) getArguments().getSerializable("publicFund");
            privateFund = (PrivateFund) getArguments().getSerializable("privateFund");
        }
        view = inflater.inflate(R.layout.fragment_product_splinetable, null);
        initView();
        return view;
    }

    private void initView() {
        UnitNettab = (RelativeLayout) view.findViewById(R.id.UnitNettab);
        yieldtab = (RelativeLayout) view.findViewById(R.id.yieldtab);
        txtUnitNet = (TextView) view.findViewById(R.id.txtUnitNet);
        txtYield = (TextView) view.findViewById(R.id.txtYield);
        txtTotleUnitNet = (TextView) view.findViewById(R.id.txtTotleUnitNet);
        laypublic = (LinearLayout) view.findViewById(R.id.laypublic);
        layprivate = (LinearLayout) view.findViewById(R.id.layprivate);
        layoutbottomline = (LinearLayout) view.findViewById(R.id.layoutbottomline);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        // Registers the one-shot pre-draw listener that sets the underline's width and captures
        // params before any tab animation needs them.
        InitBottomView();

        oneMonth = (LinearLayout) view.findViewById(R.id.oneMonth);
        oneQuarter = (LinearLayout) view.findViewById(R.id.oneQuarter);
        halfYear = (LinearLayout) view.findViewById(R.id.halfYear);
        oneYear = (LinearLayout) view.findViewById(R.id.oneYear);

        txtoneMonth = (TextView) view.findViewById(R.id.txtoneMonth);
        txtoneQuarter = (TextView) view.findViewById(R.id.txtoneQuarter);
        txthalfYear = (TextView) view.findViewById(R.id.txthalfYear);
        txtoneYear = (TextView) view.findViewById(R.id.txtoneYear);
        txtHistoryUnitNet = (TextView) view.findViewById(R.id.txtHistoryUnitNet);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        mChart = (LineChart) view.findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);

        txtHistoryUnitNet.setOnClickListener(this);
        oneMonth.setOnClickListener(this);
        oneQuarter.setOnClickListener(this);
        halfYear.setOnClickListener(this);
        oneYear.setOnClickListener(this);
        UnitNettab.setOnClickListener(this);
        yieldtab.setOnClickListener(this);

        // initTypeData already sends the first request (through selectUnitNettab for public funds),
        // using the field default Time = 1. initSelectMonth only colours the buttons and sends
        // nothing.
        initTypeData();
        initSelectMonth();

    }

    /**
     * 初始化淨值折线图表初始化
     */
    private void initRateTableData() {

        // no description text
        mChart.setDrawGridBackground(false);
        // Used for every reply except the HS300 income one. It applies single-series styling first
        // and then lets setTableData install the data.
        mChart.setDescription("");
        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable dragging, disable scaling
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);


        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        // The marker is given the labels list and digit that are current at this call. The
        // response handler must therefore assign labels before calling this method.
        MyMarkerView mv = new MyMarkerView(activity, R.layout.custom_marker_view, labels, digit);
        mChart.setMarkerView(mv);
        XAxis xl = mChart.getXAxis();
        xl.setAvoidFirstLastClipping(true);// 设置第一个值最后一个值 不被裁剪
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setSpaceBetweenLabels(5);
        xl.setDrawOnlyBothSide(true);// 设置里面两个值显示

        YAxis rightAxis = mChart.getAxisRight();
        // Right axis labels are hidden. In the private chart the HS300 set is still scaled against
        // this axis; only its labels are off.
        rightAxis.setEnabled(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(2, false);// 设置左轴显示2个值
        leftAxis.setStartAtZero(false);// 不以0为起始点
        leftAxis.setInverted(false);// 是否翻转
        final YAxisValueFormatter format = new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // The formatter reads the digit field on every call rather than a copied value.
                // With digit 4, a value of 1.23456 is drawn as 1.2346. The default locale decides
                // the decimal separator.
                return String.format("%." + digit + "f", value);
            }
        };
        leftAxis.setValueFormatter(format);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setValueFormatter(format);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        // The y range is recomputed from the entries in view while the user drags along the
        // x-axis.
        mChart.setAutoScaleMinMaxEnabled(true);

        // don't forget to refresh the drawing
        mChart.notifyDataSetChanged();
        // Draws the lines in from left to right over 2500 ms with ease-in-out easing.
        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        mChart.invalidate();
        // All styling is applied first; setTableData then either installs the line data or shows
        // the empty view.
        setTableData();

    }

    /***
     * 折线图表初始化
     */
    private void initYelidTableData() {

        // no description text
        mChart.setDrawGridBackground(false);
        mChart.setDescription("");
        mChart.setTouchEnabled(true);

        // enable dragging, disable scaling
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        // The four-value marker gets the HS300 rows merged with unitNV by
        // RebuildfundHis300HisDTOList, so that list must be built before this call. publicFund
        // must be non-null here, because its short name is read.
        MyFourMarkerView mv = new MyFourMarkerView(activity, R.layout.custom_four_marker_view, labels, digit,
                fundHs300HisDTOList, publicFund.fundShortName);
        mChart.setMarkerView(mv);
        XAxis xl = mChart.getXAxis();
        xl.setAvoidFirstLastClipping(true);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setSpaceBetweenLabels(5);
        xl.setDrawOnlyBothSide(true);// 设置里面两个值显示
        xl.setAvoidFirstLastClipping(true);// 设置第一个值最后一个值 不被裁剪


        YAxis rightAxis = mChart.getAxisRight();

        rightAxis.setEnabled(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(2, false);
        leftAxis.setStartAtZero(false);// 不以0为起始点
        leftAxis.setInverted(false);
        final YAxisValueFormatter format = new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return String.format("%." + digit + "f", value);
            }
        };
        leftAxis.setValueFormatter(format);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setValueFormatter(format);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        mChart.setAutoScaleMinMaxEnabled(true);

        // don't forget to refresh the drawing
        mChart.notifyDataSetChanged();
        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        mChart.invalidate();
        setTableData();
    }

    /**
     * 加载图表数据
     */
    private void setTableData() {

        // Public branch: labels and DataY must both be non-empty. Otherwise the empty-view title
        // depends on the tab and on IscurrencyFund; for example, a currency fund on the unit tab
        // with no rows gets the seven-day message.
        if (FundType == 1) {

            if (labels == null || labels.size() <= 0 || DataY == null || DataY.size() <= 0) {

                if (IsSelectYield) {
                    if (IscurrencyFund())
                        emptyView.setTitle("抱歉，暂无万份收益数据");
                    else
                        emptyView.setTitle("抱歉，暂无增长率数据");
                } else {
                    if (IscurrencyFund())
                        emptyView.setTitle("抱歉，暂无7日年化数据");
                    else
                        emptyView.setTitle("抱歉，暂无单位净值数据");
                }
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                // The two-line chart is used only on the yield tab when an HS300 series exists.
                // Because DataHSY can be left over from an earlier yield reply, the IsSelectYield
                // check keeps it off the unit-value chart.
                if (IsSelectYield && DataHSY != null && DataHSY.size() > 0)
                    setFundYieldData(labels, DataY, DataHSY);
                else
                    setData(labels, DataY);
            }

        } else {
            // Private branch: all three series must be non-empty, because setPrivateFundData plots
            // the fund line and the HS300 line together.
            if (labels != null && labels.size() > 0 && DataY != null && DataY.size() > 0 && DataHSY != null
                    && DataHSY.size() > 0) {
                emptyView.setVisibility(View.GONE);
                setPrivateFundData(labels, DataY, DataHSY);
            } else {
                emptyView.setTitle("抱歉，暂无净值数据");
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 公募－单位净值历史折线图表请求数据
     */
    private void GetPublicHistoryNav() {
        RequestParams requestParams = new RequestParams();
        // Public and private funds use the same endpoint and request id. Time is sent as a string,
        // for example "3" for a quarter.
        requestParams.put("fundCode", FundCode);
        requestParams.put("month", Time + "");
        RequestInfo requestInfo = new RequestInfo(REQUEST_ID_GetPublicFundHistoryNav, "publicFund/v1/historyNavList",
                requestParams, new FundHistoryListPaser(), this);
        // This fragment is passed as the listener, and the parsed reply is handled in
        // onResponseSuccess under REQUEST_ID_GetPublicFundHistoryNav.
        HttpUtils.requestGetData(activity, requestParams, requestInfo);
    }

    /**
     * 公募收益率历史折线图表请求数据
     */
    private void GethistoryHS300Income() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("fundCode", FundCode);
        requestParams.put("month", Time + "");
        // The parsed reply holds per-date rows with the fund's daily growth and the HS300 change,
        // plus a separate NAV list used to add unitNV to the marker rows.
        RequestInfo requestInfo = new RequestInfo(REQUEST_ID_GetPublicFundhisHS300IncomeList,
                "publicFund/v1/1.1/historyIncomeList", requestParams, new fundHis300DTOPaser(), this);
        HttpUtils.requestGetData(activity, requestParams, requestInfo);
    }


    /**
     * 货币基金历史七日年化／收益折线图表
     */
    private void GetcurrencyFund(int requestID, String requestUrl) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("fundCode", FundCode);
        requestParams.put("month", Time + "");
        // Both currency endpoints share one parser. Only requestID tells onResponseSuccess whether
        // to plot the yield column or the fundIncome column.
        RequestInfo requestInfo = new RequestInfo(requestID, requestUrl, requestParams,
                new CurrencyFundYieldListTablePaser(), this);
        HttpUtils.requestGetData(activity, requestParams, requestInfo);
    }


    /**
     * 初始化图表类型公默，私募
     */
    private void initTypeData() {
        if (FundType == 1) {
            laypublic.setVisibility(View.VISIBLE);
            layprivate.setVisibility(View.GONE);
            // For FundType 1, the first data request is sent here by selectUnitNettab, which also
            // sets digit to 4 and IsSelectYield to false.
            selectUnitNettab(); // 默认选中的是单位净值

            // Underlines the text of the history-detail link and smooths its drawing with
            // anti-aliasing.
            txtHistoryUnitNet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            txtHistoryUnitNet.getPaint().setAntiAlias(true);

            // Currency funds reuse the two tabs with different captions. The tab methods then pick
            // the currency endpoints through IscurrencyFund again.
            if (IscurrencyFund()) {
                txtUnitNet.setText(activity.getResources().getString(R.string.txt_seven_days_yeild));
                txtYield.setText(activity.getResources().getString(R.string.txt_everyincome));
            }

        } else {
            laypublic.setVisibility(View.GONE);
            layprivate.setVisibility(View.VISIBLE);
            // No tab method runs on this path, so IsSelectYield stays false and digit keeps its
            // default of 0.
            GetPublicHistoryNav();
        }
    }

    /***
     * 是否是货币基金
     */
    private boolean IscurrencyFund() {
        boolean IsTrue = false;
        // Returns false when publicFund is null; otherwise returns true only when fundTypeCode
        // equals "2".
        if (publicFund != null && publicFund.fundTypeCode.equals("2"))
            IsTrue = true;
        return IsTrue;
    }

    /**
     * 设置单位净值/累计收益走势
     *
     * @param labels 日期
     * @param DataY  Y值
     */

    private void setData(LinkedList<String> labels, LinkedList<Double> DataY) {

        // Nothing is drawn for a null or empty series; setTableData has already checked this
        // before calling.
        if (labels == null || labels.size() <= 0 || DataY == null || DataY.size() <= 0)
            return;

        ArrayList<String> xVals = new ArrayList<String>();

        for (String i : labels) {
            xVals.add(i);
        }


        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        // Each entry's x is its list index, so point i lines up with label i. Values are narrowed
        // to float, so 1.23456789 becomes about 1.2345679.
        for (int i = 0; i < DataY.size(); i++) {
            float val = DataY.get(i).floatValue();
            yVals1.add(new Entry(val, i));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals1, publicFund.fundName);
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

    /**
     * 公募基金－收益率折线图表
     *
     * @param labels  日期數據
     * @param DataY   Y軸
     * @param DataHSY 沪深300
     */
    private void setFundYieldData(LinkedList<String> labels, LinkedList<Double> DataY, LinkedList<Double> DataHSY) {
        if (labels == null && DataY == null && DataHSY == null)
            return;

        ArrayList<String> xVals = new ArrayList<String>();

        // Iterating labels, DataY and DataHSY requires all three to be non-null. setTableData
        // ensures this before it calls this method.
        for (String i : labels) {
            xVals.add(i);
        }
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < DataY.size(); i++) {
            double val = DataY.get(i);
            yVals1.add(new Entry((float) val, i));
        }

        // The fund line is named with publicFund.fundShortName, the same name passed to
        // MyFourMarkerView.
        LineDataSet set1 = new LineDataSet(yVals1, publicFund.fundShortName);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setLineWidth(1.5f);
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        dataSets.add(set1);

        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        for (int i = 0; i < DataHSY.size(); i++) {
            double val = DataHSY.get(i);
            yVals2.add(new Entry((float) val, i));
        }

        LineDataSet set2 = new LineDataSet(yVals2, "沪深300");
        // Both lines use the left axis, so the fund's growth and the HS300 change are read on one
        // scale.
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setColor(Color.RED);
        set2.setLineWidth(1.5f);
        set2.setDrawCircles(false);
        set2.setDrawValues(false);
        dataSets.add(set2);

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        data.setValueTextColor(Color.GRAY);

        // set data
        mChart.setData(data);
    }


    /**
     * 设置私募折线(收益率)数据
     *
     * @param labels  日期
     * @param DataY   Y值
     * @param DataHSY 沪深300
     */
    private void setPrivateFundData(LinkedList<String> labels, LinkedList<Double> DataY, LinkedList<Double> DataHSY) {
        if (labels == null && DataY == null && DataHSY == null)
            return;

        ArrayList<String> xVals = new ArrayList<String>();

        for (String i : labels) {
            xVals.add(i);
        }


        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < DataY.size(); i++) {
            // Null values from blank rows are skipped but i still advances, so each point keeps
            // its date. For example, [1.02, null, 1.05] gives entries at x 0 and 2.
            if (DataY.get(i) == null)
                continue;
            double val = DataY.get(i);
            yVals1.add(new Entry((float) val, i));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals1, privateFund.fundShortName);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setLineWidth(1.5f);
        set1.setCircleSize(2f);
        set1.setDrawCircles(false);

        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        for (int i = 0; i < DataHSY.size(); i++) {
            if (DataHSY.get(i) == null)
                continue;
            double val = DataHSY.get(i);
            yVals2.add(new Entry((float) val, i));
        }

        LineDataSet set2 = new LineDataSet(yVals2, "沪深300");
        // The HS300 line depends on the right axis, so it is scaled separately from the fund's NAV
        // line on the left.
        set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set2.setColor(Color.RED);
        set2.setCircleColor(Color.WHITE);
        set2.setLineWidth(2f);
        set2.setCircleSize(3f);
        set2.setFillAlpha(65);
        set2.setFillColor(Color.RED);
        set2.setDrawCircleHole(false);
        set2.setHighLightColor(Color.rgb(244, 117, 117));
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        // The HS300 set is added first and sits at data set index 0; the fund set is at index 1.
        dataSets.add(set2);
        dataSets.add(set1);

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        data.setValueTextColor(Color.GRAY);

        // set data
        mChart.setData(data);

    }


    @Override
    public void onClick(View v) {
        // A second tap that Utils.isFastDoubleClick reports as coming too soon after the previous
        // one is ignored.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.oneMonth:

                // Each range button reloads only when its months differ from Time, so tapping the
                // active range sends no request.
                if (Time != 1)
                    SelectMonth();
                break;
            case R.id.oneQuarter:
                if (Time != 3)
                    SelectQuarter();
                break;
            case R.id.halfYear:
                if (Time != 6)
                    SelecthalfYear();
                break;
            case R.id.oneYear:

                if (Time != 12)
                    SelectoneYear();
                break;
            case R.id.UnitNettab:
                // Tab taps act only when switching tabs. Each switch moves the underline, updates
                // digit and IsSelectYield, and sends the matching request.
                if (IsSelectYield)
                    selectUnitNettab();
                break;
            case R.id.yieldtab:
                if (!IsSelectYield)
                    selectYieldtab();
                break;


            case R.id.txtHistoryUnitNet: {
                // 查看历史明细
                Intent intent;
                // Currency funds open FundHistoryDisActivity and other funds open
                // FundHistoryRateActivity; both receive publicFund as the Fund extra.
                if (IscurrencyFund())
                    intent = new Intent(activity, FundHistoryDisActivity.class);
                else
                    intent = new Intent(activity, FundHistoryRateActivity.class);
                intent.putExtra("Fund", publicFund);
                activity.startActivity(intent);
                // Applies the custom enter and exit transition right after startActivity.
                activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                break;
            }
        }
    }

    @Override
    public boolean onBeforeRequest(int requestId) {
        // Each request shows the loading view, and onFinishRequest hides it again.
        loadingView.startLoading();
        return super.onBeforeRequest(requestId);
    }

    @Override
    public boolean onResponseSuccess(BasePaser parser, int requestId) {
        // A reply that reports failure shows its server message in a dialog and leaves the chart
        // and all series as they were.
        if (parser.getResultSuccess()) {
            switch (requestId) {
                case REQUEST_ID_GetPublicFundHistoryNav: {// 单位净值历史
                    FundHistoryListPaser listPaser = (FundHistoryListPaser) parser;
                    listHistory = listPaser.getList();

                    // The list is reversed only when IsSelectYield is false, so the series is
                    // plotted in the opposite of the received order.
                    if (!IsSelectYield) { // 正排序显示
                        Collections.reverse(listHistory);
                    }

                    labels = GetXData(listHistory);// x轴
                    // FundType 1 builds one series from GetYData. Other types build a NAV series
                    // and an HS300 series that keep nulls for blank cells, so both stay the length
                    // of labels.
                    if (FundType == 1)
                        DataY = GetYData(listHistory);// Y值
                    else {
                        DataY = GetYunitNVData(listHistory);
                        DataHSY = GetHSYData(listHistory);
                    }

                    // labels and the series must be assigned before this call, because the marker
                    // view is created inside it from the current labels.
                    initRateTableData();
                }
                break;

                case REQUEST_ID_GetPublicFundcurrencyFundYield: {// 历史七日年化
                    CurrencyFundYieldListTablePaser sevenDaysPaser = (CurrencyFundYieldListTablePaser) parser;
                    list_CurrencyFundYield = sevenDaysPaser.getList();

                    // Both currency replies are always reversed, unlike the history reply, which
                    // is reversed only on the unit-value tab.
                    Collections.reverse(list_CurrencyFundYield);// 正排序显示

                    labels = GetCurrencyFundXData(list_CurrencyFundYield);// x轴
                    DataY = GetCurrencyFundSevenDaysYData(list_CurrencyFundYield, true);// 七日年化
                    initRateTableData();
                }
                break;
                case REQUEST_ID_GetPublicFundcurrencyFundincome: {// 每日万份
                    CurrencyFundYieldListTablePaser incomePaser = (CurrencyFundYieldListTablePaser) parser;
                    list_CurrencyFundYield = incomePaser.getList();
                    Collections.reverse(list_CurrencyFundYield);// 正排序显示
                    labels = GetCurrencyFundXData(list_CurrencyFundYield);// x轴
                    // The flag picks the column: true plots yield for the seven-day reply, false
                    // plots fundIncome for the income reply.
                    DataY = GetCurrencyFundSevenDaysYData(list_CurrencyFundYield, false);// 每日万份
                    initRateTableData();
                }
                break;
                case REQUEST_ID_GetPublicFundhisHS300IncomeList:// 沪深
                {
                    fundHis300DTOPaser hisParser = (fundHis300DTOPaser) parser;
                    HisHS300 = hisParser.getResulte();

                    labels = GetYieldXData(HisHS300);
                    DataY = GetYieldYData(HisHS300);
                    DataHSY = GetHS300YData(HisHS300);
                    // Built after the three series and before initYelidTableData, because that
                    // method hands this list to the marker view.
                    fundHs300HisDTOList = RebuildfundHis300HisDTOList(HisHS300);


                    initYelidTableData();
                }

                break;
                default:
                    break;
            }
        } else {
            CommonFunction.ShowDialog(activity, parser.getResponseMsg());
        }
        // The base-class handling still runs for both successful and failed replies.
        return super.onResponseSuccess(parser, requestId);
    }

    @Override
    public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
        return super.onResponseError(e, errorResponse, requestId);
    }

    @Override
    public boolean onFinishRequest(int requestId) {
        // Pairs with onBeforeRequest by closing the loading view when a request finishes.
        loadingView.finished();
        return super.onFinishRequest(requestId);
    }

    /**
     * 获取所有x轴值
     *
     * @param listHistory 历史净值列表数据
     */
    private LinkedList<String> GetXData(List<FundHistoryInfo> listHistory) {
        // Returns null, not an empty list, for a null or empty history; setTableData treats that
        // as no data.
        LinkedList<String> listX = null;
        if (listHistory != null && listHistory.size() > 0) {
            listX = new LinkedList<String>();
            String tradingDay;

            for (FundHistoryInfo hisInfo : listHistory) {
                tradingDay = hisInfo.tradingDay;
                listX.add(tradingDay);
            }
        }

        return listX;
    }


    /**
     * 获取所有x轴值
     *
     * @param list_CurrencyFundYield 货币基金七日年化列表数据
     */
    private LinkedList<String> GetCurrencyFundXData(List<CurrencyFundYield> list_CurrencyFundYield) {
        // Follows the same null-for-empty rule as GetXData, reading tradingDay from the currency
        // rows.
        LinkedList<String> listX = null;
        if (list_CurrencyFundYield != null && list_CurrencyFundYield.size() > 0) {
            listX = new LinkedList<String>();
            String tradingDay;

            for (CurrencyFundYield Info : list_CurrencyFundYield) {
                tradingDay = Info.tradingDay;
                listX.add(tradingDay);
            }
        }

        return listX;
    }

    /**
     * 设置Y值
     *
     * @param listHistory 历史净值列表数据
     */
    private LinkedList<Double> GetYData(List<FundHistoryInfo> listHistory) {
        LinkedList<Double> listY = null;
        if (listHistory != null && listHistory.size() > 0) {
            listY = new LinkedList<Double>();

            double unitNV;
            // The running minimum is seeded from the first row rather than 0, so it ends at the
            // smallest real value. Rows 1.05, 1.02, 1.08 leave DataYmin at 1.02. The column
            // (unitNV or accumulateIncome) follows IsSelectYield.
            if (!IsSelectYield)
                DataYmin = Double.parseDouble(listHistory.get(0).unitNV);
            else
                DataYmin = Double.parseDouble(listHistory.get(0).accumulateIncome);
            for (FundHistoryInfo hisInfo : listHistory) {
                // Every row must hold a numeric string in the chosen column; Double.parseDouble
                // throws NumberFormatException on a blank value.
                if (!IsSelectYield)
                    unitNV = Double.parseDouble(hisInfo.unitNV);
                else
                    unitNV = Double.parseDouble(hisInfo.accumulateIncome);

                DataYmin = unitNV < DataYmin ? unitNV : DataYmin;
                DataYMax = unitNV > DataYMax ? unitNV : DataYMax;

                listY.add(unitNV);
            }
        }
        return listY;
    }


    /**
     * 获取所有x轴值
     */
    private LinkedList<String> GetYieldXData(fundHis300HisDTOList HisHS300) {
        LinkedList<String> listX = null;
        // GetYieldYData and GetHS300YData use the same guard. All three lists are therefore either
        // null or the same length as fundHs300HisDTOList, in the same order.
        if (HisHS300 != null && HisHS300.fundHs300HisDTOList != null && HisHS300.fundHs300HisDTOList.size() > 0) {
            listX = new LinkedList<String>();
            String XData;

            for (fundHis300HisDTO item : HisHS300.fundHs300HisDTOList) {
                XData = item.tradingdate;
                listX.add(XData);
            }
        }
        return listX;
    }

    /**
     * 设置Y收益率值
     */
    private LinkedList<Double> GetYieldYData(fundHis300HisDTOList HisHS300) {
        LinkedList<Double> listY = null;
        if (HisHS300 != null && HisHS300.fundHs300HisDTOList != null && HisHS300.fundHs300HisDTOList.size() > 0) {
            listY = new LinkedList<Double>();


            for (fundHis300HisDTO item : HisHS300.fundHs300HisDTOList) {
                // nvdailygrowthrate is parsed as given, so each row must hold a numeric string.
                listY.add(Double.parseDouble(item.nvdailygrowthrate));
            }
        }
        return listY;
    }


    /**
     * 设置沪深300增长率
     */
    private LinkedList<Double> GetHS300YData(fundHis300HisDTOList HisHS300) {
        LinkedList<Double> listY = null;
        if (HisHS300 != null && HisHS300.fundHs300HisDTOList != null && HisHS300.fundHs300HisDTOList.size() > 0) {
            listY = new LinkedList<Double>();
            for (fundHis300HisDTO item : HisHS300.fundHs300HisDTOList) {
                listY.add(Double.parseDouble(item.hs300changepct));
            }
        }
        return listY;
    }

    /**
     * 重新整理沪深300数据，加入单位净值
     */
    private List<fundHis300HisDTO> RebuildfundHis300HisDTOList(fundHis300HisDTOList HisHS300) {
        List<fundHis300HisDTO> fundHs300HisDTOList = null;

        // Needs both the HS300 rows and the NAV rows. Otherwise it returns null, and the marker
        // view gets no list.
        if (HisHS300 != null && HisHS300.fundHs300HisDTOList != null && HisHS300.fundHs300HisDTOList.size() > 0 && HisHS300.fundNavHisDTOList != null
                && HisHS300.fundNavHisDTOList.size() > 0) {
            fundHs300HisDTOList = new ArrayList<fundHis300HisDTO>();
            // The reply's own list is used, so the unitNV assignments below change the parsed rows
            // in place.
            fundHs300HisDTOList = HisHS300.fundHs300HisDTOList;
            String XData = "";
            // For each HS300 row, every NAV row is scanned for the same date, giving n × m
            // comparisons. When several NAV rows match, the last one's unitNV wins; rows with no
            // match keep the unitNV they were parsed with.
            for (fundHis300HisDTO item : fundHs300HisDTOList) {
                XData = item.tradingdate;
                for (FundHistoryInfo info : HisHS300.fundNavHisDTOList) {
                    if (XData.equals(info.tradingDay)) {
                        item.unitNV = info.unitNV;
                    }
                }
            }
        }

        return fundHs300HisDTOList;
    }


    /***
     * 获取单位净值Y值
     *
     * @param listHistory 历史净值列表数据
     */

    private LinkedList<Double> GetYunitNVData(List<FundHistoryInfo> listHistory) {
        // Returns null for a null or empty list; otherwise it returns exactly one entry per row.
        LinkedList<Double> listY = null;

        if (listHistory != null && listHistory.size() > 0) {
            listY = new LinkedList<Double>();
            double unitNV;

            for (FundHistoryInfo hisInfo : listHistory) {
                // Blank values are kept as null, so this list has the same length as the labels
                // built from the same rows.
                if (!TextUtils.isEmpty(hisInfo.unitNV)) {
                    unitNV = Double.parseDouble(hisInfo.unitNV);
                    listY.add(unitNV);
                    // The min and max only take non-blank values into account.
                    DataYmin = unitNV < DataYmin ? unitNV : DataYmin;
                    DataYMax = unitNV > DataYMax ? unitNV : DataYMax;
                } else
                    listY.add(null);
            }
        }
        return listY;
    }

    /***
     * 获取沪深300 Y值
     *
     * @param listHistory 历史净值列表数据
     */

    private LinkedList<Double> GetHSYData(List<FundHistoryInfo> listHistory) {
        LinkedList<Double> listY = null;

        if (listHistory != null && listHistory.size() > 0) {
            listY = new LinkedList<Double>();
            double HS300;

            for (FundHistoryInfo hisInfo : listHistory) {
                // As above, blank HS300 values are kept as null, so the length matches labels
                // and the NAV series.
                if (!TextUtils.isEmpty(hisInfo.HS300)) {
                    HS300 = Double.parseDouble(hisInfo.HS300);
                    listY.add(HS300);
                    DataHSYmin = HS300 < DataHSYmin ? HS300 : DataHSYmin;
                    DataHSYmax = HS300 > DataHSYmax ? HS300 : DataHSYmax;
                } else
                    listY.add(null);
            }

        }
        return listY;
    }


    /**
     * 七日年化Y值
     *
     * @param list_CurrencyFundYield 货币基金七日年化列表数据
     * @param IsSevenData            true：七日年化，false：每日万份
     */
    private LinkedList<Double> GetCurrencyFundSevenDaysYData(List<CurrencyFundYield> list_CurrencyFundYield, boolean IsSevenData) {
        LinkedList<Double> listY = null;
        if (list_CurrencyFundYield != null && list_CurrencyFundYield.size() > 0) {
            listY = new LinkedList<Double>();

            double YData;
            for (CurrencyFundYield Info : list_CurrencyFundYield) {
                // Whichever column is chosen, each row must hold a numeric string in it.
                if (IsSevenData) {
                    YData = Double.parseDouble(Info.yield);
                } else {
                    YData = Double.parseDouble(Info.fundIncome);
                }
                listY.add(YData);
            }
        }
        return listY;
    }


    /**
     * 选择单位净值Tab
     */
    private void selectUnitNettab() {
        // Tab state is set before the request so that the response handler and the axis formatter
        // see IsSelectYield false and digit 4.
        digit = 4;   //设置保留4位小数
        txtUnitNet.setTextSize(16);
        txtUnitNet.setTextColor(getResources().getColor(R.color.blue));
        txtYield.setTextColor(getResources().getColor(R.color.gray));
        txtYield.setTextSize(14);
        IsSelectYield = false;
        txtHistoryUnitNet.setVisibility(View.VISIBLE);
        txtTotleUnitNet.setVisibility(View.GONE);
        // Slides the underline under this tab. Before the first layout both lefts are 0, so the
        // call returns at once.
        initAnimatorAndStart(UnitNettab); // 底部tab的动画
        // Currency funds fetch the seven-day series; other funds fetch the NAV history.
        if (IscurrencyFund()) {
            txtHistoryUnitNet.setText("查看历史明细");
            GetcurrencyFund(REQUEST_ID_GetPublicFundcurrencyFundYield, "publicFund/v1/currencyFund/yield");// 七日年化
        } else
            GetPublicHistoryNav(); /// 历史净值数据请求
    }

    /**
     * 选择收益率Tab
     */
    private void selectYieldtab() {
        digit = 2;//设置保留2位小数
        txtYield.setTextSize(16);
        txtYield.setTextColor(getResources().getColor(R.color.blue));
        txtUnitNet.setTextColor(getResources().getColor(R.color.gray));
        txtUnitNet.setTextSize(14);
        // Set before the request so that the reply is reversed, parsed and plotted as yield-tab
        // data.
        IsSelectYield = true;
        txtHistoryUnitNet.setVisibility(View.GONE);
        txtTotleUnitNet.setVisibility(View.VISIBLE);
        initAnimatorAndStart(yieldtab);
        // Currency funds keep the detail link on the yield tab and fetch daily income. Other funds
        // hide the link, show txtTotleUnitNet and fetch the HS300 comparison.
        if (IscurrencyFund()) {
            txtHistoryUnitNet.setVisibility(View.VISIBLE);
            txtHistoryUnitNet.setText("查看历史明细");
            txtTotleUnitNet.setVisibility(View.GONE);
            GetcurrencyFund(REQUEST_ID_GetPublicFundcurrencyFundincome, "publicFund/v1/currencyFund/income");// 每日收益万份
        } else
            GethistoryHS300Income(); /// 沪深300历史纯轴请求
    }

    /**
     * 刷新请求
     */
    private void DoRequest() {
        // Re-sends the request for the current tab with the new Time. It uses the same four-way
        // choice as the two tab methods but leaves tab state, digit and the underline unchanged.
        if (IsSelectYield) {
            if (IscurrencyFund())
                GetcurrencyFund(REQUEST_ID_GetPublicFundcurrencyFundincome, "publicFund/v1/currencyFund/income");// 每日收益万份
            else
                GethistoryHS300Income();
        } else {
            if (IscurrencyFund())
                GetcurrencyFund(REQUEST_ID_GetPublicFundcurrencyFundYield, "publicFund/v1/currencyFund/yield");// 七日年化
            else
                GetPublicHistoryNav();

        }

    }

    /**
     * 设置选中月默认1个月;
     */

    private void initSelectMonth() {
        Time = 1;
        txtoneMonth.setTextColor(activity.getResources().getColor(R.color.blue));
        txtoneQuarter.setTextColor(activity.getResources().getColor(R.color.color_666));
        txthalfYear.setTextColor(activity.getResources().getColor(R.color.color_666));
        txtoneYear.setTextColor(activity.getResources().getColor(R.color.color_666));
    }

    /**
     * 一个月
     */
    private void SelectMonth() {
        // Time is set before DoRequest, which reads it into the month parameter. The other three
        // range methods follow the same order.
        Time = 1;

        txtoneMonth.setTextColor(activity.getResources().getColor(R.color.blue));
        txtoneQuarter.setTextColor(activity.getResources().getColor(R.color.color_666));
        txthalfYear.setTextColor(activity.getResources().getColor(R.color.color_666));
        txtoneYear.setTextColor(activity.getResources().getColor(R.color.color_666));

        DoRequest();
    }

    /**
     * 一个季度
     */
    private void SelectQuarter() {
        Time = 3;
        txtoneMonth.setTextColor(activity.getResources().getColor(R.color.color_666));
        txtoneQuarter.setTextColor(activity.getResources().getColor(R.color.blue));
        txthalfYear.setTextColor(activity.getResources().getColor(R.color.color_666));
        txtoneYear.setTextColor(activity.getResources().getColor(R.color.color_666));

        DoRequest();
    }

    /**
     * 半年
     */
    private void SelecthalfYear() {
        Time = 6;
        txtoneMonth.setTextColor(activity.getResources().getColor(R.color.color_666));
        txtoneQuarter.setTextColor(activity.getResources().getColor(R.color.color_666));
        txthalfYear.setTextColor(activity.getResources().getColor(R.color.blue));
        txtoneYear.setTextColor(activity.getResources().getColor(R.color.color_666));

        DoRequest();
    }

    /**
     * 一年
     */
    private void SelectoneYear() {
        Time = 12;
        txtoneMonth.setTextColor(activity.getResources().getColor(R.color.color_666));
        txtoneQuarter.setTextColor(activity.getResources().getColor(R.color.color_666));
        txthalfYear.setTextColor(activity.getResources().getColor(R.color.color_666));
        txtoneYear.setTextColor(activity.getResources().getColor(R.color.blue));

        DoRequest();
    }

    // 当一个值被选定之后

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight) {


    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * 该方法用于初始化底部动画滑动的具体参数
     *
     * @param view
     */
    private void initAnimatorAndStart(View view) {
        // No animation is needed when the underline already sits at the target tab's left edge,
        // for example when both are 0 before layout.
        if (layoutbottomline.getLeft() == view.getLeft())
            return;
        if (isCursorRunning && animator != null) {
            // Cancelling the running slide lets the new one start from the line's current left
            // instead of both fighting over leftMargin.
            animator.cancel();
        }

        isCursorRunning = true;
        // Animates an int from the underline's left to the tab's left, for example 0 to 540 over
        // 200 ms when the second tab starts at 540 px. onAnimationUpdate applies each value.
        animator = ValueAnimator.ofInt(layoutbottomline.getLeft(), view.getLeft());
        animator.setDuration(200);
        // A new animator is created on each call, and this fragment receives its end and update
        // callbacks.
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.start();
    }

    private void InitBottomView() {
        layoutbottomline.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first so that the sizing runs only once.
                layoutbottomline.getViewTreeObserver().removeOnPreDrawListener(this);
                params = (ViewGroup.MarginLayoutParams) layoutbottomline.getLayoutParams();
                // The underline width becomes half the screen width, for example 540 px on a 1080
                // px screen.
                params.width = DipUtil.getScreenWidth() / 2;
                layoutbottomline.requestLayout();
                // Returning false cancels this draw pass, so the next frame is drawn after the
                // relayout with the new width.
                return false;
            }
        });
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // ValueAnimator.cancel also calls onAnimationEnd, so the flag is cleared both when a slide
        // finishes and when it is cancelled.
        isCursorRunning = false;

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (params != null) {
            // Each animated value becomes the underline's left margin, and requestLayout moves the
            // line to it.
            params.leftMargin = (Integer) animation.getAnimatedValue();
            layoutbottomline.requestLayout();
        }

    }

    @Override
    public boolean onPreDraw() {
        return false;
    }
}
