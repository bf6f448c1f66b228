/*
 * Shows an experience coupon's withdrawal status as a header plus a three-step timeline, and lets
 * the user ask for extraction. onCreate reads the coupon from EXTRA_EXPERIENCE, and initViews
 * creates the adapter and its header before bindData fills them. The adapter is attached to the
 * list only when a coupon is present. The withdraw button posts the coupon id to "coupon/v2/tyj".
 * BaseActivity's request callbacks then start and stop loadingView and route the JSON reply to a
 * success dialog or a tip dialog. The extract status string decides the button look and the
 * timeline's dot and line flags.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galberia.library.util.ToastUtils;
import com.fenvoro.R;
import com.fenvoro.adapter.TimelineAdapter;
import com.fenvoro.adapter.TimelineItem;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.network.NetworkManager;
import com.fenvoro.network.RequestTask;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.MessageDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体验金提取 页面
 */
public class ExperienceWithdrawActivity extends BaseActivity implements View.OnClickListener{
	public static final String EXTRA_EXPERIENCE = "experience";

	private final int limit = 5;
	
	private ActionBar actionBar;
	private RecyclerView recyclerView;
	private TextView withdrawButton;
	private TextView startTimeText;
	private TextView annualizedYieldText;
	
	private ArrayList<TimelineItem> timeline = new ArrayList<TimelineItem>();
	
	private TimelineAdapter adapter;
	private View headerView;

	private TextView nameText;
	private TextView daysText;
	private TextView stateText;
	private TextView incomeText;
	private com.fenvoro.entity.ExperienceCoupon experience;
	private LoadingView loadingView;

	/**
	 * The three steps are created once and filled by buildTimeline, which appends them to timeline
	 * in start, calculate, end order.
	 */
	TimelineItem stepStart = new TimelineItem();
	TimelineItem stepCalculate = new TimelineItem();
	TimelineItem stepEnd = new TimelineItem();

	private static final int REQUEST_WITHDRAW = 1;

	public static final String GET_EXTRACT_MONEY_ACTION = "getExtractMoney";

