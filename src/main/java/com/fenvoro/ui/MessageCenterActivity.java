/*
 * Shows a paged list of messages from the message center endpoint, with load-more on scroll and a
 * tap-through to a detail screen. initGetData resets to page 1 and loads it, replacing the adapter
 * contents; onLoadMore requests the next page and appends it. Both responses advance pageIndex and
 * update whether more pages exist. A failure with result type -10000 opens the login dialog, and a
 * successful login reloads from page 1. Returning from a detail screen marks that row as read.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.widget.LoadMoreOverScrollListView;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.entity.MessageCenter;
import com.fenvoro.intface.OnLoginListener;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.MessagePaser;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.ListEmptyView;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements OnLoadMoreListener{

	private ActionBar actionBar;
	private LoadingView loadingView;
	private final int REQUEST_ID_GetMessages = 1;

	private MessageCenterAdapter adapter;
	private LoadMoreOverScrollListView list_view;
	/**
	 * Position of the message last opened, also used as its request code; -1 means none is
	 * pending.
	 */
	private int rRequestCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		initView();
		init();
	}

	private void initView(){
		actionBar= (ActionBar) findViewById(R.id.actionBar);
		actionBar.setTitle(R.string.messageCenter_title);
	}

	private void init(){

		loadingView = (LoadingView) findViewById(R.id.loadingView);
		list_view=(LoadMoreOverScrollListView)findViewById(R.id.list_view);
		initGetData();
		// The retry action on the failed view restarts from the first page.
		loadingView.setOnHandlerListener(new LoadHandler(this) {
			@Override
			public void onTryAgain() {
				initGetData();
			}
		});

		list_view.setDivider(null);
		list_view.setDividerHeight(0);
		list_view.setOnLoadMoreListener(this);// 支持加载更多
		adapter=new MessageCenterAdapter();
		list_view.setAdapter(adapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The position doubles as the request code, so onActivityResult can find the row
				// to mark as read.
				rRequestCode = position;

				Intent refreshIntent = new Intent(context,MessageDetailActivity.class);
				refreshIntent.putExtra("id", adapter.getItem(position).id);
				startActivityForResult(refreshIntent,position);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

			}
		});
	}

	@Override
	public boolean onBeforeRequest(final int requestId) {

		// Only the first-page load shows the full loading view; load-more uses the list's own
		// footer.
		if (requestId == REQUEST_ID_GetMessages) {
			loadingView.startLoading();
		}

		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {

		if (parser.getResultSuccess()) {
			MessagePaser oService= (MessagePaser) parser;
			switch (requestId) {
				case REQUEST_ID_GetMessages:
					// pageIndex points at the next page to fetch. Example: the first load requests
					// page 1 and leaves pageIndex at 2; the next onLoadMore asks for page 2 and
					// leaves 3.
					pageIndex++;
					adapter.setList(oService.getList());
					list_view.setHasMore(oService.hasNext);
					break;
				case REQUEST_ID_GetMessages_LoadMore:
					pageIndex++;
					// An empty or null page appends nothing but still advances pageIndex.
					if(oService.getList()!=null&&oService.getList().size()>0){
						adapter.addAll(oService.getList());
					}
					list_view.setHasMore(oService.hasNext);
					break;
			}
		} else {
			// -10000 opens the login dialog and returns true without calling super. A successful
			// login reloads the list from page 1; a failed login leaves the screen as it is.
			if (parser.getResultType() == -10000) {
				LoginFragment.GetInstance(-1, new OnLoginListener() {

					@Override
					public void OnSuccess(int LoginType) {
						initGetData();
					}

					@Override
					public void OnFail(int LoginType) {
					}
				}, null).show(getSupportFragmentManager()
						.beginTransaction(), "login");

				return true;
			} else {
				loadingView.showFaildView();
			}
		}

		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable arg0, String arg1, int requestId) {
		return super.onResponseError(arg0, arg1, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {

		// Runs after each request, so the empty placeholder follows the adapter contents after
		// every load.
		if(adapter.getList() == null || adapter.getList().isEmpty()){
			list_view.setEmptyView(new ListEmptyView(this, "暂无消息", null, ListEmptyView.EmptyType.empty));
		}else{
			list_view.setEmptyView(null);
		}
		loadingView.finished();

		if (requestId == REQUEST_ID_GetMessages_LoadMore) {
			list_view.loadMoreComplete();// 加载结束，隐藏加载更多，结束加载动画
		}

		return super.onFinishRequest(requestId);
	}

	private void getMessageList(int PageIndex, int PageSize,int requestId) {

		RequestParams params = new RequestParams();
		params.put("pageIndex", String.valueOf(PageIndex));
		params.put("pageSize", String.valueOf(PageSize));

		RequestInfo info=new RequestInfo(requestId, "messageCenter/v1/findMessageInfoList", params, new MessagePaser(), this);
		HttpUtils.requestPostData(this, params, info);

	}
	/**
	 * pageSize stays 10; only initGetData resets pageIndex.
	 */
	private int pageIndex=1,pageSize=10;
	private final int REQUEST_ID_GetMessages_LoadMore = 2;
	private void initGetData(){
		pageIndex=1;
		getMessageList(pageIndex, pageSize,REQUEST_ID_GetMessages);
	}
	@Override
	public void onLoadMore(LoadMoreable listView) {
		getMessageList(pageIndex, pageSize, REQUEST_ID_GetMessages_LoadMore);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code counts: the row is marked read once the detail screen returns, and the
		// adapter then recolors its title.
		if(rRequestCode == requestCode && rRequestCode>-1){
			adapter.getItem(rRequestCode).isRead = 1;
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
