/*
 * Shows a filterable, paged list of private fund products under a four-column drop-down filter
 * menu. init wires the views and starts four option-list requests plus the first product page.
 * Each response comes back through the BaseFragment callbacks and is routed by request ID: option
 * lists feed setMenuData, and product pages replace or extend listProduct. Picking a menu option
 * stores a filter string and reloads from page 1, and scrolling to the end calls onLoadMore, which
 * fetches the page in pageIndex and appends it.
 */
package com.fenvoro.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CacheManager;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Log;
import com.fenvoro.entity.FundType;
import com.fenvoro.entity.HotProducts;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.FundTypePaser;
import com.fenvoro.responseparser.HotProductPaser;
import com.fenvoro.ui.FundDetailActivity;
import com.fenvoro.widget.DropDownMenu;
import com.fenvoro.widget.IXListViewLoadMore;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.OnMenuSelectedListener;
import com.fenvoro.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimuListFragment extends BaseFragment implements
		IXListViewLoadMore, OnMenuSelectedListener {

	/**
	 * Request IDs route each response in the callbacks below, so every value must stay distinct.
	 */
	private final int REQUEST_ID_GetFundType = 1;
	private final int REQUEST_ID_GetfundManager = 2;
	private final int REQUEST_ID_GetfundCompany = 3;
	private final int REQUEST_ID_GetannualYield = 6;
	private final int REQUEST_ID_GetProduct = 4;
	private final int REQUEST_ID_GetProduct_LoadMore = 5;
	/**
	 * pageIndex is the next product page to fetch; it is reset to 1 for a fresh load and raised
	 * after each successful product response.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private int pageIndexCompany = 1;
	private int pageSizeCompany = 10;
	/**
	 * Default column titles, in the same order as the option lists passed to the menu in
	 * setMenuData and as the RowKind cases 0 to 3 in onSelected.
	 */
	final String[] stringsType = { "基金经理", "基金公司", "基金类型", "年化收益" };

	private XListView list_view;
	private List<HotProducts> listProduct;
	private List<FundType> listFundType, listfundManager, listfundCompany,
			listannualYield;
	private DropDownMenu mMenu;
	private FundListAdapter adapter;
	private LoadingView loadingView;
	/**
	 * Current filter values sent with product requests; they stay null until an option is picked,
	 * and an empty string means no limit.
	 */
	private String StrFundCompany, StrFundKind, StrFundManager,
			StringAnnualYield;

	private View hearderView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_product_private, null);
		init();
		return view;
	}

	protected void init() {
		mMenu = (DropDownMenu) view.findViewById(R.id.menu);
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		list_view = (XListView) view.findViewById(R.id.list_view);
		initGetData();
		initMenuView();
		// Retry reissues all five requests, since a failure of any of them shows the failed view.
		loadingView.setOnHandlerListener(new LoadHandler(activity) {

			@Override
			public void onTryAgain() {
				initGetData();
			}
		});

		// The intro dialog is shown while the cached "simuFirstShow" flag is false;
		// onHiddenChanged repeats the same check when the fragment is shown again.
		if (!CacheManager.getBooleanValue("simuFirstShow", false)) {
			SimuFirstFragment.GetInstance().show(getFragmentManager(), "");
		}
		listProduct = new ArrayList<HotProducts>();
		listfundManager = new ArrayList<FundType>();
		listfundCompany = new ArrayList<FundType>();
		adapter = new FundListAdapter(activity, listProduct);
		list_view.setAdapter(adapter);
		// Registers this fragment as the load-more listener, so reaching the end calls onLoadMore.
		list_view.setPullLoadEnable(this);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int leng = listProduct.size();
				// Positions are offset by one for the list header, so product index is position -
				// 1; the rows run from 1 to leng.
				if (position >= 1 && position <= leng) {
					final HotProducts product = listProduct.get(position - 1);
					Intent intent = new Intent(activity,
							FundDetailActivity.class);
					intent.putExtra("FundType", 2);
					intent.putExtra("FundCode", product.fundCode);
					startActivityForResult(intent, ProductFragment.OnActivityResult_RefreshList);
					activity.overridePendingTransition(R.anim.activity_in,
							R.anim.activity_out);
				}
			}
		});
	}

	/**
	 * The five requests are sent one after another; setMenuData rechecks all four option lists on
	 * each response, so the menu is built by whichever option response completes the set.
	 */
	private void initGetData() {
		GetType1("product_strategy", REQUEST_ID_GetFundType);
		GetType1("annualYield", REQUEST_ID_GetannualYield);
		GetType2("company", REQUEST_ID_GetfundCompany);
		GetType2("fundManager", REQUEST_ID_GetfundManager);
		pageIndex = 1;
		GetProductList("", "", "", "", pageIndex, pageSize,
				REQUEST_ID_GetProduct);
	}

	private void initMenuView() {
		mMenu.setmMenuCount(4);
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
		mMenu.setDefaultMenuTitle(stringsType);
		mMenu.setShowDivider(true);
		mMenu.setmMenuListBackColor(getResources().getColor(R.color.white));
		mMenu.setmMenuListSelectorRes(R.color.white);
		mMenu.setmArrowMarginTitle(20);
		mMenu.setMenuSelectedListener(this);
	}

	/**
	 * Fetches a dictionary list parsed by FundTypePaser into FundType items; page 1 with size 1000
	 * is requested so that all options arrive in one page.
	 */
	private void GetType1(String type, int RequestCode) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", type);
		requestParams.put("pageIndex", "1");
		requestParams.put("pageSize", "1000");
		RequestInfo info = new RequestInfo(RequestCode,
				"fund/v1/dictionary", requestParams,
				new FundTypePaser(), this);
		HttpUtils.requestGetData(activity, requestParams, info);
	}

	// 基金公司，基金经理
	private void GetType2(String type, int RequestCode) {
		// The listOption response goes to the plain BasePaser, and setMenuData later reads its raw
		// "resultList" array of strings.
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", type);
		requestParams.put("pageIndex", "1");
		requestParams.put("pageSize", "1000");
		RequestInfo info = new RequestInfo(RequestCode,
				"privateFund/v1/listOption", requestParams,
				new BasePaser(), this);
		HttpUtils.requestGetData(activity, requestParams, info);
	}

	// 私募基金产品列表
	private void GetProductList(String manager, String company,
			String fundType, String yield, int pageIndex, int pageSize,
			int requestID) {
		// Empty filter strings ask for unfiltered results, as initGetData does for the first load.
		RequestParams requestParams = new RequestParams();
		requestParams.put("manager", manager);
		requestParams.put("company", company);
		requestParams.put("fundType", fundType);
		requestParams.put("yield", yield);
		requestParams.put("pageIndex", String.valueOf(pageIndex));
		requestParams.put("pageSize", String.valueOf(pageSize));
		RequestInfo info = new RequestInfo(requestID,
				"privateFund/v1/list", requestParams,
				new HotProductPaser(), this);
		HttpUtils.requestGetData(activity, requestParams, info);
	}

	private void initHeaderView(String totleSize) {
		// The old header is removed first so that only one header row exists; item clicks rely on
		// the product rows starting at position 1.
		if (hearderView != null) {
			list_view.removeHeaderView(hearderView);
		}
		hearderView = mInflater.inflate(R.layout.header_productlist, null);
		TextView tv_totleSize = (TextView) hearderView
				.findViewById(R.id.tv_totleSize);
		// getString with a format argument already fills in totleSize, so String.format only
		// copies the result.
		String Strtip = String.format(activity.getResources().getString(
				R.string.txt_num_product, totleSize));
		tv_totleSize.setText(Strtip);
		list_view.addHeaderView(hearderView);
	}

	/**
	 * Reads "totalSize" from the raw response JSON; if the key is missing, the JSONException is
	 * caught and the header stays as it was, and an empty value also leaves it unchanged.
	 */
	private void SetTotleSize(BasePaser parser) {
		String obj = parser.getobj();
		try {
			JSONObject objarray = new JSONObject(obj);
			String totalSize = objarray.getString("totalSize");
			if (!TextUtils.isEmpty(totalSize)) {
				initHeaderView(totalSize);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i("wx", ">>onHiddenChanged>>" + hidden);
		if (!hidden
				&& !CacheManager.getBooleanValue("simuFirstShow", false)) {
			SimuFirstFragment.GetInstance().show(getFragmentManager(), "");
		}
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		switch (requestId) {
		// A fresh product load shows the loading view and turns pull-loading back on, since a
		// short earlier page may have switched it off.
		case REQUEST_ID_GetProduct:
			loadingView.startLoading();
			list_view.setPullLoadEnable(this);
			break;
		}
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		// When the server reports failure, its message is shown in a dialog for every request
		// type.
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_ID_GetFundType:
			case REQUEST_ID_GetfundCompany:
			case REQUEST_ID_GetfundManager:
			case REQUEST_ID_GetannualYield:
				setMenuData(parser, requestId);
				break;
			case REQUEST_ID_GetProduct:
				loadingView.finished();
				SetTotleSize(parser);
				HotProductPaser productpaser = (HotProductPaser) parser;
				// listProduct now refers to the parser's list, so later load-more appends and item
				// clicks work on that same list.
				listProduct = productpaser.getList();
				// After page 1 loads, pageIndex becomes 2, so the first onLoadMore asks for page
				// 2.
				pageIndex++;
				adapter.SetData(listProduct, 2);
				Log.i("wx", ">>listProduct>>" + listProduct.size());
				// A page with fewer than 10 items counts as the last one: for example, 7 rows
				// switch pull-loading off.
				if (productpaser.getList() == null
						|| productpaser.getList().size() < 10) {
					list_view.disablePullLoad();
				}
				break;
			case REQUEST_ID_GetProduct_LoadMore:
				HotProductPaser mproductpaser = (HotProductPaser) parser;
				// pageIndex rises even when the page comes back empty.
				pageIndex++;
				if (mproductpaser.getList() != null
						&& mproductpaser.getList().size() > 0) {
					listProduct.addAll(mproductpaser.getList());
					adapter.notifyDataSetChanged();
				}
				if (mproductpaser.getList() == null
						|| mproductpaser.getList().size() < 10) {
					list_view.disablePullLoad();
				}
				break;
			default:
				break;
			}
		} else {
			CommonFunction.ShowDialog(activity, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse,
			int requestId) {
		// Any failed request, including the option lists, replaces the content with the failed
		// view.
		loadingView.showFaildView();
		return super.onResponseError(e, errorResponse, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		loadingView.finished();
		switch (requestId) {
		// Load-more responses also end the list's footer loading state, whatever their result.
		case REQUEST_ID_GetProduct_LoadMore:
			list_view.stopLoadMore();
			break;
		}
		return super.onFinishRequest(requestId);
	}

	/**
	 * Dictionary responses are taken as already-parsed FundType lists, while manager and company
	 * responses are built here from their raw JSON.
	 */
	private void setMenuData(BasePaser parser, int requestId) {
		String obj = null;
		if (requestId == REQUEST_ID_GetFundType
				|| requestId == REQUEST_ID_GetannualYield) {
			FundTypePaser fundtypePaser = (FundTypePaser) parser;
			if (requestId == REQUEST_ID_GetFundType) {
				listFundType = fundtypePaser.getList();
			} else {
				listannualYield = fundtypePaser.getList();
			}
		} else {
			obj = parser.getobj();
			try {
				JSONObject objarray = new JSONObject(obj);
				// Each entry is a plain name; its code is just its index ("0", "1", ...), which
				// only has to differ from the "-1" used for no limit.
				JSONArray data = objarray.getJSONArray("resultList");
				if (data != null && data.length() > 0) {
					if (requestId == REQUEST_ID_GetfundManager) {
						// Clearing before refilling keeps a retry from doubling the entries.
						listfundManager.clear();
						for (int i = 0; i < data.length(); i++) {
							FundType item = new FundType();
							item.name = data.getString(i);
							item.code = String.valueOf(i);
							listfundManager.add(item);
						}
					} else {
						listfundCompany.clear();
						for (int i = 0; i < data.length(); i++) {
							FundType item = new FundType();
							item.name = data.getString(i);
							item.code = String.valueOf(i);
							listfundCompany.add(item);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The menu is only filled once all four lists are non-empty; the manager and company lists
		// start empty, not null.
		if (listFundType != null && listFundType.size() > 0
				&& listfundManager != null && listfundManager.size() > 0
				&& listfundCompany != null && listfundCompany.size() > 0
				&& listannualYield != null && listannualYield.size() > 0) {
			// One shared "不限" item with code -1 heads every column and maps to an empty filter in
			// onSelected.
			FundType Nolimit = new FundType();
			Nolimit.name = "不限";
			Nolimit.code = "-1";
			addNolimit(listFundType, Nolimit);
			addNolimit(listfundManager, Nolimit);
			addNolimit(listfundCompany, Nolimit);
			addNolimit(listannualYield, Nolimit);
			List<List<FundType>> totleList = new ArrayList<List<FundType>>();
			totleList.add(listfundManager);
			totleList.add(listfundCompany);
			totleList.add(listFundType);
			totleList.add(listannualYield);
			mMenu.setmMenuItems(totleList);
		}

	}

	private void addNolimit(List<FundType> list, FundType Nolimit) {
		// Checking the first item keeps repeated menu builds from inserting "不限" twice; get(0) is
		// safe only because the caller has already checked that the list is non-empty.
		if (!"-1".equals(list.get(0).code)) {
			list.add(0, Nolimit);
		}
	}

	/**
	 * Reloads from page 1 with the current filters; the product response then replaces the whole
	 * list.
	 */
	public void GetInitData() {
		pageIndex = 1;
		GetProductList(StrFundManager, StrFundCompany, StrFundKind,
				StringAnnualYield, pageIndex, pageSize, REQUEST_ID_GetProduct);
	}

	@Override
	public void onLoadMore() {
		// Uses the current filters and pageIndex, so appended pages match the filtered first page.
		GetProductList(StrFundManager, StrFundCompany, StrFundKind,
				StringAnnualYield, pageIndex, pageSize,
				REQUEST_ID_GetProduct_LoadMore);
	}

	@Override
	public void onSelected(View listview, int RowKind, FundType Column) {
		switch (RowKind) {
		case 0:
			StrFundManager = Column.name;
			if (Column.code.equals("-1")) {
				StrFundManager = "";
			}
			break;
		case 1:
			StrFundCompany = Column.name;
			if (Column.code.equals("-1")) {
				StrFundCompany = "";
			}
			break;
		case 2:
			StrFundKind = Column.code;
			if (Column.code.equals("-1")) {
				StrFundKind = "";
			}
			break;
		case 3:
			StringAnnualYield = Column.code;
			if (StringAnnualYield.equals("-1")) {
				StringAnnualYield = "";
			}
			break;
		default:
			break;
		}
		// Every selection triggers a fresh page-1 load with all stored filters.
		GetInitData();
	}

}
