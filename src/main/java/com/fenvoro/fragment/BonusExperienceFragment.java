/*
 * Shows an experience-money amount in a header and a list of experience rows beneath it.
 * onActivityCreated posts one request to "extend-activity/v1/experience-gold" with TypeId "1",
 * then attaches an adapter to resultList. On success the parser yields one ExperienceInfo. It is
 * wrapped in a one-element BonusExperienceInfo list, and refreshView formats the header amount
 * from it and refills resultList. As in BonusBedpacketFragment, the account flag from initView
 * picks the visible button, and buttons and rows lead to OpenAccountActivity or TaijinBaoActivity.
 */
package com.fenvoro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.adapter.ExperienceListAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BonusExperienceInfo;
import com.fenvoro.entity.ExperienceInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.BonusExperienceInfoParse;
import com.fenvoro.ui.OpenAccountActivity;
import com.fenvoro.ui.TaijinBaoActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BonusExperienceFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Request id that onResponseSuccess matches to recognise this fragment's single request.
	 */
	private final static int GETDATA = 1;
	private final static int XINSHOWTIYAN = 1;
	TextView receive, receive_number, receive_button, income_button;
	ListView listview;
	BonusExperienceInfo info;
	ExperienceListAdapter adapter;
	/**
	 * Shared by reference with the adapter; refreshView changes it in place and then notifies the
	 * adapter.
	 */
	ArrayList<ExperienceInfo> resultList = new ArrayList<ExperienceInfo>();
	ExperienceInfo einfo;
	boolean islogin = false;
	boolean isOpenAccount = false;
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

	public static BonusExperienceFragment newInstance() {
		BonusExperienceFragment bonusExperienceFragment = new BonusExperienceFragment();
		return bonusExperienceFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_bonus_experience, null);
		initView();
		return view;
	}

	private void initView() {
		listview = (ListView) view.findViewById(R.id.listview);
		receive = (TextView) view.findViewById(R.id.receive);
		receive_number = (TextView) view.findViewById(R.id.receive_number);
		receive_button = (TextView) view.findViewById(R.id.receive_button);
		income_button = (TextView) view.findViewById(R.id.income_button);
		receive_button.setOnClickListener(this);
		income_button.setOnClickListener(this);
		islogin = Utils.CheckIsLogined();
		// Read once when the view is built, then passed to the adapter as well as used for the
		// button choice here.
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
		// The response reaches refreshView, which uses adapter, so the adapter created below must
		// exist by the time it is handled.
		getData("1");
		adapter = new ExperienceListAdapter(resultList, getActivity(),
				isOpenAccount, mHandler);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				startToTJB();

			}

		});
	}

	private void getData(String TypeId) {
		RequestParams params = new RequestParams();
		// A single fixed request for page 1 with up to 100 rows; this fragment does no paging.
		params.put("pageIndex", "1");
		params.put("pageSize", "100");
		params.put("TypeId", TypeId);
		// Sent as a POST, while BonusBedpacketFragment fetches its data with requestGetData.
		HttpUtils.requestPostData(
				getActivity(),
				params,
				new RequestInfo(GETDATA, "extend-activity/v1/experience-gold",
						params, new BonusExperienceInfoParse(), this));

	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are ignored, so one gesture does not open the target screen twice.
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
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case GETDATA:
				// The parser returns one ExperienceInfo, not a list, so it is wrapped and the list
				// ends up holding exactly one row.
				einfo = ((BonusExperienceInfoParse) parser).getResulte();
				info = new BonusExperienceInfo();
				info.resultList = new ArrayList<ExperienceInfo>();
				info.resultList.add(einfo);
				refreshView();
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

	private void refreshView() {
		DecimalFormat Decimalformat = new DecimalFormat("0.00");
		// experienceMoney is parsed as a double and shown with two decimals, for example "50"
		// becomes "50.00".
		receive_number.setText(Decimalformat.format(Double
				.valueOf(einfo.experienceMoney)));
		// Replaces the previous rows, so each successful response shows just its own row.
		resultList.clear();
		resultList.addAll(info.resultList);
		adapter.notifyDataSetChanged();
	}

}
