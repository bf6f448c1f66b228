/*
 * Shows one month's trades awaiting confirmation in an expandable list, paged from
 * "trade/v1/listConfirm". init reads today's date from a new DatePicker into a "yyyy-MM" month and
 * requests page 1. onResponseSuccess replaces or extends the grouped list, expands all groups and
 * sets whether more pages exist, and onLoadMore asks for the already-advanced currentPage.
 * Choosing a month in the picker dialog resets to page 1 through monthQureyData. A progress dialog
 * is created in onBeforeRequest and dismissed in onFinishRequest, which also handles the empty
 * view and load-more completion.
 */
package com.fenvoro.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;

import com.galberia.library.abs.AbsFragment;
import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.widget.LoadMoreOverScrollExpandableListView;
import com.fenvoro.R;
import com.fenvoro.adapter.DealVerifyAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.biz.ResponseExecuter;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.DealQuery;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.DealQueryParser;
import com.fenvoro.widget.ListEmptyView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 交易待确认
 */
public class DealVerifyFragment extends AbsFragment implements ResponseExecuter, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, OnLoadMoreListener {

    private LoadMoreOverScrollExpandableListView expandableListview;// 待审核列表
    private DealVerifyAdapter adapter;
    private Dialog dialog;
    /**
     * Id passed with each request; none of the callbacks branch on it.
     */
    private static final int REQUEST_ID_DEALAPPLY = 1;
    /**
     * Formats year and month only, so any day of a month maps to the same query value.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

    // 总页数
    private int totalPage;
    // 每页显示条数
    private int pageSize = 10;
    // 当前页数
    private int currentPage = 1;
    /**
     * Current query month; monthQureyData skips a request when asked for this same value.
     */
    private String month;

    /**
     * Last chosen date with zero-based month; zeros mean unset when presetting the picker.
     */
    protected int mYear = 0;
    protected int mMonth = 0;
    protected int mDay = 0;

    @Override
    protected int getViewId() {
        return R.layout.fragment_deal_apply;
    }

    @Override
    protected void init() {
        expandableListview = (LoadMoreOverScrollExpandableListView) findViewById(R.id.expandable_listview);
        getCurrentDate();
        queryDealVerify();
    }

    // 获取当前月份
    private void getCurrentDate() {
        // A fresh DatePicker holds the current date, giving today's year, month and day.
        DatePicker dp = new DatePicker(getActivity());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
        calendar.set(Calendar.MONTH, dp.getMonth());
        calendar.set(Calendar.YEAR, dp.getYear());
        Date mDate = calendar.getTime();
        month = sdf.format(mDate);

        mYear = dp.getYear();
        mMonth = dp.getMonth();
        mDay = dp.getDayOfMonth();
    }

