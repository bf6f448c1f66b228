/*
 * Lists fund trade records of one type, page by page, and lets the user switch type from a
 * drop-down opened by tapping the title. getInitData resets paging, stores the type code and asks
 * for the first page, and onLoadMore asks for the next page with the same code. Both requests go
 * through getData to "tjb/v1/listTjbTrade". onResponseSuccess replaces or appends adapter items
 * depending on the request id, and advances pageIndex after each successful page. onFinishRequest
 * then sets the empty view and ends the loading indicators, and tapping a row opens
 * TjbTradeDetailActivity with that row's type name, time and balance.
 */
package com.fenvoro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.widget.LoadMoreOverScrollListView;
import com.fenvoro.R;
import com.fenvoro.adapter.TradeListAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.TradeItem;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.TradeListInfoParse;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.ListEmptyView;
import com.fenvoro.widget.LoadingView;

public class TjbCashInListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnLoadMoreListener {
	
	/**
	 * Id for a first-page request; its reply replaces the whole list.
	 */
	private static final int REQUEST_GETDATALIST = 1;
	/**
	 * Next page to request. It starts at 1 and is bumped only after a successful reply, so a
	 * failed load-more asks for the same page again.
	 */
	private int pageIndex = 1;
	private TradeListAdapter adapter;
	/**
	 * Type codes sent as typeCode; the popup's into, outto and income options select these.
	 */
	private static final String CASHIN = "6";
	private static final String CASHOUT = "7";
	private static final String INCOME = "8";
	/**
	 * Type of the current listing, shared by first-page and load-more requests.
	 */
	private String code;

