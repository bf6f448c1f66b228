/*
 * Lists news items a page at a time through HttpUtils.requestGetData and InformationPaser, with
 * pageIndex as the state every request shares. Request id 1 loads page 1 and replaces the list, id
 * 2 asks for the next page and appends; pageIndex moves on only after a successful answer. The
 * callbacks arrive in ResponseExecuter's order, so onFinishRequest clears the loading view before
 * the result is applied.
 */
package com.fenvoro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.widget.LoadMoreOverScrollListView;
import com.fenvoro.R;
import com.fenvoro.adapter.InformationAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.entity.Information;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.InformationPaser;
import com.fenvoro.ui.InformationDetailActivity;
import com.fenvoro.widget.ListEmptyView;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;

/**
 * 资讯列表：按页（每页10条）列出资讯，服务器说还有下一页时上拉加载更多，点击一条打开资讯详情。
 */
public class InformationFragment extends BaseFragment implements OnLoadMoreListener {
	/**
	 * The id tells the callbacks whether to show the full loading view and replace the list, or to
	 * append and close the list's load-more footer.
	 */
	private final int REQUEST_ID_GetNews = 1;
	private final int REQUEST_ID_GetNews_LoadMore = 2;

	private LoadingView loadingView;
	private LoadMoreOverScrollListView list_view;
	private InformationAdapter adapter;
	/** 下一次要请求的页码 */
	private int pageIndex = 1;
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_information, null);
		init();
		return view;
	}

	private void init() {
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		list_view = (LoadMoreOverScrollListView) view.findViewById(R.id.list_view);
		loadingView.setOnHandlerListener(new LoadHandler(activity) {
			@Override
			public void onTryAgain() {
				// Try again after a failure always restarts from page 1.
				initGetData();
			}
		});
		list_view.setOnLoadMoreListener(this);
		list_view.setAdapter(adapter = new InformationAdapter());
		// 列表没有数据时由列表自己显示空白提示，有数据时收起
		list_view.setEmptyView(new ListEmptyView(activity, "暂无资讯", null, ListEmptyView.EmptyType.empty));
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Information item = adapter.getItem(position);
				// The id is a boxed number; items without one are not opened, since unboxing null
				// would throw.
				if (item == null || item.id == null) {
					return;
				}
				Intent intent = new Intent(activity, InformationDetailActivity.class);
				intent.putExtra(InformationDetailActivity.INTENT_PARAMETER_NoticeId, item.id.longValue());
				startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
		});
		initGetData();
	}

	/** 从第一页重新加载 */
	private void initGetData() {
		pageIndex = 1;
		getNewsList(REQUEST_ID_GetNews);
	}

	@Override
	public void onLoadMore(LoadMoreable listView) {
		// Asks for pageIndex as the last success left it, e.g. 2 after page 1 loaded.
		getNewsList(REQUEST_ID_GetNews_LoadMore);
	}

	private void getNewsList(int requestId) {
		RequestParams params = new RequestParams();
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		RequestInfo info = new RequestInfo(requestId, "newsInfo/v1/newsInfoList", params, new InformationPaser(), this);
		HttpUtils.requestGetData(activity, params, info);
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		if (requestId == REQUEST_ID_GetNews) {
			loadingView.startLoading();
		}
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			InformationPaser paser = (InformationPaser) parser;
			// Advancing only here means a failed load-more asks for the same page again: page 1
			// succeeds and gives 2, a failed try stays at 2, the next success gives 3.
			pageIndex++;
			if (requestId == REQUEST_ID_GetNews) {
				adapter.setList(paser.getList());
			} else if (paser.getList() != null && paser.getList().size() > 0) {
				adapter.addAll(paser.getList());
			}
			list_view.setHasMore(paser.hasNext);
		} else {
			// A failure reported by the server only shows a dialog with its message; the list and
			// page number stay as they were.
			CommonFunction.ShowDialog(activity, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
		// Also runs for load-more failures, so the failed view's try again then reloads from page
		// 1.
		loadingView.showFaildView();
		// The base returns false, so the default error toast also appears.
		return super.onResponseError(e, errorResponse, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		loadingView.finished();
		if (requestId == REQUEST_ID_GetNews_LoadMore) {
			list_view.loadMoreComplete();
		}
		return super.onFinishRequest(requestId);
	}
}
