/*
 * Lets the user pick a fund to buy from either a paged list of recommended funds or paged search
 * results driven by the text box. A tapped fund triggers a risk-level check, and only then does
 * the payment selection screen open. The requestID field records which list was last loaded
 * successfully and decides which adapter item clicks read, what onLoadMore fetches and whether the
 * loading view is shown. Hot funds page through pageIndex and search results through
 * queryPageIndex, both 10 items per page. pendingFirstSearches pairs each first-page search with
 * its reply so that reply replaces the results rather than appending to them.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.widget.LoadMoreOverScrollListView;
import com.fenvoro.R;
import com.fenvoro.adapter.FundBuyListAdapter;
import com.fenvoro.adapter.QueryAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.HotProducts;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.entity.QueryFund;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.HotProductPaser;
import com.fenvoro.responseparser.QueryFundListPaser;
import com.fenvoro.widget.LoadingView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FundBuyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		View.OnTouchListener, OnLoadMoreListener {

	private LoadingView loadingView;
	private AutoCompleteTextView autoseach;
	private LoadMoreOverScrollListView listview;
	private ImageView deleteBtn;
	private FundBuyListAdapter buyFundAdapter;
	private List<HotProducts> hotlist;
	private List<QueryFund> listQueryProduct;
	private QueryAdapter queryAdapter;

	/**
	 * Next hot-fund page to request; while it is 1 the next reply replaces the list rather than
	 * appending.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private String keyword;
	private final int REQUEST_ID_GetHotProduct = 1;
	private final int REQUEST_ID_SearchHotProduct = 2;
	/**
	 * Id of the list type last loaded successfully, or 0 before any reply; at 0 onLoadMore fetches
	 * nothing and an item click leaves strFundCode unchanged.
	 */
	private int requestID;
	private final int REQUEST_ID_CheckAccountLevel = 5;
	/**
	 * Fund code of the last tapped item, sent with the risk check and then passed on to the
	 * purchase screen.
	 */
	private String strFundCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_fund);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		autoseach = (AutoCompleteTextView) findViewById(R.id.autoseach);
		deleteBtn = (ImageView) findViewById(R.id.delete_btn);
		listview = (LoadMoreOverScrollListView) findViewById(R.id.fund_list);
		autoseach.setOnTouchListener(this);
		autoseach.addTextChangedListener(textWatcher);
		listview.setDivider(null);
		listview.setDividerHeight(0);
		listview.setOnItemClickListener(this);
		listview.setOnLoadMoreListener(this);
		listview.setAdapter(buyFundAdapter = new FundBuyListAdapter());// 默认显示热销产品信息
		deleteBtn.setOnClickListener(this);
		QueryDataHotProducts();
	}

	@Override
	public void onLoadMore(LoadMoreable listView) {
		if (requestID == REQUEST_ID_GetHotProduct) {
			QueryDataHotProducts();
		} else if (requestID == REQUEST_ID_SearchHotProduct) {
			SearchDataHotProducts(keyword);
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			textChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (requestID == REQUEST_ID_GetHotProduct) {
			// The adapter read here follows requestID, the list type last loaded, rather than the
			// adapter currently attached.
			HotProducts product = (HotProducts) buyFundAdapter.getItem(position);
			this.strFundCode = product.fundCode;
		} else if (requestID == REQUEST_ID_SearchHotProduct) {
			QueryFund queryFund = (QueryFund) queryAdapter.getItem(position);
			this.strFundCode = queryFund.fundCode;
		}
		CheckAccountLevel();
	}

	// 检测账户风险
	private void CheckAccountLevel() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("clientId", LoginInfo.GetInstance().clientId);
		requestParams.put("fundCode", strFundCode);
		// The reply is handled in onResponseSuccess under REQUEST_ID_CheckAccountLevel, which
		// decides whether BuyFund shows a warning.
		RequestInfo info = new RequestInfo(REQUEST_ID_CheckAccountLevel, "account/v1/riskLevel", requestParams,
				new BasePaser(), this, true);
		HttpUtils.requestPostData(this, requestParams, info);
	}

	private void BuyFund( boolean isMatch) {
		final Intent intent = new Intent(this, FundBuySelectPayActivity.class);
		intent.putExtra("fundcode", this.strFundCode);
		if (isMatch) { // 风险能力足够
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		} else {
			// When the risk level does not match, the purchase screen opens only after the user
			// confirms in this dialog; cancel passes no action.
			String tips = String.format(getResources().getString(R.string.txt_risk_tipsss, strFundCode));
			CommonFunction.ShowDialogWithFinishAndAction(context, tips, "购买", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Utils.isFastDoubleClick()) {
						startActivity(intent);
						overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
					}
				}
			}, "取消", null);
		}
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isFastDoubleClick()){
			switch (v.getId()) {
			case R.id.delete_btn:
				// Clearing the text also fires the text watcher, which switches back to the hot
				// list; the resets below repeat that directly.
				autoseach.setText(null);
				autoseach.clearFocus();
				pageIndex = 1;
				queryPageIndex = 1;
				listview.setAdapter(buyFundAdapter);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch to the text box's own handling.
		return false;
	}

	private int queryPageIndex = 1;
	/**
	 * Count of first-page search requests still awaiting a reply; decremented on any search reply,
	 * successful or failed, and on transport errors.
	 */
	private int pendingFirstSearches;

	/**
	 * Every change resets search paging; an empty box returns to the hot list without sending a
	 * request, and with pageIndex 1 the next load-more refetches page one and replaces the list,
	 * while any other text sends a first-page search.
	 */
	private void textChanged() {
		keyword = autoseach.getText().toString().trim();
		queryPageIndex = 1;
		if (TextUtils.isEmpty(keyword)) {
			deleteBtn.setVisibility(View.GONE);
			pageIndex = 1;
			requestID = REQUEST_ID_GetHotProduct;
			listview.setAdapter(buyFundAdapter);
		} else {
			deleteBtn.setVisibility(View.VISIBLE);
			SearchDataHotProducts(keyword);
		}
	}

	/***
	 * @Description: 初始化时获取热销基金
	 **/
	private void QueryDataHotProducts() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageIndex", String.valueOf(pageIndex));
		requestParams.put("pageSize", String.valueOf(pageSize));
		RequestInfo info = new RequestInfo(REQUEST_ID_GetHotProduct, "home/v1/queryAdviseFund", requestParams,
				new HotProductPaser(), this);
		HttpUtils.requestGetData(this, requestParams, info);
	}

	/***
	 * @Description: 根据输入框搜索基金信息
	 **/
	private void SearchDataHotProducts(String SearchContent) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageIndex", String.valueOf(queryPageIndex));
		requestParams.put("pageSize", String.valueOf(pageSize));
		requestParams.put("searchCondition", SearchContent);
		// Example: typing "ab" quickly sends two page-1 searches and raises the count to 2; each
		// search reply arriving while the count is above zero is treated as a first page and
		// replaces the results.
		if (queryPageIndex == 1)
			pendingFirstSearches++;
		RequestInfo info = new RequestInfo(REQUEST_ID_SearchHotProduct, "home/v1/queryFundList", requestParams,
				new QueryFundListPaser(), this);
		HttpUtils.requestPostData(this, requestParams, info);
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		// Tests the field, not the request's own id, so the loading view appears only while search
		// results are the current list; the first search typed from the hot list shows no spinner.
		if (requestID == REQUEST_ID_SearchHotProduct){
			loadingView.startLoading();
		}
		return super.onBeforeRequest(requestId);
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		// Computed before the success check so a failed search reply still lowers the pending
		// count.
		boolean firstSearchPage = requestId == REQUEST_ID_SearchHotProduct && pendingFirstSearches > 0;
		if (firstSearchPage)
			pendingFirstSearches--;
		if (parser.getResultSuccess()) { // 根据请求编号作不同的处理
			switch (requestId) {
			case REQUEST_ID_GetHotProduct: // 热销基金列表
				HotProductPaser hotpaser = (HotProductPaser) parser;
				// Example: a first reply of 10 items attaches the hot adapter and sets its list,
				// keeps hasMore true and moves pageIndex to 2; a later reply of 4 items is
				// appended and hasMore turns false.
				if (pageIndex == 1) {
					listview.setAdapter(buyFundAdapter);
					hotlist = hotpaser.getList();
					buyFundAdapter.setList(hotlist);
				} else {
					hotlist = hotpaser.getList();
					buyFundAdapter.addAll(hotlist);
				}
				listview.setHasMore(hotlist.size() < 10 ? false : true);
				requestID = requestId;
				pageIndex++;
				break;
			case REQUEST_ID_SearchHotProduct: // 根据输入显示相关搜索值
				QueryFundListPaser query = (QueryFundListPaser) parser;
				listQueryProduct = query.getList();
				// A first-page reply attaches the search adapter if another one is showing and
				// replaces its items; later pages are appended, skipping a null list.
				if (firstSearchPage) {
					if (queryAdapter == null)
						queryAdapter = new QueryAdapter();
					if (!(listview.getAbsAdapter() instanceof QueryAdapter))
						listview.setAdapter(queryAdapter);
					queryAdapter.setList(listQueryProduct);
				} else {
					if (listQueryProduct != null)
						queryAdapter.addAll(query.getList());
				}
				listview.setHasMore(query.isHasNext());
				requestID = requestId;
				// After a first page the next request is page 2 whatever queryPageIndex held;
				// otherwise it advances by one.
				queryPageIndex = firstSearchPage ? 2 : queryPageIndex + 1;
				break;
			case REQUEST_ID_CheckAccountLevel:
				String obj = parser.getobj();
				try {
					JSONObject jobj = new JSONObject(obj);
					// Only an isMatch of "1" counts as a match; any other or missing value opens
					// the warning dialog, and an unparsable body leaves the click with no effect
					// beyond the printed stack trace.
					String isMatch = jobj.optString("isMatch");
					BuyFund("1".equals(isMatch));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			default:
				break;
			}
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
		// Keeps the pending count balanced when a search fails in transport and so gets no reply.
		if (requestId == REQUEST_ID_SearchHotProduct && pendingFirstSearches > 0)
			pendingFirstSearches--;
		return super.onResponseError(e, errorResponse, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// Every request completes the list's load-more state, but the loading view is dismissed
		// only in search mode, matching onBeforeRequest.
		if (requestID == REQUEST_ID_SearchHotProduct)
			loadingView.finished();
		listview.loadMoreComplete();
		return super.onFinishRequest(requestId);
	}

}
