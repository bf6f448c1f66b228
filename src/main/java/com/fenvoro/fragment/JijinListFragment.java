/*
 * Lists the funds the server recommends from "home/v1/queryAdviseFund", one page at a time.
 * GetFirstData and onLoadMore both build their request in GetProductList and differ only in the
 * request id. The request callbacks branch on that id: a first-page answer replaces listProduct,
 * and a load-more answer appends to it. pageIndex is shared by every request and moves forward
 * only after a successful answer, so a failed page is asked for again on the next load.
 */
package com.fenvoro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.entity.HotProducts;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.HotProductPaser;
import com.fenvoro.ui.FundDetailActivity;
import com.fenvoro.ui.Xintuo_ZiguanDetailActivity;
import com.fenvoro.widget.IXListViewLoadMore;
import com.fenvoro.widget.ListEmptyView;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 公募基金列表：按页（每页10个）列出服务器推荐的基金，上拉加载更多，没有基金时显示空白提示。
 */
public class JijinListFragment extends BaseFragment implements IXListViewLoadMore {

	/**
	 * The first-page id makes onBeforeRequest show the loading view and turn pull-to-load back on;
	 * only the other id stops the load-more footer in onFinishRequest.
	 */
	private final int REQUEST_ID_GetProduct = 1;
	private final int REQUEST_ID_GetProduct_LoadMore = 2;

	private LoadingView loadingView;
	private XListView list_view;
	private ListEmptyView emptyView;
	private FundListAdapter adapter;
	/**
	 * A first-page answer swaps this reference for the parsed page and hands it to the adapter;
	 * load-more appends to the same list and only notifies the adapter, and item clicks read
	 * positions from it.
	 */
	private List<HotProducts> listProduct = new ArrayList<HotProducts>();
	/** 下一次要请求的页码 */
	private int pageIndex = 1;
	/**
	 * Sent as the page size and also used as the last-page test: a page holding fewer than 10
	 * items turns pull-to-load off.
	 */
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_product_jijin, null);
		// init looks its child views up in view, so view must be inflated before the call.
		init();
		return view;
	}

	private void init() {
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		list_view = (XListView) view.findViewById(R.id.list_view);
		loadingView.setOnHandlerListener(new LoadHandler(activity) {
			@Override
			public void onTryAgain() {
				GetFirstData();
			}
		});
		// 空白提示放在列表旁边，由列表按有无数据切换显示
		emptyView = new ListEmptyView(activity, "暂无基金产品", null, ListEmptyView.EmptyType.empty);
		emptyView.setVisibility(View.GONE);
		ViewGroup listParent = (ViewGroup) list_view.getParent();
		// The empty view is placed right after the list in the same parent and stays GONE until
		// onResponseSuccess binds it with setEmptyView, so it cannot show while the first request
		// is still pending.
		listParent.addView(emptyView, listParent.indexOfChild(list_view) + 1);

		adapter = new FundListAdapter(activity, listProduct);
		list_view.setAdapter(adapter);
		// Registers this fragment as the load-more listener; onLoadMore then fetches the next
		// page.
		list_view.setPullLoadEnable(this);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoToFundDetail(listProduct.get(position));
			}
		});
		GetFirstData();
	}

	/** 从第一页重新加载 */
	public void GetFirstData() {
		// The reset makes the next request ask for page 1; a successful answer then moves the
		// index to 2.
		pageIndex = 1;
		GetProductList(REQUEST_ID_GetProduct);
	}

	@Override
	public void onLoadMore() {
		GetProductList(REQUEST_ID_GetProduct_LoadMore);
	}

	private void GetProductList(int requestId) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageIndex", String.valueOf(pageIndex));
		requestParams.put("pageSize", String.valueOf(pageSize));
		RequestInfo info = new RequestInfo(requestId, "home/v1/queryAdviseFund", requestParams,
				new HotProductPaser(), this);
		// The request id passed in decides whether the answer replaces or extends the list.
		HttpUtils.requestGetData(activity, requestParams, info);
	}

	/** 类别1、2进入基金详情，其他类别进入信托/资管详情 */
	private void GoToFundDetail(HotProducts product) {
		// A product without a class code opens nothing.
		if (TextUtils.isEmpty(product.fundClassCode)) {
			return;
		}
		// Integer.valueOf throws on a code that is not numeric. For example, "2" opens
		// FundDetailActivity and "3" opens Xintuo_ZiguanDetailActivity.
		int FundType = Integer.valueOf(product.fundClassCode);
		Intent intent = new Intent(activity, FundType == 1 || FundType == 2 ? FundDetailActivity.class
				: Xintuo_ZiguanDetailActivity.class);
		intent.putExtra("FundType", FundType);
		intent.putExtra("FundCode", product.fundCode);
		startActivityForResult(intent, ProductFragment.OnActivityResult_RefreshList);
		activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		// Only the first-page request shows loading and re-enables pull-to-load, which a short
		// earlier page may have turned off.
		if (requestId == REQUEST_ID_GetProduct) {
			loadingView.startLoading();
			list_view.setPullLoadEnable(this);
		}
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			List<HotProducts> page = ((HotProductPaser) parser).getList();
			if (requestId == REQUEST_ID_GetProduct) {
				listProduct = page;
				adapter.SetData(listProduct, 1);
				list_view.setEmptyView(emptyView);
			} else {
				listProduct.addAll(page);
				adapter.notifyDataSetChanged();
			}
			// For example, a 10-item first page moves the index to 2 and leaves pull-to-load on; a
			// 4-item load-more moves it to 3 and turns pull-to-load off.
			pageIndex++;
			// 不足一页说明已是最后一页
			if (page.size() < pageSize) {
				list_view.disablePullLoad();
			}
		} else {
			// The server refused the request, so pageIndex stays where it was.
			CommonFunction.ShowDialog(activity, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
		// The failed view's try-again handler in init restarts loading from page 1.
		loadingView.showFaildView();
		return super.onResponseError(e, errorResponse, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// The loading view is finished for both ids.
		loadingView.finished();
		if (requestId == REQUEST_ID_GetProduct_LoadMore) {
			list_view.stopLoadMore();
		}
		return super.onFinishRequest(requestId);
	}
}
