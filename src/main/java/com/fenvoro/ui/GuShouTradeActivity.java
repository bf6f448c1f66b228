/*
 * Lists fixed-income trade records in an expandable list grouped by title, with load-more paging
 * and a status filter popup. requestTrades sends serverPage, pageSize and the chosen state code.
 * onResponse either replaces the groups on page 1 or merges a later page into the adapter's
 * groups, then expands every group. serverPage is taken from the server's currentPage and bumped
 * by one when hasMore is set, so it names the page the next request asks for. Choosing a filter
 * resets serverPage to 1 and reloads with the new state; the popup hands its view back through
 * putOutTransView so the filter texts can be bound.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.event.LoadMoreEvent;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.widget.LoadMoreOverScrollExpandableListView;
import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.adapter.TradeExpandableAdapter;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.DialogUtils;
import com.fenvoro.http.NetworkManager;
import com.fenvoro.http.RequestTask;
import com.fenvoro.model.TradeGroup;
import com.fenvoro.request.RequestParams;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.response.TradeListResponse;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.StatusFilterPopup;

import java.util.ArrayList;
import java.util.List;

public class GuShouTradeActivity extends BaseActivity implements
		View.OnClickListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, OnLoadMoreListener,
		StatusFilterPopup.StatusFilterListener {


	/**
	 * TYPE_INIT tags the first load and any filter or refresh reload, and shows the loading view;
	 * TYPE_LOAD_MORE tags follow-up pages.
	 */
	private final int TYPE_INIT = 1;
	private final int TYPE_LOAD_MORE = 2;

	private RelativeLayout emptyLayout;
	private Button actionButton;
	/**
	 * The three filter texts live inside the popup layout and stay null until putOutTransView
	 * binds them; their click handlers are registered there too, so onClick can only receive them
	 * after binding.
	 */
	private TextView allText;
	private TextView payFinishText;
	private TextView returnedText;
	private RelativeLayout statusLayout;
	private TextView statusText;
	private LoadMoreOverScrollExpandableListView listView;
	private TradeExpandableAdapter adapter;
	private LoadingView loadingView;
	private StatusFilterPopup filterPopup;
	ImageView arrowIcon;
	/**
	 * Guards the arrow swap in onClick so the up image is set only while this flag is false.
	 */
	boolean isFilterOpen;

    MainActivity mainActivity = new MainActivity();
	private int pageIndex = 1;
	// 每页请求的个数
	private int pageSize = 10;
	// 请求的页数，由服务器返回的当前页数更新
	private int serverPage = 1;

	// 加载状态过滤
	private String stateFilter = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gushou_jiaoyi_activity);
		initViews();
	}

	private void initViews() {
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		statusText = (TextView) findViewById(R.id.text_status);
		arrowIcon = (ImageView) findViewById(R.id.iv_pw_arrow_down);
		emptyLayout = (RelativeLayout)findViewById(R.id.rl_gs_ac);

		listView = (LoadMoreOverScrollExpandableListView) findViewById(R.id.expandable_listview);
		findViewById(R.id.img_back).setOnClickListener(this);
		statusLayout = (RelativeLayout) findViewById(R.id.rl_txt_status);
		statusLayout.setOnClickListener(this);
		listView.setOnChildClickListener(this);
		listView.setOnGroupClickListener(this);
		listView.setOnLoadMoreListener(this);
		listView.setFooterDividersEnabled(true);
		listView.setChildDivider(null);
		listView.setDividerHeight(0);
		
		// The first request uses state "0", the same code the All filter uses and the starting
		// value of stateFilter.
		requestTrades("0", TYPE_INIT);
		adapter = new TradeExpandableAdapter(this);
		listView.setAdapter(adapter);
		
		filterPopup = new StatusFilterPopup(this, this,
				R.layout.guhou_trade_detail_popuwindow, true, true);
		filterPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		filterPopup.setOnDismissListener(new TradePopupDismissListener(this));

		listView.setOnItemClickListener(new TradeItemClickListener(this));
		
		
	

	}
	/**
	 * The page comes from serverPage, not from a parameter, so callers pick the page by setting
	 * serverPage first; type only tags the response for the callbacks.
	 */
	private void requestTrades(String state,int type) {
		RequestParams params = new RequestParams();
		params.put("pageIndex", serverPage + "");
		params.put("pageSize", pageSize + "");
		params.put("state", state);

		NetworkManager.sendRequest(this, params, new RequestTask(type,
				"assets/flow/v2/fixedIncome", params, new TradeListResponse(), this));
	}

	/**
	 * Resets paging and reloads with the current filter as TYPE_INIT, so the page-1 response
	 * replaces the list.
	 */
	public void refreshTrades() {
		pageIndex = 1;
		serverPage = 1;
		requestTrades(stateFilter, TYPE_INIT);
	}
	@Override
	public boolean onLoadStart(int type) {
		if (type == TYPE_INIT) {
			// 初始化操作，显示loading动画
			loadingView.showLoading();
		}
		return super.onLoadStart(type);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean onResponse(BaseResponse baseResponse, int type) {
		if (baseResponse.isSuccess()) {
			TradeListResponse tradeResponse = (TradeListResponse) baseResponse;
			// 服务器返回的当前页数
			serverPage = tradeResponse.currentPage;
			ArrayList<TradeGroup> listGroup = tradeResponse.getGroups();
			if (listGroup != null && listGroup.size() > 0) {
				// Page 1 replaces all groups and hides the empty layout if it was showing; after a
				// filter change, for example, the old groups are dropped.
				if (serverPage == 1) {
					showList();
					adapter.setGroups(listGroup);
				} else {
					// 不是第一次加载时，需判断是否要合并
					int preListGroupsSize = adapter.getGroupCount();
					// 获取适配器中的数据dataSet
					List<TradeGroup> preListGroups = adapter.getGroups();
					// 获取上页最后一分组数据
					TradeGroup favListGr = preListGroups
							.get(preListGroupsSize - 1);
					// 获取此页数据的第一个分组数据
					TradeGroup curListGr = listGroup.get(0);
					// A group can span pages, so a later page's first group may continue the
					// previous page's last one. Example: the adapter ends with group A holding 4
					// records and the new page starts with A holding 3, then B; the 3 records are
					// appended to the existing A, making 7, the new A is removed, and only B is
					// appended.
					if (favListGr.Title.equals(curListGr.Title)) {
						// 如果标题相同，则将此页第一组的交易记录合并到上页最后一组
						int len = curListGr.dealQueryList.size();
						for (int j = 0; j < len; j++) {
							preListGroups.get(preListGroupsSize - 1).dealQueryList
									.add(listGroup.get(0).dealQueryList.get(j));
						}
						// 当前页在中剔除第一个组： 合并完成
						listGroup.remove(0);
					}
					// 合并完成后为当前页已移除第一个分组数据
					// 将剩余分组追加到适配器数据中
					if (listGroup.size() > 0) {
						int size = listGroup.size();
						for (int i = 0; i < size; i++) {
							preListGroups.add(listGroup.get(i));
						}
					}
					// The merged list is handed to setGroups so the adapter shows the combined
					// groups.
					adapter.setGroups(preListGroups);
				}
				int groupCount = adapter.getGroupCount();
				// Every group, old and new, is expanded after each successful page, so records are
				// visible without tapping the headers.
				for (int i = 0; i < groupCount; i++) {
					// 展开组列表
					listView.expandGroup(i);
				}
				// With hasMore, serverPage becomes one past the page the server returned, so
				// returned page 2 makes the next load-more ask for 3; without it serverPage stays
				// on the returned page.
				if (tradeResponse.hasMore) {
					// 如果有下一页，则页数加1
					serverPage = serverPage + 1;
				}
				// 下边栏状态，为有上拉加载
				listView.setHasMore(tradeResponse.hasMore);
			} else {
				// Any successful response without groups, on page 1 or a later page, hides the
				// list and shows the empty layout.
				showEmpty();
			}
		}else{
			DialogUtils.showMessage(this, baseResponse.getMessage());
		}

		return false;
	}
	// 加载为空时显示的界面
	private void showEmpty() {
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void showList() {
		// Acts only when the empty layout is showing; otherwise visibility is left as it is.
		if (emptyLayout.getVisibility() == View.VISIBLE) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public boolean onError(Throwable e, String error, int type) {
		return super.onError(e, error, type);
	}

	@Override
	public boolean onRequestFinish(int type) {
		// The loading view is shown only for TYPE_INIT, so only those requests hide it; the
		// load-more footer is stopped for every type.
		if (type == TYPE_INIT) {
			loadingView.hideLoading();
		}
		listView.stopLoadMore();
		return super.onRequestFinish(type);
	}

	@Override
	public void onLoadMore(LoadMoreEvent event) {
		// Keeps the current filter and relies on serverPage having been advanced by the last
		// response.
		requestTrades(stateFilter, TYPE_LOAD_MORE);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false leaves group clicks to ExpandableListView's default expand and collapse
		// handling.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		// Each filter choice stores its state code, restarts at page 1, colours the chosen text
		// blue and the other two black, closes the popup, updates the status label and reloads as
		// TYPE_INIT, so the response replaces the list.
		case R.id.all:
			stateFilter = "0";
			serverPage = 1;
			allText.setTextColor(getResources().getColor(R.color.blue));
			payFinishText.setTextColor(getResources().getColor(R.color.black));
			returnedText.setTextColor(getResources().getColor(R.color.black));
			filterPopup.dismiss();
			statusText.setText("全部");
			requestTrades(stateFilter, TYPE_INIT);
			break;
		case R.id.pay_finish:
			stateFilter = "1";
			serverPage = 1;
			payFinishText.setTextColor(getResources().getColor(R.color.blue));
			returnedText.setTextColor(getResources().getColor(R.color.black));
			allText.setTextColor(getResources().getColor(R.color.black));
			filterPopup.dismiss();
			statusText.setText("已支付");
			requestTrades(stateFilter, TYPE_INIT);
			break;
		case R.id.returned_money_finish:
			stateFilter = "2";
			serverPage = 1;
			returnedText.setTextColor(getResources().getColor(R.color.blue));
			payFinishText.setTextColor(getResources().getColor(R.color.black));
			allText.setTextColor(getResources().getColor(R.color.black));
			filterPopup.dismiss();
			statusText.setText("已回款");
			requestTrades(stateFilter, TYPE_INIT);
			break;

		case R.id.rl_txt_status:
			// 弹出状态筛选窗口
			filterPopup.showAsDropDown(statusLayout);
			// The popup is shown on every tap, but the arrow image changes only while isFilterOpen
			// is false.
			if (!isFilterOpen) {
				arrowIcon.setBackgroundResource(R.drawable.gs_pw_arrow_up);
				isFilterOpen = true;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Receives the popup's content view, binds the three filter texts and routes their clicks to
	 * onClick above.
	 */
	@Override
	public void putOutTransView(View v) {
		allText = (TextView) v.findViewById(R.id.all);
		payFinishText = (TextView) v.findViewById(R.id.pay_finish);
		returnedText = (TextView) v.findViewById(R.id.returned_money_finish);
		//动态绑定点击事件
		allText.setOnClickListener(this);
		payFinishText.setOnClickListener(this);
		returnedText.setOnClickListener(this);
		
	}

}
