/*
 * Shows month-grouped records from the fixedIncome/v1/detailList endpoint, queried with status
 * "1", in a list whose groups stay expanded, fetched ten rows per page. init finds the list, seeds
 * the query month and the picker preset from today's date, and sends the first request. The
 * adapter created in initListeners is filled by onResponseSuccess, where page 1 replaces its list
 * and later pages are merged onto it. A progress dialog covers each request; onFinishRequest
 * closes it, sets an empty view when there are no groups and ends the load-more state. Choosing
 * another month through the picker resets paging and queries again.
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
import com.fenvoro.adapter.GuShouQueryAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.biz.ResponseExecuter;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.GuShouDealQuery;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.GuShouDealQueryParser;
import com.fenvoro.widget.ListEmptyView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConfirmedSuccessFragment extends AbsFragment implements ResponseExecuter,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, OnLoadMoreListener {

    /**
     * Request code handed to RequestInfo; the callbacks ignore it.
     */
    private static final int REQUEST_ID_DEALAPPLY = 0x001;

    private LoadMoreOverScrollExpandableListView expandableListview;
    private Dialog dialog;
    private GuShouQueryAdapter adapter;
    /**
     * Produces the year-and-month string used as the "month" parameter and compared in
     * monthQureyData.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    private int pageSize = 10;
    /**
     * Filled by getCurrentDate before the first request, so monthQureyData can call equals on it.
     */
    private String month;
    /**
     * Sent as pageIndex; replaced by the server's currentIndex on success and advanced by one when
     * hasNext is set, so it then holds the next page to load.
     */
    private int currentPage = 1;
    private int totalPage;
    private int totalSize;

    @Override
    protected int getViewId() {
        return R.layout.fragment_deal_apply;
    }

    @Override
    protected void init() {
        expandableListview = (LoadMoreOverScrollExpandableListView) findViewById(R.id.expandable_listview);
        getCurrentDate();
        queryDealApply();
    }

    /**
     * 取当前日期作为默认查询月份
     */
    private void getCurrentDate() {

        // A fresh DatePicker starts on the current date; its month is 0-based, matching
        // Calendar.MONTH.
        DatePicker dp = new DatePicker(getActivity());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
        calendar.set(Calendar.MONTH, dp.getMonth());
        calendar.set(Calendar.YEAR, dp.getYear());
        Date mDate = calendar.getTime();
        month = sdf.format(mDate);
        // Stores that date as the preset for showDateAndTimePicker.
        mYear = dp.getYear();
        mMonth = dp.getMonth();
        mDay = dp.getDayOfMonth();
    }

    private void queryDealApply() {

        // 构建请求参数
        RequestParams requestParams = new RequestParams();
        requestParams.put("month", month);
        requestParams.put("status", "1");// 1:成功 2:失败
        // Paging values are sent as strings; the page the reply reports decides whether the list
        // is replaced or extended.
        requestParams.put("pageIndex", String.valueOf(currentPage));
        requestParams.put("pageSize", String.valueOf(pageSize));
        RequestInfo requestInfo = new RequestInfo(REQUEST_ID_DEALAPPLY, "fixedIncome/v1/detailList", requestParams,
                new GuShouDealQueryParser(), this);
        HttpUtils.requestGetData(getActivity(), requestParams, requestInfo);
    }

    @Override
    protected void initListeners() {
        expandableListview.setOnChildClickListener(this);
        expandableListview.setOnGroupClickListener(this);
        expandableListview.setOnLoadMoreListener(this);
        expandableListview.setFooterDividersEnabled(true);
        // 去掉默认的分割线
        expandableListview.setChildDivider(null);
        expandableListview.setDividerHeight(0);
        // onResponseSuccess and onFinishRequest use this adapter, so they need this method to have
        // run.
        expandableListview.setAdapter(adapter = new GuShouQueryAdapter());
        expandableListview.setBlankFooterHeight(0);
    }

    /**
     * Returning true consumes group clicks, keeping groups from collapsing.
     */
    @Override
    public boolean onGroupClick(ExpandableListView arg0, View arg1, int groupPosition, long arg3) {
        // 拦截分组点击，分组始终保持展开
        return true;
    }

    /**
     * Returning false leaves child clicks to default handling.
     */
    @Override
    public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPosition, int childPosition, long arg4) {
        return false;
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        // Each request gets its own dialog; only the last one stored here is dismissed in
        // onFinishRequest.
        dialog = CommonFunction.ShowProgressDialog(getActivity());
        dialog.show();
        return false;
    }

    @Override
    public boolean onResponseSuccess(BasePaser response, int requestCode) {
        if (response.getResultSuccess()) {
            GuShouDealQueryParser responseResult = (GuShouDealQueryParser) response;
            currentPage = responseResult.currentIndex;
            int i = 0;
            int leng = 0;
            // A first-page reply replaces the list, clearing groups from a previous month.
            if (currentPage == 1) {
                adapter.setList(responseResult.getResulte());
            } else {
                // Last group's index, e.g. 5 groups give 4.
                int groupCount = adapter.getGroupCount() - 1;
                List<GuShouDealQuery> listTemp = adapter.getList();
                // 把第一个数据对比 如果相同的 把第一个数据合并在父项 后面的数据集合加到子项
                if (responseResult.getResulte().size() > 0
                        && listTemp.get(groupCount).Title.equals(responseResult.getResulte().get(0).Title)) {
                    // Example: a last group of 2 rows and a reply whose first group has the same
                    // Title and 6 rows ends with 8 rows in one group.
                    i = 0;
                    leng = responseResult.getResulte().get(0).dealQueryList.size();
                    for (; i < leng; i++) {
                        listTemp.get(groupCount).dealQueryList.add(responseResult.getResulte().get(0).dealQueryList
                                .get(i));
                    }
                    // Removing the merged group stops the append loop from adding a duplicate.
                    responseResult.getResulte().remove(0);
                }
                if (responseResult.getResulte().size() > 0) {
                    i = 0;
                    leng = responseResult.getResulte().size();
                    for (; i < leng; i++) {
                        listTemp.add(responseResult.getResulte().get(i));
                    }
                }
                adapter.setList(listTemp);
            }
            i = 0;
            // Groups added by this reply start collapsed, so all groups are expanded again after
            // each load.
            int size = adapter.getGroupCount();
            for (; i < size; i++) {
                // 展开所有分组
                expandableListview.expandGroup(i);
            }

            // E.g. currentIndex 1 with hasNext leaves currentPage at 2 for the next onLoadMore.
            if (responseResult.hasNext) {
                currentPage++;
            }
            expandableListview.setHasMore(responseResult.hasNext);
        } else {
            // A failed result only shows the server's message and leaves the list unchanged.
            CommonFunction.ShowToast(getActivity(), response.getResponseMsg());
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String msg, int requestCode) {
        // Errors are not reported to the user here.
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // Guards against finishing before any dialog was created.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The empty view is attached only when no groups exist after the request.
        if (adapter.getGroupCount() <= 0) {
            ListEmptyView emptyView = new ListEmptyView(getActivity(), "暂无数据", null,
                    ListEmptyView.EmptyType.empty);
            expandableListview.setEmptyView(emptyView);
        }
        // Runs on every finish, so the loading footer is cleared even after a failed result.
        expandableListview.loadMoreComplete();
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BasePaser response, int requestCode) {
        return false;
    }

    @Override
    public void onLoadMore(LoadMoreable loadMoreable) {
        // Loads currentPage, already moved past the last loaded page by onResponseSuccess.
        queryDealApply();
    }

    /** 按月份重新查询 **/
    public void monthQureyData(final String months) {
        // A new month restarts at page 1, whose reply replaces the list.
        if (!TextUtils.isEmpty(months)) {// 判断查询日期和当前请求数据日期是否相同
            if (!month.equals(months)) {// 不相同 重新请求
                currentPage = 1;
                month = months;
                queryDealApply();
            }
        }
    }

    /** 查询月份选择 **/
    protected int mYear = 0;
    protected int mMonth = 0;
    protected int mDay = 0;

    /**
     * Shows a picker dialog limited to the current time and preset to the last chosen date;
     * confirming passes the picked year and month to monthQureyData.
     */
    public void showDateAndTimePicker() {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.layout_date_time, null);
        final Button confirm = (Button) view.findViewById(R.id.date_confirm);
        final DatePicker dp = (DatePicker) view.findViewById(R.id.date);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        dp.setMaxDate(System.currentTimeMillis()); // 限制最大值为当前系统时间

        // 设置之前以前选择的日期
        dp.setCalendarViewShown(false);
        // mMonth is 0 for January, hence >= 0; while year or day is still 0 the picker keeps its
        // own start date.
        if (mYear > 0 && mMonth >= 0 && mDay > 0) {
            dp.init(mYear, mMonth, mDay, null);
        }
        dialog.setTitle("选择查询月份");
        dialog.show();

        // Hides the day spinner, by its platform id since the order follows the locale, or else the
        // third child of the picker's inner row. Only year and month feed the query.
        if (dp != null) {
            int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
            View day = dayId != 0 ? dp.findViewById(dayId) : null;
            (day != null ? day : ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2)).setVisibility(View.GONE);
        }
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that Utils.isFastDoubleClick flags are ignored and the dialog stays open.
                if (!Utils.isFastDoubleClick()) {
                    // The day is saved only to restore the full date on reopening; the query needs
                    // only year and month.
                    mYear = dp.getYear();
                    mMonth = dp.getMonth();
                    mDay = dp.getDayOfMonth();
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
                    calendar.set(Calendar.MONTH, dp.getMonth());
                    calendar.set(Calendar.YEAR, dp.getYear());
                    Date mDate = calendar.getTime();
                    String queryTime = sdf.format(mDate);
                    monthQureyData(queryTime);
                    // Dismissed after monthQureyData, which requests only for a changed month.
                    dialog.dismiss();
                }
            }
        });
    }
}