	private String unusedText;
	private String extractResult;
	private String extractMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_withdraw_layout);
		experience = (com.fenvoro.entity.ExperienceCoupon ) getIntent().getSerializableExtra(EXTRA_EXPERIENCE);
		initViews();
		bindData();
	}

	private void initViews() {
		actionBar = (ActionBar) findViewById(R.id.actionBar);
		recyclerView = (RecyclerView) findViewById(R.id.RecyclerView_timer_shaft);
		withdrawButton = (TextView) findViewById(R.id.withdraw);
		adapter = new TimelineAdapter(this, timeline);
		// The header is inflated through the adapter, so the header text views below are looked up
		// on headerView rather than on the activity.
		headerView = adapter.addHeaderView(R.layout.experience_withdraw_recyclerviewhead, recyclerView);
		nameText = (TextView) headerView.findViewById(R.id.txt_name);
		daysText = (TextView) headerView.findViewById(R.id.txt_days);
		stateText = (TextView) headerView.findViewById(R.id.txt_state);
		incomeText = (TextView) headerView.findViewById(R.id.anticipated_income_value);
		startTimeText = (TextView) headerView.findViewById(R.id.start_time);
		annualizedYieldText = (TextView) headerView.findViewById(R.id.annualized_yield);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager lm = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(lm);
		withdrawButton.setOnClickListener(this);
	}

	private void bindData() {
		if(experience!=null){
			buildTimeline(experience.tyjExtractStatus);
			nameText.setText(experience.couponName);
			daysText.setText(experience.tyjUseTerm+"天");
			stateText.setText(experience.tyjExtractStatusStr);
			startTimeText.setText(experience.tyjInterestStartDay);
			// A null previous income shows "0.00"; otherwise %.2f pads or rounds to two decimals,
			// e.g. 3.1 becomes "3.10".
			incomeText.setText(experience.tyjPreviousIncome == null ? "0.00" : String.format("%.2f",experience.tyjPreviousIncome));
			annualizedYieldText.setText(experience.tyjAnnualRate+"%");
			// The adapter is attached only here, so with no coupon the list stays empty.
			recyclerView.setAdapter(adapter);
		}
	}

	private void buildTimeline(String extractStatus) {
		if(experience==null){
			return;
		}
		// Only status "2" leaves the button clickable with the blue background. Any other status,
		// null included, turns clicks off after setOnClickListener had turned them on, and uses
		// the other drawable.
		if ("2".equals(extractStatus)) {
			withdrawButton.setBackgroundResource(R.drawable.btn_theme_blue);
		} else {
			withdrawButton.setClickable(false);
			withdrawButton.setBackgroundResource(R.drawable.gushou_bottom_state_two);
		}
		stepStart.title = "购买成功";
		stepStart.time = experience.tyjInterestStartDay;
		stepStart.isLine = true;
		timeline.add(stepStart);

		// Status "1" flags the calculate step's dot; every other status leaves dotChange false.
		if ("1".equals(extractStatus)) {
			stepCalculate.dotChange = true;
		} else {
			stepCalculate.dotChange = false;
		}
		stepCalculate.title = "开始计算收益";
		stepCalculate.time =  experience.tyjInterestEndDay;
		stepCalculate.isLine = true;
		timeline.add(stepCalculate);

		// The end step draws its connecting line only for statuses "2" and "3".
		if ("2".equals(extractStatus) || "3".equals(extractStatus)) {
			stepEnd.isLine = true;
		} else {
			stepEnd.isLine = false;
		}
		stepEnd.title = "收益截止日";
		stepEnd.time = experience.tyjInterestEndDay;
		timeline.add(stepEnd);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.withdraw:
				requestWithdraw(); // 去提取
				break;
		}
	}

	private void requestWithdraw() {
		if (experience == null) {
			return;
		}
		RequestParams params = new RequestParams();
		// The request carries only the coupon id as tyjId; REQUEST_WITHDRAW is what onResponse
		// switches on to handle the reply.
		params.put("tyjId", "" + experience.id);
		NetworkManager.execute(this, params, new RequestTask(REQUEST_WITHDRAW, "coupon/v2/tyj", params, new BaseResponse(), this));
	}

	@Override
	public boolean onRequestStart(int requestCode) {
		// loadingView starts here and stops in onRequestFinish; both overrides still return
		// BaseActivity's result.
		loadingView.startLoading();
		return super.onRequestStart(requestCode);
	}

	@Override
	public boolean onResponse(BaseResponse response, int requestCode) {
		if (response.isSuccess()) {
			switch (requestCode) {
				case REQUEST_WITHDRAW:
					String content = response.getContent();
					Log.i("Norvel",String.valueOf(content));
					if (content != null) {
						try{
							JSONObject json = new JSONObject(content);
							// optString returns an empty string for a missing key, so only "1"
							// opens the success dialog and only "0" the tip dialog; any other
							// value or malformed JSON opens nothing.
							extractResult = json.optString("extracResult");
							extractMessage = json.optString("extracMessage");
							if ("1".equals(extractResult)) {
								showSuccessDialog(extractMessage);
							} else if ("0".equals(extractResult)) {
								showTipDialog(extractMessage);
							}
						}catch (JSONException e){
							e.printStackTrace();
						}
					}
					break;
			}
		}
		return super.onResponse(response, requestCode);
	}

	@Override
	public boolean onRequestError(Throwable error, String content, int requestCode) {
		// Shows the raw error content as a toast before BaseActivity handles the error.
		ToastUtils.show(content, 1000);
		return super.onRequestError(error, content, requestCode);
	}

	@Override
	public boolean onRequestFinish(int requestCode) {
		loadingView.finished();
		return super.onRequestFinish(requestCode);
	}
	private void showTipDialog(String message) {
		// The tip dialog relabels its confirm and cancel buttons, and a touch outside it does not
		// dismiss it.
		MessageDialog tipDialog = new MessageDialog(this, "温馨提示", message);
		tipDialog.setConfirmText("新手专享");
		tipDialog.setCancelText("固收理财");
		tipDialog.setCanceledOnTouchOutside(false);
		tipDialog.setOnButtonClickListener(new TipConfirmListener(this));
		tipDialog.setOnButtonClickListener(new TipCancelListener(this));
		tipDialog.show();
	}
	private void showSuccessDialog(String message) {
		MessageDialog successDialog = new MessageDialog(this, "提取成功", message);
		successDialog.setOnButtonClickListener(new SuccessDismissListener(this));
		// Both back and outside touches are disabled, so the single button handled by
		// SuccessDismissListener is the way to close this dialog.
		successDialog.setCancelable(false);
		successDialog.setCanceledOnTouchOutside(false);
		successDialog.showSingleButton();
		successDialog.show();
	}
}