	private int pageSize = 10;
	private LoadMoreOverScrollListView listView;
	/**
	 * Id for an appended page; its reply is added to the end of the list.
	 */
	private static final int REQUEST_ID_LoadMore = 2;
	private LoadingView loadingView;
	ActionBar actionbar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashinlist_layout);
		initView();
		// The screen opens on transfer-in records.
		getInitData(CASHIN);
	}

	private void initView() {
		actionbar = (ActionBar) findViewById(R.id.actionBar);
		listView = (LoadMoreOverScrollListView) findViewById(R.id.listview);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnLoadMoreListener(this);
		listView.setAdapter(adapter = new TradeListAdapter());
		listView.setOnItemClickListener(this);
		
		// setCompoundDrawables draws nothing without bounds, so the arrow is sized to its own
		// minimum width and height first.
		Drawable products = getResources().getDrawable(R.drawable.arrow_down_white);
		products.setBounds(0, 0, products.getMinimumWidth(), products.getMinimumHeight());
		actionbar.getTitleView().setCompoundDrawables(null, null, products, null);
		actionbar.getTitleView().setCompoundDrawablePadding(5);
		actionbar.getTitleView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					TitlePop pop = new TitlePop(context);
					pop.showAsDropDown(actionbar);
					
				}
			}
		});
	}

	/**
	 * 按当前类型请求一页交易记录
	 */
	private void getData(int pageIndex, int pageSize, int requestID) {
		// Page number and size go out as strings; the reply is parsed by TradeListInfoParse, which
		// onResponseSuccess casts back.
		RequestParams params = new RequestParams();
		params.put("typeCode", code);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		HttpUtils.requestPostData(this, params, new RequestInfo(requestID,"tjb/v1/listTjbTrade", params, new TradeListInfoParse(), this));
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Resets paging for a new type. For example, after pages 1 and 2 of "6" (pageIndex 3),
	 * choosing "7" sets pageIndex to 1 and fetches page 1, and that reply replaces the list.
	 */
	private void getInitData(String codeType){
		pageIndex=1;
		code=codeType;
		getData(pageIndex, pageSize, REQUEST_GETDATALIST);
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		// Only a first-page load shows the full loading view; load-more relies on the list's own
		// footer.
		if (requestId == REQUEST_GETDATALIST)
			loadingView.startLoading();
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			// The cast holds because getData always attaches a TradeListInfoParse.
			TradeListInfoParse info = (TradeListInfoParse) parser;
			switch (requestId) {
			case REQUEST_GETDATALIST:
				// After page 1 succeeds, pageIndex becomes 2, so the next onLoadMore asks for page
				// 2.
				pageIndex++;
				adapter.setList(info.getItems());
				listView.setHasMore(info.isHasNext());
				break;
			case REQUEST_ID_LoadMore:
				pageIndex++;
				// An empty page is not appended, but pageIndex still advances and hasMore follows
				// the server's flag.
				if(info.getItems().size() >0  ){
					adapter.addAll(info.getItems());
				}
				listView.setHasMore(info.isHasNext());
				break;

			}
		} else {
			// On failure pageIndex is left unchanged and the server's message is shown in a
			// dialog.
			CommonFunction.ShowDialog(this, parser.getResponseMsg());
		}

		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// Runs after every request, successful or not, so the empty view matches what the adapter
		// currently holds.
		if (adapter.getList() == null || adapter.getList().isEmpty()) {
			listView.setEmptyView(new ListEmptyView(this, "暂无数据", null,ListEmptyView.EmptyType.empty));
		} else {
			listView.setEmptyView(null);
		}
		loadingView.finished();
		// Only load-more requests end the list footer's loading state.
		if (requestId == REQUEST_ID_LoadMore) {
			listView.loadMoreComplete();
		}
		return super.onFinishRequest(requestId);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		TradeItem item = adapter.getItem(arg2);
		// Positions with no item behind them are ignored.
		if (item != null) {
			Intent intent = new Intent(this, TjbTradeDetailActivity.class);
			intent.putExtra("title", item.typeName);
			intent.putExtra("time", item.dateTime);
			intent.putExtra("number", item.balance);
			startActivity(intent);
		}
	}

	@Override
	public void onLoadMore(LoadMoreable listView) {
		// Uses pageIndex as already advanced by the last successful reply.
		getData(pageIndex,  pageSize, REQUEST_ID_LoadMore);
	}
	
	
	/**
	 * 类型选择弹窗
	 *
	 */
	class TitlePop extends PopupWindow {
		private View parent ;
		EditText keywordview;
		LinearLayout layout;
		/**
		 * Option views from the inflated layout, each given its own click handler below.
		 */
		TextView into,outto,consum,income,frozen;
		Button btn_search;

		public TitlePop(Context context) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			parent = inflater.inflate(R.layout.pop_trade_list_title, null);
			// 设置PopupWindow的View
			this.setContentView(parent);
			// 设置PopupWindow弹窗的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置PopupWindow弹窗的高
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置PopupWindow弹窗可触发的
			this.setFocusable(true);
			// ARGB colour with alpha 0x90 over black, which dims the screen behind the full-screen
			// popup.
			ColorDrawable cd = new ColorDrawable(0x90000000);
			// 背景设置PopupWindow弹窗Drawable
			this.setBackgroundDrawable(cd);
			layout = (LinearLayout) parent.findViewById(R.id.layout);
			into=(TextView) parent.findViewById(R.id.into);
			outto=(TextView) parent.findViewById(R.id.outto);
			consum=(TextView) parent.findViewById(R.id.consum);
			income=(TextView) parent.findViewById(R.id.income);
			frozen=(TextView) parent.findViewById(R.id.frozen);
			
			into.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same rapid-repeat guard as the title tap, so one choice triggers one reload.
					if (!Utils.isFastDoubleClick()) {
						getInitData(CASHIN);
						actionbar.setTitle("转入");
						dismiss();
					}
				}
			});
			outto.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!Utils.isFastDoubleClick()) {
						getInitData(CASHOUT);
						actionbar.setTitle("转出");
						dismiss();
					}
				}
			});
			income.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!Utils.isFastDoubleClick()) {
						getInitData(INCOME);
						actionbar.setTitle("收益");
						dismiss();
					}
				}
			});
			
			consum.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					actionbar.setTitle("消费");
					dismiss();
				}
			});
			frozen.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					actionbar.setTitle("冻结");
					dismiss();
				}
			});
			
			
			
			
			// The content fills the screen, so touches are checked against layout's left, top,
			// width and height. For example, with layout at top 0 and height 400, a release at y
			// 600 dismisses the popup. Returning true consumes every touch.
			parent.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int width=layout.getWidth();
					int height=layout.getHeight();
					int top=layout.getTop();
					int left=layout.getLeft();
					int x = (int) event.getX();
					int y = (int) event.getY();
					// Only the release is checked, so a drag that starts inside layout and ends
					// outside it still dismisses.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (x < left|| x > (left + width) || y < top
								|| y > (top + height)) {
							dismiss();
						}
					}
					return true;
				}
			});
		}

		
	}
}
