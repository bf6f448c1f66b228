/*
 * Shows a paged list of invitation reward entries fetched from
 * "extend-activity/v1/invited/successed", above a header with the total reward amount and the
 * invited-friend count. onActivityCreated sends the first request with id GETREDDATA, and
 * onLoadMore sends each later one with id GETREDDATA_MORE. onResponseSuccess tells the two apart
 * by request id, appends the returned items to the resultList it shares with the adapter, and
 * advances the shared pageIndex so the next request asks for the next page. The account flag read
 * in initView decides which header button is visible. Buttons and list rows lead either to
 * OpenAccountActivity or to TaijinBaoActivity.
 */
package com.fenvoro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.adapter.BedPacketListAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BedPacketInfo;
import com.fenvoro.entity.BonusBedPacketInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.BonusBedPacketInfoParse;
import com.fenvoro.ui.OpenAccountActivity;
import com.fenvoro.ui.TaijinBaoActivity;
import com.fenvoro.widget.IXListViewLoadMore;
import com.fenvoro.widget.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BonusBedpacketFragment extends BaseFragment implements View.OnClickListener, IXListViewLoadMore {
	/**
	 * Request ids passed into each RequestInfo and handed back to onResponseSuccess and
	 * onFinishRequest, where they separate the first page from later pages.
	 */
	private final static int GETREDDATA = 1;
	private final static int GETFRIENDDATA = 2;
	private final static int GETREDDATA_MORE = 3;
	TextView receive, receive_number, friend_number, receive_button,
			income_button;
	private XListView list_view;
	BedPacketListAdapter adapter;
	BedPacketInfo cinfo;
	/**
	 * Passed by reference to the adapter, so rows appended here appear after notifyDataSetChanged;
	 * this class only ever appends to it.
	 */
	ArrayList<BedPacketInfo> resultList = new ArrayList<BedPacketInfo>();
	BedPacketInfo binfo;
	BonusBedPacketInfo info, friendinfo;
	boolean islogin = false;
	boolean isOpenAccount = false;
	/**
	 * Page number for the next request, starting at 1. It is incremented after each successful
	 * page response, so it is 2 once the first page has arrived.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as the page size and also used as a threshold: a first page with fewer than 20 items
	 * turns load-more off.
	 */
	private int pageSize = 20;
	/**
	 * Total page count reported with the first page; the load-more branch compares pageIndex
	 * against it.
	 */
	private int totlePage;
	// 列表适配器发送消息 0 时跳转开户
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				toOpen();
				break;
			default:
				break;
			}
		}
	};

	public static BonusBedpacketFragment newInstance() {
		BonusBedpacketFragment bedpacketFragment = new BonusBedpacketFragment();
		return bedpacketFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent and stored in the inherited view field, which
		// initView uses for every lookup.
		view = inflater.inflate(R.layout.fragment_bonus_bedpacket, null);
		initView();

		return view;
	}

	private void initView() {
		list_view = (XListView) view.findViewById(R.id.list_view);
		receive = (TextView) view.findViewById(R.id.receive);
		receive_number = (TextView) view.findViewById(R.id.receive_number);
		receive_button = (TextView) view.findViewById(R.id.receive_button);
		friend_number = (TextView) view.findViewById(R.id.friends_number);
		income_button = (TextView) view.findViewById(R.id.income_button);
		receive_button.setOnClickListener(this);
		income_button.setOnClickListener(this);
		// Both flags are read once, when the view is created; isOpenAccount is also handed to the
		// adapter in onActivityCreated.
		islogin = Utils.CheckIsLogined();
		isOpenAccount = Utils.CheckIsOpenAcount();
		if (isOpenAccount) {
			receive_button.setVisibility(View.GONE);
			income_button.setVisibility(View.VISIBLE);
		} else {
			receive_button.setVisibility(View.VISIBLE);
			income_button.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// refreshView calls adapter.notifyDataSetChanged, so this response must be delivered after
		// the adapter below has been created and set.
		getRedData(GETREDDATA);
		adapter = new BedPacketListAdapter(resultList, getActivity(),
				isOpenAccount, mHandler);
		list_view.setAdapter(adapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {
				startToTJB();

			}

		});
		// Registers this fragment as the pull-to-load-more listener, which makes the list call
		// onLoadMore.
		list_view.setPullLoadEnable(this);
	}

	private void getRedData(int flag) {
		RequestParams params = new RequestParams();
		// Page values go out as strings, for example pageIndex "1" and pageSize "20" on the first
		// call.
		params.put("pageIndex", new StringBuilder(String.valueOf(pageIndex))
				.toString());
		params.put("pageSize", new StringBuilder(String.valueOf(pageSize))
				.toString());
		// flag becomes the request id, and this fragment receives the parsed result through
		// onResponseSuccess and onFinishRequest.
		HttpUtils.requestGetData(
				getActivity(),
				params,
				new RequestInfo(flag, "extend-activity/v1/invited/successed",
						params, new BonusBedPacketInfoParse(), this));
	}

	@Override
	public void onClick(View v) {
		// Taps that isFastDoubleClick reports as too close together are dropped, so one gesture
		// does not start the target activity twice.
		if (!Utils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.receive_button:
				toOpen();
				break;
			case R.id.income_button:
				startToTJB();
				break;
			default:
				break;
			}
		}
	}

	private void startToTJB() {
		Intent i = new Intent(getActivity(), TaijinBaoActivity.class);
		startActivity(i);
		// The custom enter and exit animations are applied right after startActivity, through the
		// inherited activity field.
		activity.overridePendingTransition(R.anim.activity_in,
				R.anim.activity_out);
	}

	private void toOpen() {
		Intent intent = new Intent(getActivity(), OpenAccountActivity.class);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in,
				R.anim.activity_out);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		// On failure the server's message is shown in a dialog, and neither the list nor pageIndex
		// changes.
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case GETREDDATA:
				info = ((BonusBedPacketInfoParse) parser).getResulte();
				totlePage = ((BonusBedPacketInfoParse) parser).GetTotlePage();
				// With pageSize 20, a first page of 20 items keeps load-more on, while 7 items or
				// a null result turns it off.
				if (info == null || info.items == null
						|| info.items.size() < pageSize) {// 返回条数不足一页时关闭加载更多
					list_view.disablePullLoad();
				}
				// pageIndex advances even when info is null; only a non-null result updates the
				// header and the list.
				pageIndex++;
				if (info != null) {
					refreshView(info);
				}
				break;

			case GETREDDATA_MORE:
				info = ((BonusBedPacketInfoParse) parser).getResulte();
				// Example with totlePage 3: after the first page pageIndex is 2. Loading page 2
				// makes it 3, and since 3 > 3 is false, load-more stays on. Loading page 3 makes
				// it 4, and since 4 > 3, load-more turns off.
				pageIndex++;
				refreshListView(info);
				if (info.items == null || info.items.size() == 0
						|| pageIndex > totlePage) {
					list_view.disablePullLoad();
				}
				break;
			default:
				break;
			}
		} else {
			CommonFunction
					.ShowDialog(getActivity(), parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// Only load-more requests put the list into its loading state, so only they call
		// stopLoadMore when they finish.
		if (requestId == GETREDDATA_MORE) {
			list_view.stopLoadMore();
		}
		return super.onFinishRequest(requestId);
	}

	private void refreshView(BonusBedPacketInfo info) {
		// The "0.00" pattern gives two decimals, for example a totalMoney of "1234.5" shows as
		// "1234.50".
		DecimalFormat Decimalformat = new DecimalFormat("0.00");
		if (info.addition != null
				&& !TextUtils.isEmpty(info.addition.totalMoney)) {
			receive_number.setText(Decimalformat.format(Double
					.valueOf(info.addition.totalMoney)));
		} else {
			receive_number.setText("0.00元");
		}
		// The friend count gets the "名" suffix, for example 5 shows as "5名".
		friend_number.setText(new StringBuilder(String.valueOf(info.totalNumber))
				.append("名").toString());
		if (info.items != null) {
			// New items are appended after any rows already present, not swapped in.
			resultList.addAll(info.items);
		}
		adapter.notifyDataSetChanged();
	}

	private void refreshListView(BonusBedPacketInfo info) {
		// Later pages extend the list only; the header amount and friend count keep their
		// first-page values.
		if (info.items != null) {
			resultList.addAll(info.items);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		// Asks for the page at the current pageIndex, tagged GETREDDATA_MORE so the response goes
		// to the append branch.
		getRedData(GETREDDATA_MORE);
	}

}
