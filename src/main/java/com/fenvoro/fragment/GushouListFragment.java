/*
 * Shows fixed-income products in a paged pull-to-refresh list. initView requests page 1 under the
 * first-page id; pull-to-refresh and the loading view's retry call initFirstData, and load-more
 * requests the current pageIndex under the load-more id. A successful response moves pageIndex on
 * by one and either replaces the adapter's rows (first page) or appends to them (load-more), then
 * passes the server's hasNext flag to the list. Tapping a row opens GuShouDetailActivity for a
 * result.
 */
package com.fenvoro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.interfaces.Refreshable;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.listener.OnRefreshListener;
import com.galberia.library.widget.ReFreshListView;
import com.fenvoro.R;
import com.fenvoro.adapter.GuShouListAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.entity.GuShouList;
import com.fenvoro.entity.GuShouListInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.GuShouListParser;
import com.fenvoro.ui.GuShouDetailActivity;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;

import java.io.Serializable;

/**
 * @Description: 固收列表
 */
public class GushouListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener{
	private LoadingView loadingView;
	private GuShouListAdapter adapter;
	private ReFreshListView list_view;
	private  View FooterView;
	/**
	 * Next page to ask for: it is 2 once the first page has loaded, and each load-more success
	 * raises it again.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	/**
	 * The two ids decide whether a response replaces the list or appends to it.
	 */
	private final int REQUEST_ID_GetProduct = 4;
	private final int REQUEST_ID_GetProduct_LoadMore = 5;
	GuShouList guhsouData;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view=inflater.inflate(R.layout.fragment_gushou, null);
		initView();
		return view;
	}
	
	private void initView(){
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		list_view=(ReFreshListView)view.findViewById(R.id.list_view);
		list_view.setDivider(null);
		list_view.setDividerHeight(0);
		list_view.setBlankFooterHeight(0);
		list_view.setBlankHeaderHeight(0);
		list_view.setOnRefreshListener(this);
		list_view.setOnLoadMoreListener(this);
		// The first page is requested here with page 1, while pageIndex stays 1 until the response
		// succeeds.
		initGetData(REQUEST_ID_GetProduct, 1);
		loadingView.setOnHandlerListener(new LoadHandler(activity) {
			@Override
			public void onTryAgain() {
				// Retry reloads page 1 from the start.
				initFirstData();
			}
		});
		list_view.setAdapter(adapter = new GuShouListAdapter());
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(position <= adapter.getCount()){
					Intent intent = new Intent(getActivity(),GuShouDetailActivity.class);
					// The row's id and the whole item are both passed to the detail screen, with a
					// request code taken from ProductFragment.
					intent.putExtra("id", ((GuShouListInfo) adapter.getItem(position)).id);
					intent.putExtra("GuShouListInfo", (Serializable) adapter.getItem(position));
					startActivityForResult(intent, ProductFragment.OnActivityResult_RefreshList);
					activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out); 
			    }
			}
		});
	}
	
	/**
	 * Any footer added earlier is removed first, so this method never leaves more than one footer
	 * on the list.
	 */
	private  void FooterView() {
		if(FooterView != null){
			list_view.removeFooterView(FooterView);
		}
		FooterView = mInflater.inflate(R.layout.layout_bottom_sun, null);
		list_view.addFooterView(FooterView);
	}
	
	public void initFirstData(){
		// Resetting to 1 makes the next success move on to page 2 no matter how far paging had
		// gone.
		pageIndex = 1;
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageIndex", pageIndex + "");
		requestParams.put("pageSize", pageSize + "");
		RequestInfo info = new RequestInfo(REQUEST_ID_GetProduct, "fixed-income/v1", requestParams, new GuShouListParser(), this);
		HttpUtils.requestGetData(activity, requestParams,info);
	}

	private void initGetData(int flag,int page){
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageIndex", page + "");
		requestParams.put("pageSize", pageSize + "");
		RequestInfo info = new RequestInfo(flag, "fixed-income/v1", requestParams, new GuShouListParser(), this);
		HttpUtils.requestGetData(activity, requestParams,info);
	}
	
	@Override
	public boolean onBeforeRequest(int requestId) {
		// The full loading view covers only first-page requests; load-more relies on the list's
		// own progress.
		if(requestId==REQUEST_ID_GetProduct){
			loadingView.startLoading();
		}
		return super.onBeforeRequest(requestId);
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_ID_GetProduct:{
				loadingView.finished();
				GuShouListParser productpaser = (GuShouListParser) parser;
				guhsouData = productpaser.getResulte();
				// For example, after page 1 arrives pageIndex becomes 2, so the next onLoadMore
				// asks for page 2.
				pageIndex++;
				// A first-page result replaces all rows, which is what discards old pages on
				// refresh.
				adapter.setList(guhsouData.items);
				FooterView();
				list_view.setHasMore(guhsouData.hasNext);
				
			}
				break;
			case REQUEST_ID_GetProduct_LoadMore:{
				GuShouListParser paser = (GuShouListParser) parser;
				GuShouList guhshouData = paser.getResulte();
				pageIndex++;
				// Empty or null pages are not appended, but hasNext is still applied.
				if(guhshouData.items!=null && guhshouData.items.size()>0){
					adapter.addAll(guhshouData.items);
				}
				list_view.setHasMore(guhshouData.hasNext);
			}
				break;
			default:
				break;
			}

		} else {
			// Any failed result shows the server message in a dialog, whatever the request id.
			CommonFunction.ShowDialog(activity, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	
	@Override
	public boolean onResponseError(Throwable e, String errorResponse,
			int requestId) {
		// The failed view is shown for both first-page and load-more errors.
		loadingView.showFaildView();
		return super.onResponseError(e, errorResponse, requestId);
	}
	
	@Override
	public boolean onFinishRequest(int requestId) {
		// Every indicator is cleared for either request id, since this runs at the end of each
		// request.
		loadingView.finished();
		list_view.refreshComplete();
		list_view.loadMoreComplete();
		list_view.hideProgress();
		return super.onFinishRequest(requestId);
	}

	@Override
	public void onLoadMore(LoadMoreable listView) {
		initGetData(REQUEST_ID_GetProduct_LoadMore, pageIndex);
	}
	@Override
	public void onHeaderRefresh(Refreshable listView) {
		initFirstData();
	}
	
	int TimerSeconds = 90;
	private final int MSG_TIME_TOCK = 100;
}