    // 交易待确认
    private void queryDealVerify() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("month", month);
        requestParams.put("pageIndex", String.valueOf(currentPage));
        requestParams.put("pageSize", String.valueOf(pageSize));
        // Builds the confirm-list request with DealQueryParser and this fragment as the callback
        // receiver.
        RequestInfo info = new RequestInfo(REQUEST_ID_DEALAPPLY, "trade/v1/listConfirm", requestParams,
                new DealQueryParser(), this, true);
        HttpUtils.requestGetData(getActivity(), requestParams, info);
    }

    @Override
    protected void initListeners() {
        expandableListview.setOnChildClickListener(this);
        expandableListview.setOnGroupClickListener(this);
        expandableListview.setOnLoadMoreListener(this);

        expandableListview.setFooterDividersEnabled(true);
        expandableListview.setChildDivider(null);
        expandableListview.setDividerHeight(0);

        // The adapter exists only after this runs, and the response callbacks dereference it.
        expandableListview.setAdapter(adapter = new DealVerifyAdapter());
        expandableListview.setBlankFooterHeight(0);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Consuming group clicks stops headers from collapsing, keeping every group expanded.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2, int arg3, long arg4) {
        return false;
    }

    @Override
    public boolean onBeforeRequest(int requestId) {
        // A new progress dialog is built for each request and stored in the field that
        // onFinishRequest dismisses.
        dialog = CommonFunction.ShowProgressDialog(getActivity());
        dialog.show();
        return false;
    }

    @Override
    public boolean onResponseSuccess(BasePaser parser, int requestId) {
        if (parser.getResultSuccess()) {
            DealQueryParser applyParser = (DealQueryParser) parser;
            totalPage = applyParser.totalPage;
            // The server's page number is stored, then incremented when hasNext is true, so
            // onLoadMore requests the following page.
            currentPage = applyParser.currentPage;

            if (currentPage == 1) {
                adapter.setList(applyParser.getResulte());
            } else {

                // Last existing group; the merge below reads it and the first new group without
                // size checks, so both lists must be non-empty.
                int groupCount = adapter.getGroupCount() - 1;
                List<DealQuery> listTemp = adapter.getList();
                // 新一页的第一组与已有最后一组同月时合并到同一组
                if (listTemp.get(groupCount).Title.equals(((DealQuery) applyParser.getResulte().get(0)).Title)) {
                    for (int i = 0, leng = ((DealQuery) applyParser.getResulte().get(0)).dealQueryList.size(); i < leng; i++) {
                        listTemp.get(groupCount).dealQueryList.add(((DealQuery) applyParser.getResulte().get(0)).dealQueryList
                                .get(i));
                    }
                    applyParser.getResulte().remove(0);
                }
                if (applyParser.getResulte().size() > 0) {
                    for (int i = 0, leng = applyParser.getResulte().size(); i < leng; i++) {
                        listTemp.add((DealQuery) applyParser.getResulte().get(i));
                    }
                }
                adapter.setList(listTemp);
            }

            // Re-expands all groups after setList, old pages included.
            for (int i = 0, size = adapter.getGroupCount(); i < size; i++) {
                expandableListview.expandGroup(i);
            }
            if (applyParser.hasNext) {
                currentPage++;
            }
            // Controls whether reaching the bottom triggers another onLoadMore.
            expandableListview.setHasMore(applyParser.hasNext);
            return false;
        } else {
            // A failed result only shows the server message; loaded data stays as is.
            CommonFunction.ShowToast(getActivity(), parser.getResponseMsg());
            return false;
        }
    }

    @Override
    public boolean onResponseError(Throwable t, String strMsg, int requestId) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestId) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // No groups after the request means the "暂无数据" empty view is installed.
        if (adapter.getGroupCount() <= 0) {
            ListEmptyView empty = new ListEmptyView(getActivity(), "暂无数据", null,
                    ListEmptyView.EmptyType.empty);
            expandableListview.setEmptyView(empty);
        }
        // Always ends the load-more state, whether the request succeeded or not.
        expandableListview.loadMoreComplete();
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BasePaser parser, int requestId) {
        return false;
    }

    @Override
    public void onLoadMore(LoadMoreable parent) {
        queryDealVerify();
    }

    /**
     * Ignores empty input or the month already queried; otherwise switches month and requests page
     * 1, whose response replaces the list.
     */
    public void monthQureyData(String months) {
        if (TextUtils.isEmpty(months)) {
            return;
        }
        if (month.equals(months)) {
            return;
        }
        month = months;
        currentPage = 1;
        queryDealVerify();
    }

    public void showDateAndTimePicker() {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.layout_date_time, null);
        final Button confirm = (Button) view.findViewById(R.id.date_confirm);
        final DatePicker dp = (DatePicker) view.findViewById(R.id.date);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        // Future dates are blocked.
        dp.setMaxDate(System.currentTimeMillis());
        dp.setCalendarViewShown(false);
        // Presets the picker only once a date has been stored.
        if (mYear > 0 && mMonth >= 0 && mDay > 0) {
            dp.init(mYear, mMonth, mDay, null);
        }
        dialog.setTitle("选择查询月份");
        dialog.show();
        if (dp != null) {
            // 隐藏日期选择中的“日”列，只选年月
            int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
            View day = dayId != 0 ? dp.findViewById(dayId) : null;
            (day != null ? day : ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2)).setVisibility(View.GONE);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid double taps.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Remembers the choice for the next opening of the picker.
                mYear = dp.getYear();
                mMonth = dp.getMonth();
                mDay = dp.getDayOfMonth();
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
                calendar.set(Calendar.MONTH, dp.getMonth());
                calendar.set(Calendar.YEAR, dp.getYear());
                Date mDate = calendar.getTime();
                // Only the year and month part is used, so any day in a month gives the same
                // query.
                String queryTime = sdf.format(mDate);
                monthQureyData(queryTime);
                dialog.dismiss();
            }
        });
    }

}
