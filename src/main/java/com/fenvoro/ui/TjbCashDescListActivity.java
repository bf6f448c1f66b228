/*
 * Lists trade records in a pull-to-refresh list: paged confirmed records as rows, and a header
 * that summarizes unconfirmed records. If the intent gives no trade account, it also fetches
 * search conditions and turns on an action-bar popup for filtering by account and business type.
 * onCreate calls initViews and then reloadFirstPage, which calls loadFlow. onRequestComplete
 * dispatches each result by action id: a first page replaces the rows and updates the header and
 * empty state, a further page appends rows, and a conditions result stores the option lists.
 * pageIndex is reset to 1 on reload and advanced after each successful page. The refreshing flag
 * keeps the full-screen loading view hidden during pull-to-refresh.
 */
package com.fenvoro.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.listener.OnRefreshListener;
import com.galberia.library.view.LoadMoreView;
import com.galberia.library.view.RefreshView;
import com.galberia.library.widget.ReFreshListView;
import com.fenvoro.R;
import com.fenvoro.adapter.TjbFlowAdapter;
import com.fenvoro.net.NetworkManager;
import com.fenvoro.net.RequestTask;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.DialogUtils;
import com.fenvoro.model.TjbAccount;
import com.fenvoro.model.TjbAssetResponse;
import com.fenvoro.model.TjbConditionOptions;
import com.fenvoro.model.TjbConfirmedRecord;
import com.fenvoro.model.TjbUnconfirmedRecord;
import com.fenvoro.http.RequestParams;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.response.TjbConditionResponse;
import com.fenvoro.response.TjbFlowResponse;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.EmptyView;
import com.fenvoro.widget.FilterPopupWindow;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.TjbAssetTradeListTopLay;
import com.fenvoro.widget.TjbSelectItemLay;

import java.util.List;

import org.apache.http.util.TextUtils;

//交易记录 已确认 未确认
public class TjbCashDescListActivity extends BaseActivity implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener {
    /***
     *  外部传递进来的交易账户 如果为空的话 说明不随外部的交易账户来查询
     *  要出现条件过滤
     */
    public static final String EXTRA_TRADE_ACCOUNT = "tradeAcco";
    //当前网络请求页数
    private int pageIndex = 1;
    //当前网络请求加载数量
    private int pageSize = 10;
    /**
     * Action ids tell the shared request callbacks whether a response is a first page, a further
     * page, or the filter options.
     */
    private static final int TYPE_FLOW_LIST = 1;
    private static final int TYPE_FLOW_MORE = 2;
    private static final int TYPE_CONDITIONS = 3;
    private ReFreshListView listView;

    //定义一些headerview 用于放置上面的未确认记录部分
    private View headerView;
    private TjbAssetTradeListTopLay headerLayout;
    private TjbFlowAdapter flowAdapter;
    private LoadingView loadingView;
    ActionBar actionBar;

