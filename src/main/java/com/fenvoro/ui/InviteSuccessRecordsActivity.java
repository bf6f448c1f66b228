/*
 * Lists the users the current user has invited, together with the count of successful invites and
 * the total reward amount, ten records per page. init binds the views and then calls initGetData,
 * which resets pageIndex to 1 and requests the first page. The first-page response replaces
 * listRecords and hands it to the adapter through setData, while load-more responses append to
 * that list. The IXListViewLoadMore callback onLoadMore requests the page held in pageIndex. Pull
 * loading is switched off once a page holds fewer than ten records. The "look" label opens
 * TaijinBaoActivity, and cont_invite closes this screen.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.adapter.InviteSuccessRecordsAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Log;
import com.fenvoro.entity.InviteSuccessPersonInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.InviteSuccessRecordsPaser;
import com.fenvoro.widget.IXListViewLoadMore;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请成功记录
 * @Package com.fenvoro.ui
 * @ClassName InviteSuccessRecordsActivity
 */

public class InviteSuccessRecordsActivity extends BaseActivity implements IXListViewLoadMore{
	private LoadingView loadingView;
	private XListView list_view;
	/**
	 * The first-page response replaces this reference with the parser's list. Load-more then
	 * appends into that list and calls notifyDataSetChanged.
	 */
	private List<InviteSuccessPersonInfo> listRecords;
	private InviteSuccessRecordsAdapter adapter;
	private TextView txtRedTotalAmount,cont_invite,txtSuccessInvitedNum,look;
	/**
	 * This is the next page to request. initGetData resets it to 1, and every successful response
	 * increments it.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * These two request IDs separate the first load from load-more in onResponseSuccess.
	 */
	private final int REQUEST_ID_InviteSuccessRecords = 1;
	private final int REQUEST_ID_InviteSuccessRecords_LoadMore = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitesuccess);
		init();
	}

	private void init(){
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		list_view = (XListView) findViewById(R.id.behind_list_show);
		txtRedTotalAmount =(TextView) findViewById(R.id.txtRedTotalAmount);
		cont_invite =(TextView) findViewById(R.id.cont_invite);
		txtSuccessInvitedNum =(TextView) findViewById(R.id.txtSuccessInvitedNum);
		look =(TextView) findViewById(R.id.look);
		listRecords = new ArrayList<InviteSuccessPersonInfo>();
		initGetData();
		loadingView.setOnHandlerListener(new LoadHandler(this) {
			@Override
			public void onTryAgain() {
				// Retry restarts from page 1, and the first-page branch then replaces the list.
				initGetData();
			}
		});
		adapter = new InviteSuccessRecordsAdapter(context,listRecords);
		list_view.setAdapter(adapter);
		
		look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InviteSuccessRecordsActivity.this,TaijinBaoActivity.class);
				startActivity(intent);
				// Both buttons pair the activity change with custom enter and exit animations.
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				
			}
			
		});
		cont_invite.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			}
		});

	}

	
	@Override
	public boolean onBeforeRequest(int requestID) {
		loadingView.startLoading();
		return super.onBeforeRequest(requestID);
	}
	
	
	@Override
	public boolean onResponseSuccess(BasePaser response, int requestID) {
		// The loading view is finished here and again in onFinishRequest.
		loadingView.finished();
		if (response.getResultSuccess()) {
			switch (requestID) {
			case REQUEST_ID_InviteSuccessRecords :	
				InviteSuccessRecordsPaser inviteSuccessRecordsPaser = (InviteSuccessRecordsPaser) response;
				listRecords = inviteSuccessRecordsPaser.getList();
				pageIndex ++;
				adapter.setData(listRecords);
				txtSuccessInvitedNum.setText(String.valueOf(inviteSuccessRecordsPaser.getSuccessInvitedNum()));
				txtRedTotalAmount.setText(String.valueOf(inviteSuccessRecordsPaser.getRedTotalAmount()));
				Log.i("wx", ">>listRecords>>"+listRecords.size());
				// A full page of 10 or more leaves pull loading on, and anything shorter means no
				// more pages. For example, a first page of 7 records disables it.
				if (inviteSuccessRecordsPaser.getList() !=null && inviteSuccessRecordsPaser.getList().size() >=10) {
					
				}else{
					list_view.disablePullLoad();
				}
				break;
			case REQUEST_ID_InviteSuccessRecords_LoadMore:
				InviteSuccessRecordsPaser mInviteSuccessRecordsPaser = (InviteSuccessRecordsPaser) response;
				// pageIndex advances even when the page is empty or null, and in that case the
				// list stays unchanged.
				pageIndex++;
				if (mInviteSuccessRecordsPaser.getList() != null && mInviteSuccessRecordsPaser.getList().size()>0) {
					listRecords.addAll(mInviteSuccessRecordsPaser.getList());
					adapter.notifyDataSetChanged();
				}
				if (mInviteSuccessRecordsPaser.getList() !=null && mInviteSuccessRecordsPaser.getList().size() >=10) {
					
				}else{
					list_view.disablePullLoad();
				}
			}
		}else{
			CommonFunction.ShowDialog(context, response.getResponseMsg());
		}
		return super.onResponseSuccess(response, requestID);
	}


	@Override
	public boolean onResponseError(Throwable e, String responseString,
			int requestID) {
		loadingView.showFaildView();
		return super.onResponseError(e, responseString, requestID);
	}


	@Override
	public boolean onFinishRequest(int requestID) {
		loadingView.finished();
		return super.onFinishRequest(requestID);
	}


	/**
	 * 获取某个人邀请的用户
	 * @param pageIndex
	 * @param pageSize
	 */
	private void getInviteSuccessList(int pageIndex,int pageSize,int requestID){
		// Sends pageIndex and pageSize as strings to "extend-activity/v1/invitee". requestID
		// routes the response, and InviteSuccessRecordsPaser builds it.
		RequestParams params = new RequestParams();
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		RequestInfo requestInfo = new RequestInfo(requestID,"extend-activity/v1/invitee",params,new InviteSuccessRecordsPaser(),this);
    	HttpUtils.requestGetData(context, params, requestInfo);
	}

	@Override
	public void onLoadMore() {
		// pageIndex has already been advanced past the last loaded page, so this asks for the next
		// one.
		getInviteSuccessList(pageIndex, pageSize, REQUEST_ID_InviteSuccessRecords_LoadMore);
	}
	
	private void initGetData(){
		// Resetting to page 1 makes the first load and the retry start over from the beginning.
		pageIndex = 1;
		getInviteSuccessList(pageIndex, pageSize, REQUEST_ID_InviteSuccessRecords);
	}
}
