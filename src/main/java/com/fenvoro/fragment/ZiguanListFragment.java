/*
 * Shows a paged product list filtered through a six-column drop-down menu. On creation it sends
 * six option requests (five to fund/v1/dictionary, one to assetFund/v1/listOption) and a
 * first-page request to assetFund/v1/list. Every response returns through the BaseFragment
 * callbacks and is routed by request ID. The menu is filled only once all six option lists have
 * arrived non-empty. Picking an item stores that column's filter and reloads page one, while
 * load-more requests pageIndex with the same filters and appends the results.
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
import com.fenvoro.common.CommonFunction;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ZiguanListFragment extends BaseFragment implements OnMenuSelectedListener,
		IXListViewLoadMore {

	/**
	 * IDs that tell responses apart in the shared callbacks: 1 to 6 are menu option lists, 7
	 * replaces the product list and 8 appends a page to it.
	 */
	private final int REQUEST_ID_GetminMoney = 1, REQUEST_ID_Getmonth = 2,
			REQUEST_ID_Getyield = 3, REQUEST_ID_GetpayInterest = 4,
			REQUEST_ID_GetinvestField = 5, REQUEST_ID_GetcompanyName = 6,
			REQUEST_ID_GetProduct = 7, REQUEST_ID_GetProduct_LoadMore = 8;

	/**
	 * Default column titles, in the same order as the option lists passed to setmMenuItems and the
	 * column numbers handled in onSelected.
	 */
	protected String[] strings = { "认购起点", "产品期限", "预期收益", "付息方式", "投资领域","信托公司" };
	
	private FundListAdapter adapter;
	protected DropDownMenu mMenu;
	
	protected LoadingView loadingView;
	protected XListView list_view;
	private View hearderView;

	private List<FundType> listminMoney,listmonth,listyield,listpayInterest,listinvestField,listcompanyName;
	private List<HotProducts> listProduct;
	/**
	 * pageIndex is the next page to request. The end-of-list checks in onResponseSuccess compare
	 * against a literal 10, which matches pageSize.
	 */
	private int pageIndex = 1 , pageSize = 10 ;
	/**
	 * Current filter values: null until a column is picked, empty for "不限"; companyName holds an
	 * item name, the others hold codes.
	 */
	private String minMoney,month,yield,payInterest,investField,companyName ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_product_jijin, null);
		init();
		return view;
	}

	protected void init() {
		mMenu = (DropDownMenu) view.findViewById(R.id.menu);
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		list_view = (XListView) view.findViewById(R.id.list_view);
		initGetData();
		initMenuView();
		// A retry from the failure view sends all seven requests again.
		loadingView.setOnHandlerListener(new LoadHandler(activity) {

			@Override
			public void onTryAgain() {
				initGetData();
			}

		});
		
		// Empty starting lists; setMenuData swaps each option list for the parser's list, and a
		// fresh page swaps listProduct.
		listProduct = new ArrayList<HotProducts>();
		listminMoney = new ArrayList<FundType>();
		listmonth = new ArrayList<FundType>();
		listyield = new ArrayList<FundType>();
		listpayInterest = new ArrayList<FundType>();
		listinvestField = new ArrayList<FundType>();
		listcompanyName = new ArrayList<FundType>();
		
		// Load-more appends to whatever list listProduct refers to, which is the list last handed
		// to SetData.
		adapter = new FundListAdapter(activity, listProduct);
		list_view.setAdapter(adapter);
        // Registers this fragment's onLoadMore as the pull-up handler; onBeforeRequest repeats the
        // call so a later fresh load re-enables it.
        list_view.setPullLoadEnable(this);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int leng = listProduct.size();
				// The item position counts the header row added by initHeaderView, so the list
				// index is one less; the rows run from 1 to leng.
				if(position >= 1 && position <= leng){
					HotProducts product = listProduct.get(position-1);
					Intent intent = new Intent(activity, Xintuo_ZiguanDetailActivity.class);
					intent.putExtra("FundType", 4);
					intent.putExtra("FundCode", product.fundCode);
					startActivityForResult(intent, ProductFragment.OnActivityResult_RefreshList);
					activity.overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
				}
			}
		});
	}
	    
	/**
	 * Runs from init and from try-again, so filters and paging start over with the menu.
	 */
	protected void initGetData() {
		GetDicType("subscription_point",REQUEST_ID_GetminMoney);
		GetDicType("deposit_term",REQUEST_ID_Getmonth);
		GetDicType("expected_yield_zg",REQUEST_ID_Getyield);
		GetDicType("pay_interest",REQUEST_ID_GetpayInterest);
		GetDicType("investment",REQUEST_ID_GetinvestField);
		GetTrustListOption("company",REQUEST_ID_GetcompanyName);
		// The option responses rebuild the menu with every column back at "不限", so the filters
		// are cleared with it and later load-more pages stay unfiltered too.
		minMoney = month = yield = payInterest = investField = companyName = null;
		pageIndex = 1;
		// The first page sends empty strings for every filter.
		GetProductList("","","","","","",pageIndex,pageSize,REQUEST_ID_GetProduct);
	}

	private void initMenuView() {
		// 筛选菜单初始化设置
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
	 * subscription_point  认购起点
	 * deposit_term 产品期限
	 * expected_yield_zg 预期收益
	 * pay_interest  付息方式
	 * investment 投资领域
	 */
	private void GetDicType(String type,int RequestCode){
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", type);
		// The response comes back to this fragment under RequestCode and is parsed by
		// FundTypePaser.
		RequestInfo requestInfo = new RequestInfo(RequestCode,"fund/v1/dictionary", requestParams, new FundTypePaser(), this);
		HttpUtils.requestGetData(activity, requestParams, requestInfo);
	}
	
	/**
	 * company 公司 
	 */
	private void GetTrustListOption(String type,int RequestCode){
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", type);
		// Same parser and callback path as GetDicType, but for a different endpoint.
		RequestInfo requestInfo = new RequestInfo(RequestCode, "assetFund/v1/listOption", requestParams, new FundTypePaser(), this);
		HttpUtils.requestGetData(activity, requestParams, requestInfo);
	}
	
	private void GetProductList(String minMoney,String month,String yield,String payInterest,
			String investField, String companyName,int pageIndex,int pageSize,int requestID){
		RequestParams requestParams = new RequestParams();
		requestParams.put("minMoney", minMoney);
		requestParams.put("month", month);
		requestParams.put("yield", yield);
		requestParams.put("payInterest", payInterest);
		requestParams.put("investField", investField);
		requestParams.put("companyName", companyName);
		// Page numbers are sent as strings, like the filters.
		requestParams.put("pageIndex", String.valueOf(pageIndex));
		requestParams.put("pageSize", String.valueOf(pageSize));
		RequestInfo requestInfo = new RequestInfo(requestID,"assetFund/v1/list", requestParams, new HotProductPaser(), this);
		HttpUtils.requestGetData(activity, requestParams, requestInfo);
	}
	
	private void initHeaderView(String totleSize) {
		// Removes the previous header so the list keeps exactly one count row, which keeps the
		// click offset of one correct.
		if (hearderView != null) {
			list_view.removeHeaderView(hearderView);
		}
		hearderView = mInflater.inflate(R.layout.header_productlist, null);
		TextView tv_totleSize = (TextView) hearderView
				.findViewById(R.id.tv_totleSize);
		String Strtip = String.format(activity.getResources().getString(R.string.txt_num_product, totleSize));
		tv_totleSize.setText(Strtip);
		list_view.addHeaderView(hearderView);

	}
	
	
	private void SetTotleSize(BasePaser parser) {
		String obj = parser.getobj();
		try {
			// Reads totalSize from the raw JSON body. If the key is missing or the JSON is bad,
			// the exception is caught and the old header stays.
			String totalSize = new JSONObject(obj).getString("totalSize");
			if(!TextUtils.isEmpty(totalSize)){
				initHeaderView(totalSize);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onBeforeRequest(int requestId) {
		// Only fresh loads show the loading view and re-enable load-more, since an earlier short
		// page may have disabled it.
		if (requestId == REQUEST_ID_GetProduct) {
			loadingView.startLoading();
			list_view.setPullLoadEnable(this);
		}
		return super.onBeforeRequest(requestId);
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		// A response reporting failure only shows its message; the list and menu stay as they
		// were.
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_ID_GetminMoney:
			case REQUEST_ID_Getmonth:
			case REQUEST_ID_Getyield:
			case REQUEST_ID_GetpayInterest:
			case REQUEST_ID_GetinvestField:
			case REQUEST_ID_GetcompanyName:
				setMenuData(parser,requestId);
				break;
			case REQUEST_ID_GetProduct:
				SetTotleSize(parser);
				loadingView.finished();
				HotProductPaser productpaser = (HotProductPaser)parser;
				// A fresh page replaces the list, and pageIndex moves from 1 to 2. Ten items leave
				// load-more on; seven items turn it off below.
				listProduct = productpaser.getList();
				pageIndex ++ ;
				adapter.SetData(listProduct, 4);
				Log.i("wx", ">>listProduct>>"+listProduct.size());
				if (productpaser.getList() == null|| productpaser.getList().size() < 10) {
					list_view.disablePullLoad();
				}
				break;
			case REQUEST_ID_GetProduct_LoadMore:
				HotProductPaser mproductpaser = (HotProductPaser)parser;
				// pageIndex advances even when the page comes back empty.
				pageIndex ++ ;
				if (mproductpaser.getList() != null&& mproductpaser.getList().size() > 0) {
					listProduct.addAll(mproductpaser.getList());
					adapter.notifyDataSetChanged();
		        }
				// A null or short page means no later page exists, so pull-up stops triggering
				// requests.
				if (mproductpaser.getList() == null|| mproductpaser.getList().size() < 10) {
					list_view.disablePullLoad();
				}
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
		// Any request error, including an option or load-more request, switches to the failure
		// view with its retry.
		loadingView.showFaildView();
		return super.onResponseError(e, errorResponse, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// Called at the end of every request, so the loading view is cleared whatever the outcome.
		loadingView.finished();
		if (requestId == REQUEST_ID_GetProduct_LoadMore) {
			// Only load-more requests show the pull-up footer that needs stopping.
			list_view.stopLoadMore();
		}
		return super.onFinishRequest(requestId);
	}

	private void setMenuData(BasePaser parser,int requestId) {
		FundTypePaser fundtypePaser = (FundTypePaser) parser;
		// The final else covers the company request; this method is only reached for the six
		// option IDs.
		if(requestId == REQUEST_ID_GetminMoney)
			listminMoney = fundtypePaser.getList();
		else if(requestId == REQUEST_ID_Getmonth)
			listmonth = fundtypePaser.getList();
		else if(requestId == REQUEST_ID_Getyield)
			listyield = fundtypePaser.getList();
		else if(requestId == REQUEST_ID_GetpayInterest)
			listpayInterest = fundtypePaser.getList();
		else if(requestId == REQUEST_ID_GetinvestField)
			listinvestField = fundtypePaser.getList();
		else
			listcompanyName = fundtypePaser.getList();
		
		// 所有筛选项都加载完成后，统一加上“不限”选项并设置菜单
		if(listminMoney!=null&&listminMoney.size()>0&&
				listmonth!=null&&listmonth.size()>0&&
				listyield!=null&&listyield.size()>0&&
				listpayInterest!=null&&listpayInterest.size()>0&&
				listinvestField!=null&&listinvestField.size()>0&&
				listcompanyName!=null&&listcompanyName.size()>0
				){
			// One shared "不限" item with code "-1" is placed at the head of every column.
			FundType Nolimit = new FundType();
			Nolimit.name ="不限";
			Nolimit.code = "-1";
			addNolimit(listminMoney, Nolimit);
			addNolimit(listmonth, Nolimit);
			addNolimit(listyield, Nolimit);
			addNolimit(listpayInterest, Nolimit);
			addNolimit(listinvestField, Nolimit);
			addNolimit(listcompanyName, Nolimit);
			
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
	
	private void addNolimit(List<FundType> list, FundType nolimit) {
		// Prevents a second "不限" entry. For example, when a retry replaces one list and refills
		// the menu, the other five already start with "-1" and are skipped.
		if (list.isEmpty() || !"-1".equals(list.get(0).code)) {
			list.add(0, nolimit);
		}
	}
	
	public void GetInitData() {
		// Reuses the stored filters, so fields never picked are still sent as null.
		pageIndex = 1;
		GetProductList(minMoney,month,yield,payInterest,investField,companyName,pageIndex,pageSize,REQUEST_ID_GetProduct);
	}
	
	
	@Override
	public void onSelected(View listview, int RowIndex, FundType ColumnIndex) {
		Log.i("wx", "select " + ColumnIndex.name + " column and " + RowIndex+ " row");
		// RowIndex is the menu column (0 to 5, in title order) and ColumnIndex is the item chosen
		// in it.
		switch (RowIndex) {
		case 0:
			minMoney = ColumnIndex.code;
			// The "-1" code of "不限" becomes an empty string, which clears that filter.
			if(minMoney.equals("-1")) minMoney ="" ;
			break;
		case 1:
			month = ColumnIndex.code;
			if(month.equals("-1")) month ="" ;
			break;
		case 2:
			yield = ColumnIndex.code;
			if(yield.equals("-1")) yield ="" ;
			break;
		case 3:
			payInterest = ColumnIndex.code;
			if(payInterest.equals("-1")) payInterest ="" ;
			break;
		case 4:
			investField = ColumnIndex.code;
			if(ColumnIndex.code.equals("-1")) investField ="" ;
			break;

		case 5:
			// The company filter sends the item's name, not its code.
			companyName = ColumnIndex.name;
			if(ColumnIndex.code.equals("-1")) companyName ="" ;
			break;
		}
		// Each selection reloads from page one with all current filters.
		GetInitData();
	}

	@Override
	public void onLoadMore() {
		// pageIndex already points past the last page loaded, so this asks for the next page with
		// the current filters.
		GetProductList(minMoney,month,yield,payInterest,investField,companyName,pageIndex,pageSize,REQUEST_ID_GetProduct_LoadMore);
	}
}