    /***
     * 筛选的业务代码
     */
    String busiCode = "";
    /***
     * 全部业务
     */
    TjbAccount selectedAllBusiness;
    /***
     * 业务列表
     */
    private List<TjbAccount> businessOptions;
    /***
     * 全部账户
     */
    TjbAccount selectedAllAccount;
    /***
     * 下拉框筛选条件
     */
    FilterPopupWindow filterPopup;
    /***
     * 账户列表
     */
    private List<TjbAccount> accountOptions;
    /**
     * onCreate overwrites this with getStringExtra, which yields null when the extra is absent;
     * TextUtils.isEmpty treats null and "" alike.
     */
    String tradeAccount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tjb_desc);
        /**
         * 取外部传递进来的交易查询信息
         */
        tradeAccount = getIntent().getStringExtra(EXTRA_TRADE_ACCOUNT);
        // initViews must run first: the adapter and listeners it installs are used when the first
        // page arrives, and it also sends the conditions request ahead of the flow request.
        initViews();
        reloadFirstPage();
    }


    //页面view初始化
    private void initViews() {
        actionBar = (ActionBar) findViewById(R.id.actionBar);
        listView = (ReFreshListView) findViewById(R.id.list_view);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        /***
         * 外部没有传递交易账户时 加载筛选条件
         */
        if (TextUtils.isEmpty(tradeAccount)) {//添加下拉筛选条件
            // Options arrive asynchronously; the popup builds its lists from whatever options are
            // stored when it is first opened.
            requestSearchCondition();
            actionBar.setShowAction(true);
            actionBar.setOnClickActionListener(new ActionClickListener(this));
        }

        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.disableOverScroll();
        flowAdapter = new TjbFlowAdapter(context);
        listView.setAdapter(flowAdapter);
        listView.setBlankFooterHeight(0);
        listView.setBlankHeaderHeight(0);

        //下拉刷新的处理
        listView.setOnRefreshListener(this);
        //加载更多的处理
        listView.setOnLoadMoreListener(this);
        // The header is inflated once and only its visibility changes later, in updateEmptyState.
        initHeader();
        loadingView.setOnHandlerListener(new LoadingHandlerListener2(this,this));
    }

    /**
     * 加载交易明细的处理
     *
     * @param pageIndex
     * @param pageSize
     * @param actionId
     */
    private void loadFlow(int pageIndex, int pageSize, int actionId) {
        RequestParams params = new RequestParams();
        // Pages are 1-based; reloadFirstPage sends 1 and each success advances the counter.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // Empty values mean no filter; the "全部" entries added in showFilterPopup carry empty
        // codes.
        params.put("busiCode", busiCode);
        params.put("tradeAccount", tradeAccount);
        NetworkManager.sendRequest(
                this,
                params,
                new RequestTask(actionId, "assets/v101/tjb/flow",
                        params, new TjbFlowResponse(), this));
    }

    final void requestSearchCondition() {  //加载搜索条件
        RequestParams params = new RequestParams();
        NetworkManager.sendRequest(
                this,
                params,
                new RequestTask(TYPE_CONDITIONS, "assets/v101/tjb/searchCondition",
                        params, new TjbConditionResponse(), this));
    }

    final void reloadFirstPage() {
        // Reset so that after the first page succeeds, pageIndex becomes 2 and the next load-more
        // asks for page 2.
        pageIndex = 1;//第一页的数据
        loadFlow(pageIndex, pageSize, TYPE_FLOW_LIST);
    }

    @Override
    public void onClick(View v) {
    }

    /***
     * 显示下拉筛选窗口
     */
    final void showFilterPopup() {
        // Once the popup exists, the action button only toggles it between shown and dismissed.
        if (filterPopup != null) {
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            } else {
                filterPopup.showAsDropDown(actionBar);
            }
        } else {
            // The first open builds the popup and its option lists.
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            //取屏幕高度的4/5
            int popHeight = dm.heightPixels * 4 / 5;
            filterPopup = new FilterPopupWindow(context, R.layout.popuwindow_tjb_select_list,
                    false, popHeight, true, false);
            filterPopup.showAsDropDown(actionBar);

            //拿取到两个筛选的模块 账户和业务
            TjbSelectItemLay accountLay = (TjbSelectItemLay) filterPopup.findView(R.id.lay_account);
            TjbSelectItemLay businessLay = (TjbSelectItemLay) filterPopup.findView(R.id.lay_business);
            //重置 筛选条件
            TextView btnClear = (TextView) filterPopup.findView(R.id.btn_reset);
            //完成 当前模块 筛选条件
            TextView btnComplete = (TextView) filterPopup.findView(R.id.btn_finish);
            //分别把两个列表条件的全部按钮添加项加上
            if (accountOptions != null && accountOptions.size() > 0) {
                // Clears every flag so that only the "全部" entry inserted below starts out
                // selected.
                for (TjbAccount opt : accountOptions) {//把列表中全部非选中
                    opt.IsTotle = false;
                    opt.IsSelect = false;
                }

                TjbAccount total = new TjbAccount();
                total.transAccountIdDesc = "全部";
                total.transAccountId = "";
                total.IsTotle = true;
                total.IsSelect = true;
                selectedAllAccount = total;
                // Inserted at index 0 of the stored list itself, so "全部" heads the options; this
                // branch runs only when the popup is first created.
                accountOptions.add(0, total);

                accountLay.setData(accountOptions, 1);
            }

            if (businessOptions != null && businessOptions.size() > 0) {
                for (TjbAccount opt : businessOptions) {
                    opt.IsTotle = false;
                    opt.IsSelect = false;
                }

                TjbAccount total = new TjbAccount();
                total.name = "全部";
                total.code = "";
                total.IsTotle = true;
                total.IsSelect = true;
                selectedAllBusiness = total;
                businessOptions.add(0, total);

                businessLay.setData(businessOptions, 2);
            }
            /**
             * 账户筛选
             */
            accountLay.setOnReservingListener(new AccountSelectListener(this));
            /**
             * 业务筛选
             */
            businessLay.setOnReservingListener(new BusinessSelectListener(this));
            /***
             * 完成按钮的处理
             */
            btnComplete.setOnClickListener(new FilterFinishListener(this));
            /***
             * 重置按钮的处理
             */
            btnClear.setOnClickListener(new FilterResetListener(this ,accountLay, businessLay));

        }
    }

    private void bindAssets(TjbAssetResponse result) {
        TjbConfirmedRecord confirmedTrades = result.tjbAssetConfirmedRecod;
        // setItems replaces the rows, so a reload or refresh discards earlier pages.
        flowAdapter.setItems(confirmedTrades.items);
        // hasNext decides whether the list still offers load-more.
        listView.setHasMore(confirmedTrades.hasNext);
    }

    private void initHeader() {
        headerView = getLayoutInflater().inflate(R.layout.layout_tjb_tradedesc_top, null);
        headerLayout = (TjbAssetTradeListTopLay) headerView.findViewById(R.id.tjbassetstop);
        listView.addHeaderView(headerView);
    }

    private void updateEmptyState(TjbAssetResponse resp) {
        TjbConfirmedRecord recordResponse = resp.tjbAssetConfirmedRecod;
        TjbUnconfirmedRecord unConfirmedResponse = resp.tjbAssetUnConfirmedRecod;
        /***
         * 已确认交易和未确认交易都没有记录
         */
        if (recordResponse.totalNumber <= 0 && unConfirmedResponse.totalNumber <= 0) {
            EmptyView emptyView = new EmptyView(this, "暂无资产记录", null,
                    Gravity.CENTER);
            listView.setEmptyView(emptyView);
            headerView.setVisibility(View.GONE);
            // The filter action is hidden when an external account is given (it has no listener then)
            // or when no filter is set, so a filter that matched nothing can still be changed.
            if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TRADE_ACCOUNT))
                    || (TextUtils.isEmpty(tradeAccount) && TextUtils.isEmpty(busiCode))) {
                actionBar.setShowAction(false);
            } else {
                actionBar.setShowAction(true);
            }
        } else {
            headerView.setVisibility(View.VISIBLE);
            listView.setEmptyView(null);
            // The header gets the unconfirmed items and both totals.
            headerLayout.bindData(unConfirmedResponse.items,
                    unConfirmedResponse.totalNumber, recordResponse.totalNumber);
        }
    }

    //刷新标志位
    private boolean refreshing = false;

    @Override
    public boolean onRequestStart(int actionId) {
        // Only a first-page load that is not a pull-to-refresh shows the full-screen loader;
        // refreshes use the list's own indicator, and load-more never shows it.
        if (actionId == TYPE_FLOW_LIST && !refreshing) {
            loadingView.showLoading();
        }
        return super.onRequestStart(actionId);
    }

    @Override
    public boolean onRequestComplete(BaseResponse respD, int actionId) {
        if (respD.isSuccess()) {
            switch (actionId) {
                case TYPE_FLOW_LIST:
                    //拿取资产列表
                    TjbFlowResponse promiseResponse = (TjbFlowResponse) respD;
                    // Advanced only on success, so a failed load-more leaves pageIndex unchanged
                    // and the next attempt asks for the same page.
                    pageIndex++;
                    bindAssets(promiseResponse.getAssetResult());
                    updateEmptyState(promiseResponse.getAssetResult());
                    break;
                case TYPE_FLOW_MORE:
                    //资产交易明细
                    TjbFlowResponse flowRes = ((TjbFlowResponse) respD);
                    pageIndex++;
                    TjbConfirmedRecord moreFlows = flowRes.getAssetResult().tjbAssetConfirmedRecod;
                    // Empty pages add nothing, but hasNext is still applied below so load-more can
                    // stop.
                    if (moreFlows.items.size() > 0) {
                        flowAdapter.addItems(moreFlows.items);
                    }
                    listView.setHasMore(moreFlows.hasNext);
                    break;
                case TYPE_CONDITIONS:  //获取筛选条件
                    TjbConditionResponse conditionRes = (TjbConditionResponse) respD;
                    TjbConditionOptions optionList = conditionRes.getConditions();
                    // items1 fills the account options and items2 the business options.
                    accountOptions = optionList.items1;
                    businessOptions = optionList.items2;
                    break;
            }
        } else {
            // Any failed request, whatever its type, shows the server message.
            DialogUtils.showMessage(this, respD.getMessage());
        }

        return super.onRequestComplete(respD, actionId);
    }

    @Override
    public boolean onRequestFinish(int actionId) {
        // refreshing is still true when a pull-to-refresh finishes, so no loader is hidden that
        // was never shown; it is cleared a few lines below.
        if (actionId == TYPE_FLOW_LIST && !refreshing) {
            loadingView.hideLoading();
        }

        // Both indicators are stopped after every request, whether it succeeded or failed.
        listView.stopRefresh();
        listView.stopLoadMore();
        refreshing = false;
        return super.onRequestFinish(actionId);
    }

    @Override
    public void onLoadMore(LoadMoreView listView) {//加载更多
        // pageIndex already points at the page after the last one loaded.
        loadFlow(pageIndex, pageSize, TYPE_FLOW_MORE);
    }

    @Override
    public void onRefresh(RefreshView listView) {//下拉刷新
        // Must be set before reloadFirstPage so that onRequestStart sees it and skips the
        // full-screen loader.
        refreshing = true;
        reloadFirstPage();
    }

}
