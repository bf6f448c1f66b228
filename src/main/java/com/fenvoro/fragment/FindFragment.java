/*
 * Shows a fund catalogue split into sectors: up to seven header tabs name the sectors, and the
 * list below shows the funds of the selected sector, ten per page. Loading starts in onCreate, and
 * again each time the fragment is shown, by requesting the sector list. Its success handler
 * selects the first sector and requests that sector's first page. Every request passes this
 * fragment as callback and carries one of three request ids, which onResponseSuccess uses to tell
 * a sector list, a fresh first page and an appended page apart. pageIndex and seleckBlock are
 * shared by tab clicks, pull-to-refresh and load-more.
 */
package com.fenvoro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.interfaces.Refreshable;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.listener.OnRefreshListener;
import com.galberia.library.widget.ReFreshListView;
import com.fenvoro.R;
import com.fenvoro.adapter.FindListAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BlockInfo;
import com.fenvoro.entity.FindListInfo;
import com.fenvoro.entity.HotProducts;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.FindListInfoParse;
import com.fenvoro.responseparser.FindListPaser;
import com.fenvoro.ui.FundDetailActivity;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品库
 * 
 */
public class FindFragment extends BaseFragment implements View.OnClickListener,
		OnLoadMoreListener, OnRefreshListener, AdapterView.OnItemClickListener {
	private ReFreshListView listview;
	private TextView text1, text2, text3, text4, text5,text6,text7;
	private View headView;
	private static final int GETBLOCKLIST = 0;// 获取板块信息
	private static final int GETBLOCKLISTBYID = 1;// 通过ID获取板块信息
	private static final int PAGESIZE = 10;
	private List<BlockInfo> findlistdata;
	/**
	 * Sector whose funds are listed; onLoadMore and onHeaderRefresh do nothing while it is null or
	 * still a placeholder with id "-100".
	 */
	private BlockInfo seleckBlock;
	private FindListAdapter adapter;
	private FindListInfo info;
	private final static int GET_LOADMORE = 2;// 载入更多
	/**
	 * Next page to request, not the page on screen: a first-page load resets it to 1, and each
	 * parsed page response adds one. After page 1 arrives it is 2, so the next load-more asks for
	 * page 2.
	 */
	private int pageIndex = 1;
	private View bottomView;
	protected LoadingView loadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_find, null);
		initView();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the sector request at creation, before onCreateView has built the views that its
		// response handlers use.
		getInitData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again, the sector list is reloaded, which also moves the
		// selection back to the first sector's page 1.
		if (!hidden) {
			getInitData();
		}
	}

	private void initView() {
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);

		listview = (ReFreshListView) view.findViewById(R.id.listview);
		/************************************** HeadView初始化 **************************************/
		headView = View.inflate(activity, R.layout.fragment_find_head, null);
		bottomView = mInflater.inflate(R.layout.layout_bottom_sun, null);
		text1 = (TextView) headView.findViewById(R.id.text1);
		text2 = (TextView) headView.findViewById(R.id.text2);
		text3 = (TextView) headView.findViewById(R.id.text3);
		text4 = (TextView) headView.findViewById(R.id.text4);
		text5 = (TextView) headView.findViewById(R.id.text5);
		text6 = (TextView) headView.findViewById(R.id.text6);
		text7 = (TextView) headView.findViewById(R.id.text7);
		
		text1.setBackgroundColor(getResources().getColor(R.color.color_666666));
		loadingView.setOnHandlerListener(new LoadHandler(activity) {
			@Override
			public void onTryAgain() {
				FindFragment.this.getInitData();// 重新去加载界面内容的方法
			}
		});

		viewlist.add(text1);
		viewlist.add(text2);
		viewlist.add(text3);
		viewlist.add(text4);
		viewlist.add(text5);
		viewlist.add(text6);
		viewlist.add(text7);
		// Every tab gets a placeholder sector with id "-100", so a click before the sector list
		// arrives fetches nothing.
		for (int i = 0; i < viewlist.size(); i++) {
			viewlist.get(i).setOnClickListener(this);
			BlockInfo info = new BlockInfo();
			info.id = "-100";
			viewlist.get(i).setTag(info);
		}
		listview.addHeaderView(headView);
		/************************************** endHeadView初始化 **************************************/
		listview.setDivider(null);
		listview.setDividerHeight(0);
		listview.setBlankFooterHeight(0);
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(this);
		listview.setOnLoadMoreListener(this);
		listview.setAdapter(adapter = new FindListAdapter());
		listview.addFooterView(bottomView);

	}

	// 获得板块编号；
	private int changeNumber(String plateName) {
		// Maps a sector letter to 1 to 4, for example "S" gives 2; any other name gives 0.
		if (plateName.equals("G"))
			return 1;
		else if (plateName.equals("S"))
			return 2;
		else if (plateName.equals("X"))
			return 3;
		else if (plateName.equals("Z"))
			return 4;
		else
			return 0;

	}

	/**
	 * 获取首页板块数据
	 * **/
	private void getInitData() {
		RequestParams requestParams = new RequestParams();
		// Request id GETBLOCKLIST makes onBeforeRequest show the loading view and makes
		// onResponseSuccess fill the tabs.
		HttpUtils.requestGetData(activity, requestParams, new RequestInfo(
				GETBLOCKLIST, "hot/v1/listSector", requestParams,
				new FindListPaser(), this));
	}

	/**
	 * 根据id获取不同板块数据
	 * **/
	private void getBlockData(String id, int pageIndex, int type) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("id", id);
		requestParams.put("pageIndex", pageIndex + "");
		requestParams.put("pageSize", "10");
		// The type argument becomes the request id, so one call serves both a replacing first page
		// (GETBLOCKLISTBYID) and an appended page (GET_LOADMORE).
		HttpUtils.requestGetData(activity, requestParams, new RequestInfo(
				type, "hot/v1/listFund", requestParams,
				new FindListInfoParse(), this));
	}

	/**
	 * Tabs in display order: refreshView gives tab i the sector at index i, while changeBackground
	 * numbers the same tabs from 1.
	 */
	List<TextView> viewlist = new ArrayList<TextView>();

	@Override
	public void onClick(View v) {
		// Drops a click that comes too soon after the previous one, before any request or
		// highlight.
		if (Utils.isFastDoubleClick()) {
			return;
		}

		// Until the sector list has loaded, the tags are placeholders, so only the highlight below
		// changes.
		if (isReady) {// 判断板块是否加载成功
			seleckBlock = (BlockInfo) v.getTag();
			if (!seleckBlock.id.equals("-100")) {
				pageIndex=1;
				getBlockData(seleckBlock.id, pageIndex, GETBLOCKLISTBYID);
			}
		}
		// The clicked tab is highlighted even when no fetch was made; changeBackground then
		// restores the own colour of every other tab.
		v.setBackgroundColor(getResources().getColor(R.color.color_666666));
		switch (v.getId()) {
		case R.id.text2:
			changeBackground(2);
			break;
		case R.id.text3:
			changeBackground(3);
			break;
		case R.id.text1:
			changeBackground(1);
			break;
		case R.id.text5:
			changeBackground(5);
			break;
		case R.id.text4:
			changeBackground(4);
			break;
		case R.id.text6:
			changeBackground(6);
			break;
		case R.id.text7:
			changeBackground(7);
			break;

		default:
			break;
		}

	}

	/**
	 * Paints every tab except number t with its own colour and leaves tab t as the caller set it;
	 * for t = 3, tabs 1, 2 and 4 to 7 are reset.
	 */
	private void changeBackground(int t) {
		if (t != 1)
			text1.setBackgroundColor(getResources().getColor(R.color.find_text1));
		if (t != 2)
			text2.setBackgroundColor(getResources().getColor(R.color.find_text2));
		if (t != 3)
			text3.setBackgroundColor(getResources().getColor(R.color.find_text3));
		if (t != 4)
			text4.setBackgroundColor(getResources().getColor(R.color.find_text4));
		if (t != 5)
			text5.setBackgroundColor(getResources().getColor(R.color.find_text5));
		if (t != 6)
			text6.setBackgroundColor(getResources().getColor(R.color.find_text6));
		if (t != 7)
			text7.setBackgroundColor(getResources().getColor(R.color.find_text7));
	}

	/**
	 * Set once the first sector list succeeds and never cleared afterwards.
	 */
	private boolean isReady = false;// 板块是否加载完成 ，点击事件是否可用

	@Override
	public boolean onBeforeRequest(int requestId) {
		switch (requestId) {
		// Only the sector request shows the full loading view; page requests rely on the list's
		// own indicators.
		case GETBLOCKLIST:
			loadingView.startLoading();
			break;
		}
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {

		if (parser.getResultSuccess()) {
			switch (requestId) {
			case GETBLOCKLIST:
				isReady = true;
				findlistdata = ((FindListPaser) parser).getList();
				// An empty sector list requests no funds and leaves the fund list as it was.
				if (findlistdata.size() > 0) {
					pageIndex = 1;
					seleckBlock = findlistdata.get(0);
					getBlockData(findlistdata.get(0).id, pageIndex,
							GETBLOCKLISTBYID);
				}
				refreshView();
				break;

			case GETBLOCKLISTBYID:
				info = ((FindListInfoParse) parser).getResulte();
				if (info != null) {
					// Advances the page only when a result was parsed, so after an unparsed
					// response load-more asks for the same page again.
					pageIndex++;
					adapter.setList(info.items);
					listview.setHasMore(info.hasNext);
				}
				break;
			case GET_LOADMORE:
				info = ((FindListInfoParse) parser).getResulte();
				if (info != null) {
					pageIndex++;
					// Load-more appends instead of replacing; hasNext decides whether the list
					// keeps offering more.
					adapter.addAll(info.items);
					listview.setHasMore(info.hasNext);
				}
			}
		} else {
			// Any request the server marks unsuccessful, not only the sector list, shows the
			// message and switches the loading view to its failed state.
			CommonFunction.ShowDialog(activity, parser.getResponseMsg());
			loadingView.showFaildView();
		}

		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// Runs after every request, so it ends the loading view and both list indicators,
		// whichever of them was active.
		loadingView.finished();
		listview.refreshComplete();
		listview.loadMoreComplete();

		return super.onFinishRequest(requestId);
	}

	@Override
	public boolean onResponseError(Throwable error, String content,
			int requestId) {
		CommonFunction.ShowToast(activity, content);
		return super.onResponseError(error, content, requestId);
	}

	private void refreshView() {

		// Only the first seven sectors get a tab; tabs past the sector count keep their earlier
		// label and tag.
		for (int i = 0; i < findlistdata.size(); i++) {
			if (i < 7) {
				viewlist.get(i).setText(findlistdata.get(i).plateName);
				viewlist.get(i).setTag(findlistdata.get(i));
			}
		}
		text1.setBackgroundColor(getResources().getColor(R.color.color_666666));
		changeBackground(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HotProducts product = adapter.getItem(position);
		if (product != null) {
			Intent intent = new Intent(activity, FundDetailActivity.class);
			// fundClassCode must be an integer string, since Integer.parseInt throws on anything
			// else.
			intent.putExtra("FundType", Integer.parseInt(product.fundClassCode));
			intent.putExtra("FundCode", product.fundCode);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_in,
					R.anim.activity_out);
		}
	}

	@Override
	public void onLoadMore(LoadMoreable loadMoreable) {
		// Requests pageIndex, which already points one past the last page received.
		if (seleckBlock != null && !seleckBlock.id.equals("-100")) {
			getBlockData(seleckBlock.id, pageIndex, GET_LOADMORE);
		}
	}

	@Override
	public void onHeaderRefresh(Refreshable refreshable) {
		if (seleckBlock != null && !seleckBlock.id.equals("-100")) {
			pageIndex = 1;
			getBlockData(seleckBlock.id, pageIndex, GETBLOCKLISTBYID);
		} else {
			// With no real sector no request runs, so onFinishRequest would never end the refresh;
			// it is ended here instead.
			listview.refreshComplete();
		}

	}

}
