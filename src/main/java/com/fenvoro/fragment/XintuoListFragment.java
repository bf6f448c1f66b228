/*
 * Lists trust products under a six-column drop-down filter menu, with paged loading. initGetData
 * requests six option lists and the first product page. As each option list arrives, setMenuData
 * stores it; once all six are non-empty, it puts a "不限" entry at the top of each and gives them to
 * the menu. Choosing an entry sets one of six filter fields and reloads page 1; onLoadMore fetches
 * the next page with the same filters and appends it. The request id sent with each call picks the
 * branch taken in the callbacks.
 */
package com.fenvoro.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.Log;
import com.fenvoro.entity.FundType;
import com.fenvoro.entity.HotProducts;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.FundTypePaser;
import com.fenvoro.responseparser.HotProductPaser;
import com.fenvoro.ui.Xintuo_ZiguanDetailActivity;
import com.fenvoro.widget.DropDownMenu;
import com.fenvoro.widget.IXListViewLoadMore;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.OnMenuSelectedListener;
import com.fenvoro.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class XintuoListFragment extends BaseFragment implements
		OnMenuSelectedListener, IXListViewLoadMore {

	protected DropDownMenu mMenu;
	protected XListView list_view;
	/**
	 * Default column titles, in the same order as filter rows 0–5 handled in onSelected.
	 */
	protected String[] strings = { "认购起点", "产品期限", "预期收益", "付息方式", "投资领域",
			"信托公司" };
	protected LoadingView loadingView;

	/**
	 * Ids 1–6 choose which menu list an option response fills; 7 replaces the product list and 8
	 * appends a further page.
	 */
	private final int REQUEST_ID_GetminMoney = 1;
	private final int REQUEST_ID_Getmonth = 2;
	private final int REQUEST_ID_Getyield = 3;
	private final int REQUEST_ID_GetpayInterest = 4;
	private final int REQUEST_ID_GetinvestField = 5;
	private final int REQUEST_ID_GetcompanyName = 6;
	private final int REQUEST_ID_GetProduct = 7;
	private final int REQUEST_ID_GetProduct_LoadMore = 8;

	private FundListAdapter adapter;
	private List<FundType> listminMoney;
	private List<FundType> listmonth;
	private List<FundType> listyield;
	private List<FundType> listpayInterest;
	private List<FundType> listinvestField;
	private List<FundType> listcompanyName;
	/**
	 * Products currently shown. onItemClick reads the tapped product's fundCode from it by
	 * position.
	 */
	private List<HotProducts> listProduct;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_product_jijin, null);
		init();
		return view;
	}

	/**
	 * Current filters. An empty string means no filter. Rows 0–3 hold entry codes and rows 4–5
	 * hold entry names.
	 */
	private String minMoney, month, yield, payInterest, investField, companyName;

	/**
	 * Next page to request, advanced after each successful product response.
	 */
	private int pageIndex = 1, pageSize = 10;

	protected void init() {

		mMenu = (DropDownMenu) view.findViewById(R.id.menu);
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		list_view = (XListView) view.findViewById(R.id.list_view);
		initGetData();
		initMenuView();
		// The retry action reruns initGetData, which reloads the options and restarts at page 1
		// with no filters.
		loadingView.setOnHandlerListener(new LoadHandler(activity) {
			@Override
			public void onTryAgain() {
				initGetData();
			}
		});

		listProduct = new ArrayList<HotProducts>();
		listminMoney = new ArrayList<FundType>();
		listmonth = new ArrayList<FundType>();
		listyield = new ArrayList<FundType>();
		listpayInterest = new ArrayList<FundType>();
		listinvestField = new ArrayList<FundType>();
		listcompanyName = new ArrayList<FundType>();
		adapter = new FundListAdapter(activity, listProduct);
		list_view.setAdapter(adapter);
		// Registers this fragment as the load-more listener. onBeforeRequest repeats this call for
		// every page-1 load, because a short page turns pull-loading off.
		list_view.setPullLoadEnable(this);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(activity,
						Xintuo_ZiguanDetailActivity.class);
				intent.putExtra("FundType", 3);
				intent.putExtra("FundCode",
						listProduct.get(position).fundCode);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);
			}
		});

	}

	protected void initGetData() {
		GetDicType("subscription_point", REQUEST_ID_GetminMoney);
		GetDicType("deposit_term", REQUEST_ID_Getmonth);
		GetDicType("expected_yield", REQUEST_ID_Getyield);
		GetDicType("pay_interest", REQUEST_ID_GetpayInterest);
		// The company options come from a different endpoint but are parsed by the same
		// FundTypePaser.
		GetTrustListOption("company", REQUEST_ID_GetcompanyName);
		GetDicType("investment", REQUEST_ID_GetinvestField);
		// An empty string means no filter for that field. The option responses rebuild the menu
		// with every column back at "不限", so the filters are cleared with it.
		minMoney = month = yield = payInterest = investField = companyName = null;
		pageIndex = 1;
		GetProductList("", "", "", "", "", "", pageIndex, pageSize,
				REQUEST_ID_GetProduct);

	}

	private void initMenuView() {
		// Six columns, matching the six titles and the six option lists.
		mMenu.setmMenuCount(6);
		mMenu.setmShowCount(8);
		mMenu.setShowCheck(true);
		mMenu.setmMenuTitleTextSize(12);
		mMenu.setmMenuTitleTextColor(Color.parseColor("#777777"));
		mMenu.setmMenuListTextSize(16);
		mMenu.setmMenuListTextColor(Color.BLACK);
		mMenu.setmMenuBackColor(Color.parseColor("#eeeeee"));
		mMenu.setmMenuPressedBackColor(Color.WHITE);
		mMenu.setmMenuPressedTitleTextColor(Color.BLACK);

		mMenu.setmCheckIcon(R.drawable.ico_make);
		mMenu.setmUpArrow(R.drawable.arrow_up);
		mMenu.setmDownArrow(R.drawable.arrow_down);
		mMenu.setDefaultMenuTitle(strings);
		mMenu.setShowDivider(true);
		mMenu.setmMenuListBackColor(getResources().getColor(R.color.white));
		mMenu.setmMenuListSelectorRes(R.color.white);
		mMenu.setmArrowMarginTitle(20);

		mMenu.setMenuSelectedListener(this);
	}

	/**
	 * GETs one dictionary by type. RequestCode later tells setMenuData which menu column the reply
	 * fills.
	 */
	private void GetDicType(String type, int RequestCode) {
		RequestParams params = new RequestParams();
		params.put("type", type);

		RequestInfo info = new RequestInfo(RequestCode, "fund/v1/dictionary",
				params, new FundTypePaser(), this);
		HttpUtils.requestGetData(activity, params, info);
	}

	private void GetTrustListOption(String type, int RequestCode) {
		RequestParams params = new RequestParams();
		params.put("type", type);

		RequestInfo info = new RequestInfo(RequestCode,
				"trustFund/v1/listOption", params, new FundTypePaser(), this);
		HttpUtils.requestGetData(activity, params, info);
	}

	/**
	 * Sends every filter plus paging. The first load passes empty strings, so no filter applies.
	 */
	private void GetProductList(String minMoney, String month, String yield,
			String payInterest, String investField, String companyName,
			int pageIndex, int pageSize, int requestID) {
		RequestParams params = new RequestParams();
		params.put("minMoney", minMoney);
		params.put("month", month);
		params.put("yield", yield);
		params.put("payInterest", payInterest);
		params.put("investField", investField);
		params.put("companyName", companyName);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));

		RequestInfo info = new RequestInfo(requestID,
				"trustFund/v1/list", params, new HotProductPaser(), this);
		HttpUtils.requestGetData(activity, params, info);
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		// Only page-1 loads show the loading view and re-enable pull-loading. Load-more requests
		// rely on the list footer instead.
		if (requestId == REQUEST_ID_GetProduct) {
			loadingView.startLoading();
			list_view.setPullLoadEnable(this);
		}
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_ID_GetminMoney:
			case REQUEST_ID_Getmonth:
			case REQUEST_ID_Getyield:
			case REQUEST_ID_GetpayInterest:
			case REQUEST_ID_GetinvestField:
			case REQUEST_ID_GetcompanyName:
				setMenuData(parser, requestId);
				break;
			case REQUEST_ID_GetProduct:
				loadingView.finished();
				HotProductPaser productpaser = (HotProductPaser) parser;
				// The new page replaces the old list, and pageIndex becomes 2 after page 1.
				listProduct = productpaser.getList();
				pageIndex++;
				adapter.SetData(listProduct, 3);
				Log.i("wx", ">>listProduct>>" + listProduct.size());
				// Fewer than 10 items (the pageSize) marks the last page. Example: a page of 7
				// turns pull-loading off.
				if (productpaser.getList() == null
						|| productpaser.getList().size() < 10) {
					list_view.disablePullLoad();
				}
				break;
			case REQUEST_ID_GetProduct_LoadMore:

				HotProductPaser mproductpaser = (HotProductPaser) parser;

				// pageIndex advances even when the page came back empty.
				pageIndex++;
				if (mproductpaser.getList() != null
						&& mproductpaser.getList().size() > 0) {
					listProduct.addAll(mproductpaser.getList());
					// 重新刷新数据
					adapter.notifyDataSetChanged();
				}
				// 处理是否显示加载完所有数据布局
				if (mproductpaser.getList() == null
						|| mproductpaser.getList().size() < 10) {
					list_view.disablePullLoad();
				}
				break;
			}
		} else {
			// Any failed result, including a failed option list, shows the failure view; its retry
			// reruns initGetData.
			loadingView.showFaildView();
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		loadingView.finished();
		// Only load-more requests are waiting on the list footer, so only they stop it here.
		if (requestId == REQUEST_ID_GetProduct_LoadMore) {
			list_view.stopLoadMore();
		}
		return super.onFinishRequest(requestId);
	}

	/**
	 * Ids not matched earlier fall to the company list; only ids 1–6 reach this method.
	 */
	private void setMenuData(BasePaser parser, int requestId) {
		FundTypePaser fundtypePaser = (FundTypePaser) parser;

		if (requestId == REQUEST_ID_GetminMoney) {
			listminMoney = fundtypePaser.getList();
		} else if (requestId == REQUEST_ID_Getmonth) {
			listmonth = fundtypePaser.getList();
		} else if (requestId == REQUEST_ID_Getyield) {
			listyield = fundtypePaser.getList();
		} else if (requestId == REQUEST_ID_GetinvestField) {
			listinvestField = fundtypePaser.getList();
		} else if (requestId == REQUEST_ID_GetpayInterest) {
			listpayInterest = fundtypePaser.getList();
		} else {
			listcompanyName = fundtypePaser.getList();
		}

		// The option lists can arrive in any order, so the menu is built only when all six are
		// present and non-empty. If any list comes back empty, the menu is never filled.
		if (listminMoney != null && listminMoney.size() > 0 && listmonth != null
				&& listmonth.size() > 0 && listyield != null
				&& listyield.size() > 0 && listpayInterest != null
				&& listpayInterest.size() > 0 && listinvestField != null
				&& listinvestField.size() > 0 && listcompanyName != null
				&& listcompanyName.size() > 0) {
			// One shared entry heads every column. onSelected treats its code "-1" as clearing
			// that filter.
			FundType Nolimit = new FundType();
			Nolimit.name = "不限";
			Nolimit.code = "-1";
			listminMoney.add(0, Nolimit);
			listmonth.add(0, Nolimit);
			listyield.add(0, Nolimit);
			listpayInterest.add(0, Nolimit);
			listinvestField.add(0, Nolimit);
			listcompanyName.add(0, Nolimit);

			List<List<FundType>> totleList = new ArrayList<List<FundType>>();
			totleList.add(listminMoney);
			totleList.add(listmonth);
			totleList.add(listyield);
			totleList.add(listpayInterest);
			totleList.add(listinvestField);
			totleList.add(listcompanyName);

			mMenu.setmMenuItems(totleList);
		}
	}

	/**
	 * @param listview
	 * @param RowIndex
	 *            行
	 * @param ColumnIndex
	 *            列
	 */
	@Override
	public void onSelected(View listview, int RowIndex, FundType ColumnIndex) {
		// 对比得到用户选择的第index个提示菜单
		Log.i("wx",
				"select " + ColumnIndex.name + " column and " + RowIndex
						+ " row");

		// RowIndex chooses which of the six filters changes, in the order of strings; ColumnIndex
		// is the chosen entry.
		switch (RowIndex) {
		case 0:
			minMoney = ColumnIndex.code;
			if (minMoney.equals("-1")) {
				minMoney = "";
			}
			break;
		case 1:
			month = ColumnIndex.code;
			if (month.equals("-1")) {
				month = "";
			}
			break;
		case 2:
			yield = ColumnIndex.code;
			if (yield.equals("-1")) {
				yield = "";
			}
			break;
		case 3:
			payInterest = ColumnIndex.code;
			if (payInterest.equals("-1")) {
				payInterest = "";
			}
			break;
		case 4:
			// Rows 4 and 5 send the entry's name rather than its code, but still test the code for
			// "-1" to clear the filter.
			investField = ColumnIndex.name;
			if (ColumnIndex.code.equals("-1")) {
				investField = "";
			}
			break;
		case 5:
			companyName = ColumnIndex.name;
			if (ColumnIndex.code.equals("-1")) {
				companyName = "";
			}
			break;
		}
		// Any selection restarts at page 1 and replaces the product list.
		pageIndex = 1;
		GetProductList(minMoney, month, yield, payInterest, investField,
				companyName, pageIndex, pageSize, REQUEST_ID_GetProduct);
	}

	@Override
	public void onLoadMore() {
		// Uses the pageIndex advanced by the last response and keeps the current filters, so the
		// new page is appended.
		GetProductList(minMoney, month, yield, payInterest, investField,
				companyName, pageIndex, pageSize,
				REQUEST_ID_GetProduct_LoadMore);
	}
}
