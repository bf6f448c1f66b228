/*
 * Shows the trading records of one product as a paged list, with the product id taken from the
 * intent extra "id". onCreate asks for page 1 under the first-load request ID, and onLoadMore asks
 * for the page in pageIndex under the load-more ID. Both go through getRecordData, and their
 * results come back to onResponseSuccess by request ID. That method appends items to listProduct,
 * the list the adapter shows, then moves pageIndex on and turns pull loading off when no pages
 * remain. onFinishRequest hides the loading view, and for load-more requests it also stops the
 * list footer.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.fenvoro.R;
import com.fenvoro.adapter.GuShouRecordListAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.entity.GushouRecord;
import com.fenvoro.entity.GushouRecordList;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.GushouRecordListParser;
import com.fenvoro.widget.IXListViewLoadMore;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class GuShouProductRecordActivity extends BaseActivity implements IXListViewLoadMore{
	private LoadingView loadingView;
	private XListView list_view;
	private GuShouRecordListAdapter adapter;
	/**
	 * The adapter is built on this very list object, so responses append to it in place and
	 * notifyDataSetChanged is enough to redraw.
	 */
	private List<GushouRecord> listProduct =  new ArrayList<GushouRecord>();
	private GushouRecordList listInfo;
	private LinearLayout nodata;
	/**
	 * This is the next page to request. It starts at 1 and is incremented after every successful
	 * response, so after the first load it is 2 and the first onLoadMore asks for page 2.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Set only by the first-load response and read only by the load-more branch to decide when
	 * paging ends.
	 */
	private int totlePage;
	private String product_id;
	/**
	 * These two request IDs choose the branch taken in onResponseSuccess and onFinishRequest.
	 */
	private final int REQUEST_ID_GetProduct = 4;
	private final int REQUEST_ID_GetProduct_LoadMore = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gs_product_record);
		product_id = getIntent().getStringExtra("id");
		initView();
		// The first load passes the literal page 1 rather than pageIndex.
		getRecordData(product_id, REQUEST_ID_GetProduct, 1);
	}
	private void initView() {
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		list_view = (XListView) findViewById(R.id.list_view);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		loadingView.setOnHandlerListener(new LoadHandler(this) {
			@Override
			public void onTryAgain() {
				getRecordData(product_id, REQUEST_ID_GetProduct, 1);
			}
		});
		adapter = new GuShouRecordListAdapter(this,listProduct);
		list_view.setAdapter(adapter);
		// Registers this activity as the IXListViewLoadMore, so a pull-up on the list calls
		// onLoadMore.
		list_view.setPullLoadEnable(this);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
	}
	
	/**
	 * Sends page and pageSize as string parameters to the "fixed-income/v1/<id>/trading-record"
	 * path. The flag becomes the request ID that is echoed back to the callbacks, and
	 * GushouRecordListParser builds the response.
	 */
	private void getRecordData(String pro_id,int flag,int page){
	    RequestParams params = new RequestParams();
	    params.put("pageIndex", page+"");
	    params.put("pageSize", pageSize+"");
		RequestInfo requestInfo = new RequestInfo(flag,  "fixed-income/v1/" + pro_id + "/trading-record",
		params, new GushouRecordListParser(),this);
    	HttpUtils.requestGetData(this, params, requestInfo);
	}
	@Override
	public void onLoadMore() {
		// pageIndex was already advanced past the last loaded page, so this fetches the following
		// one.
		getRecordData(product_id, REQUEST_ID_GetProduct_LoadMore, pageIndex);
	}
	@Override
	public boolean onResponseSuccess(BasePaser response, int requestID) {
		if (response.getResultSuccess()) {
			switch (requestID) {
			case REQUEST_ID_GetProduct :
				listInfo = ((GushouRecordListParser) response).getResulte();
				listProduct.addAll(listInfo.items);
				totlePage = ((GushouRecordListParser) response).GetTotlePage();
				adapter.notifyDataSetChanged();
				pageIndex++;
			    // Pull loading stays on only while the server reports hasNext.
			    if(listProduct == null || !listInfo.hasNext){
			    	list_view.disablePullLoad();
			    }
				// The empty view appears only when the first page brought no records.
				if(listProduct.size() == 0){
					nodata.setVisibility(View.VISIBLE);
				}else{
					nodata.setVisibility(View.GONE);
				}
				refreshView();
				break;
			case REQUEST_ID_GetProduct_LoadMore :
				listInfo = ((GushouRecordListParser) response).getResulte();
				listProduct.addAll(listInfo.items);
				adapter.notifyDataSetChanged();
				pageIndex++;
				// Paging stops when a page comes back empty or pageIndex passes totlePage. For
				// example, with totlePage 3, loading page 3 makes pageIndex 4, which is greater
				// than 3, so pull loading is disabled.
				if(listInfo == null || listInfo.items.size() == 0 || pageIndex > totlePage){
					list_view.disablePullLoad();
				}
				break;
			}
		} else {
			// A response marked unsuccessful shows the server message, and the list is left
			// untouched.
			CommonFunction.ShowDialog(this, response.getResponseMsg());
		}
		return super.onResponseSuccess(response, requestID);
	}
	@Override
	public boolean onFinishRequest(int requestID) {
		loadingView.finished();
		// Only load-more requests show the list footer, so only they need stopLoadMore.
		if(requestID == REQUEST_ID_GetProduct_LoadMore){
			list_view.stopLoadMore();
		}
		return super.onFinishRequest(requestID);
	}
	
	private void refreshView() {
		
	}
}
