/*
 * Shows a fixed-income holdings screen: a header with total, held, previous-day and accumulated
 * income sits above a paged income log that supports pull-to-refresh and load-more. Two requests,
 * a summary and a list page, go through NetworkManager tagged with a type code. The inherited
 * callbacks onLoadStart, onResponse, onError and onRequestFinish branch on that code to fill the
 * header, replace or append rows, and stop the list's indicators. currentPage is the next page to
 * fetch: a refresh resets it to 1 and each successful list response advances it. Tapping the total
 * shows a popup with the pending amount, and tapping history opens GuShouHistoryActivity.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galberia.library.event.LoadMoreEvent;
import com.galberia.library.event.RefreshEvent;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.listener.OnRefreshListener;
import com.galberia.library.util.StringUtils;
import com.galberia.library.widget.ReFreshListView;
import com.fenvoro.R;
import com.fenvoro.adapter.GuShouManageAdapter;
import com.fenvoro.common.AnchoredPopup;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.DialogUtils;
import com.fenvoro.http.NetworkManager;
import com.fenvoro.http.RequestTask;
import com.fenvoro.model.AssetSummary;
import com.fenvoro.model.IncomeItem;
import com.fenvoro.request.RequestParams;
import com.fenvoro.response.AssetSummaryResponse;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.response.IncomeListResponse;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.LoadingView;

import java.math.BigDecimal;
import java.util.List;

public class GuShouManageActivity extends BaseActivity implements
		View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

	/**
	 * Request type codes passed into RequestTask and handed back to the callbacks, so one activity
	 * can tell its summary, refresh and load-more responses apart.
	 */
	private final int TYPE_SUMMARY = 1;
	private final int TYPE_REFRESH = 2;
	private final int TYPE_LOAD_MORE = 3;
	private ReFreshListView listView;
	private ActionBar actionBar;
	private LoadingView loadingView;
	private TextView totalCountText;//总资产
	private TextView totalMoneyText;//持有资产
	private TextView dayIncomeText;//昨收益
	private TextView accumulateIncomeText;//累计收益
	private TextView historyText;//个收历史
	
	GuShouManageAdapter adapter;

	/**
	 * Last summary received; onClick reads its waitWorthValue, so the pending-amount popup cannot
	 * appear until a summary has arrived.
	 */
	AssetSummary summary;
	List<IncomeItem> incomeList;
	
    /**
     * Page that the next load-more requests; it starts at 1 and is bumped after each successful
     * refresh or load-more response, so it is 2 once the first page has loaded.
     */
    private int currentPage = 1;
    private int pageSize = 10;
	
	// 是否为第一次加载
	boolean isFirstLoad;

	/**
	 * Static, so it is shared beyond a single instance; onClick dismisses any showing popup before
	 * replacing it, and onDestroy dismisses and clears it.
	 */
	private static AnchoredPopup popup;

	/**
	 * isFirstLoad is set here after initViews has already sent the first requests; onLoadStart
	 * reads it to decide whether the summary request shows the full loading view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gushoumanager_activity);
		initViews();
		// 是第一次加载
		isFirstLoad = true;

	}

	private void initViews() {
		listView = (ReFreshListView) findViewById(R.id.flv_gsm);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setBlankFooterHeight(0);
		listView.setBlankHeaderHeight(0);
		listView.setOnRefreshListener(this);// 支持下拉刷新
		listView.setOnLoadMoreListener(this);// 支持上拉加载
		actionBar = (ActionBar) findViewById(R.id.actionBar_gsm);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		
		// 头部内容
		View headView = getLayoutInflater().inflate(R.layout.gushoumanager_header_activity, null);
		totalCountText = (TextView) headView.findViewById(R.id.tv_zongzi_gsm);
		totalMoneyText = (TextView) headView.findViewById(R.id.tv_totalmoney_gsm);
		dayIncomeText = (TextView) headView.findViewById(R.id.tv_zuo_gsm);
		accumulateIncomeText = (TextView) headView.findViewById(R.id.tv_lei_gsm);
		historyText = (TextView) headView.findViewById(R.id.tv_lishi_gsm);
		// Adding the inflated header to the list makes it scroll together with the income rows.
		listView.addHeaderView(headView);
		requestSummary();
		// Page 1 is requested directly instead of through currentPage; its response still advances
		// currentPage to 2.
		requestList(TYPE_REFRESH, 1);

		adapter = new GuShouManageAdapter();
		listView.setAdapter(adapter);
		totalCountText.setOnClickListener(this);
		historyText.setOnClickListener(this);
		listView.setOnItemClickListener(new ManageItemClickListener(this));
		actionBar.setOnClickActionListener(new ManageActionBarListener(this));
		loadingView.setOnHandlerListener(new ManageLoadingListener(this, this));

	}

	/*
	 * 
	 * 初始化总资产，收益信息
	 */
	final void requestSummary() {
           RequestParams requestParams = new RequestParams();
           NetworkManager.sendRequest(this, requestParams, new RequestTask(TYPE_SUMMARY, 
        		   "assets/v101/fi/income/summary",requestParams, new AssetSummaryResponse(), this));
		
	}

	/*
	 * 收益日志
	 * 
	 * @param page
	 */
	private void requestList(int mType, int page) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageIndex", page + "");
        requestParams.put("pageSize", pageSize + "");
        NetworkManager.sendRequest(this, requestParams, new RequestTask(mType,
				"assets/v101/fi/income/list", requestParams,new IncomeListResponse(), this));
		isFirstLoad = false;

	}

	/**
	 * Resets paging and re-fetches both the header summary and page 1, whose response replaces the
	 * adapter's rows instead of appending.
	 */
	public void refreshList() {
		currentPage = 1;
		requestSummary();
		requestList(TYPE_REFRESH, currentPage);
	}

	@Override
	public boolean onLoadStart(int type) {
		// Only the summary request may show the full loading view, and only while isFirstLoad is
		// true; list requests rely on the list's own refresh and load-more indicators.
		switch (type) {
		case TYPE_SUMMARY:
			if (isFirstLoad) {
				loadingView.showLoading();
			}

			break;
		}

		return super.onLoadStart(type);
	}

	@Override
	public boolean onResponse(BaseResponse baseResponse, int type) {
		// A failed response of any type shows the server message in a dialog and leaves the
		// header, the rows and currentPage unchanged.
		if (baseResponse.isSuccess()) {
			switch (type) {
			case TYPE_SUMMARY:
                summary = ((AssetSummaryResponse) baseResponse).getSummary();
                if (summary!=null) {
					showSummary(summary);
				}
				break;
			case TYPE_REFRESH:
                IncomeListResponse incomeResponse = (IncomeListResponse) baseResponse;
                // Advancing here means a refresh of page 1 leaves currentPage at 2, which is what
                // the next onLoadMore asks for.
                currentPage++;
                incomeList = incomeResponse.getIncomeList();
                // A null list keeps the old rows, while a non-null one, even an empty one,
                // replaces them.
                if (incomeList!=null) {
					adapter.setData(incomeList);
				}
                listView.setHasMore(incomeResponse.hasMore());
				break;
			case TYPE_LOAD_MORE:
                IncomeListResponse incomeMoreResponse = (IncomeListResponse) baseResponse;
                currentPage++;
				// Null or empty pages are not appended, but currentPage still advances and hasMore
				// is still applied.
				if (incomeMoreResponse.getIncomeList()!=null&&incomeMoreResponse.getIncomeList().size()>0) {
					adapter.addData(incomeMoreResponse.getIncomeList());
				}
				listView.setHasMore(incomeMoreResponse.hasMore());
				break;

			}
		} else {
			DialogUtils.showMessage(this, baseResponse.getMessage());// 报错提示
		}

		return super.onResponse(baseResponse, type);
	}

	/*
	 * 显示数据
	 */
	private void showSummary(AssetSummary summary) {
		// worthValue arrives as a string and is parsed into a BigDecimal for formatting; an empty
		// value leaves the held-assets text as it was.
		if (!StringUtils.isEmpty(summary.worthValue)) {
			totalMoneyText.setText(AppUtils.formatMoney(new BigDecimal(summary.worthValue)));
		}
		if (summary.dayIncome!=null) {
			// compareTo returns 1 only for values above zero, so 12.50 gets a leading plus, while
			// zero and negative values are formatted without one.
			if (summary.dayIncome.compareTo(BigDecimal.ZERO)==1) {
				// 收益大于0，加上+
				dayIncomeText.setText("+"+AppUtils.formatMoney(summary.dayIncome));
			}else{
				dayIncomeText.setText(AppUtils.formatMoney(summary.dayIncome));
				}
		}
		if (summary.accumulateIncome!=null) {
			if (summary.accumulateIncome.compareTo(BigDecimal.ZERO) == 1) {
				accumulateIncomeText.setText("+"
						+ AppUtils.formatMoney(summary.accumulateIncome));
			} else {
				accumulateIncomeText.setText(AppUtils
						.formatMoney(summary.accumulateIncome));
			}
		}
		

	}

	@Override
	public boolean onError(Throwable e, String error, int type) {
		// Only a failed summary request switches the loading view to its error state; list errors
		// are left to the superclass.
		switch (type) {
		case TYPE_SUMMARY:
			loadingView.showError();
			break;
		}

		return super.onError(e, error, type);
	}

	@Override
	public boolean onRequestFinish(int type) {
		// Runs for every request type, so any finished request hides the loading view and stops
		// all of the list's refresh and load indicators, even if that request was a different one.
		loadingView.hideLoading();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.stopLoading();// 停止刷新和加载
		return super.onRequestFinish(type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zongzi_gsm:
			// The popup needs both a summary and its pending amount, and it is anchored below the
			// action bar, not below the tapped text.
			if (summary!=null&&summary.waitWorthValue!=null) {
				if (popup != null && popup.popupWindow.isShowing()) {
					popup.popupWindow.dismiss();
				}
				popup = AnchoredPopup.create(this, AppUtils.formatMoney(summary.waitWorthValue));
				popup.showBelow(actionBar);
			}
			break;
		case R.id.tv_lishi_gsm:
			Intent intent10 = new Intent(GuShouManageActivity.this,GuShouHistoryActivity.class);
			startActivity(intent10);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;

		default:
			break;
		}

	}

	@Override
	public void onLoadMore(LoadMoreEvent event) {
		// Requests currentPage, which already points one past the last page loaded.
		requestList(TYPE_LOAD_MORE, currentPage);
	}

	@Override
	public void onRefresh(RefreshEvent event) {
		refreshList();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (popup != null && popup.popupWindow.isShowing()) {
			popup.popupWindow.dismiss();
		}
		popup = null;
	}

}
