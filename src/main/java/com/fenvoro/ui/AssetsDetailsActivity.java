/*
 * Shows one asset holding. onCreate reads the fund code and novice flag from the intent, builds
 * the header views, then loadDetail sends one request whose callbacks drive the rest.
 * onRequestStart and onRequestFinish run the loading view, and on a successful response bindData
 * stores the detail, fills the header texts and picks one of six fill methods by novice flag and
 * showCode. Those methods reuse six shared TimelineItem fields and append them to the list given
 * to TimelineAdapter, and the adapter is attached to the RecyclerView only at the end of bindData.
 * Header clicks open tip dialogs or the product page.
 */
package com.fenvoro.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.util.StringUtils;
import com.fenvoro.R;
import com.fenvoro.adapter.TimelineAdapter;
import com.fenvoro.adapter.TimelineItem;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.network.NetworkManager;
import com.fenvoro.network.RequestTask;
import com.fenvoro.model.AssetsDetailInfo;
import com.fenvoro.response.AssetsDetailResponse;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.MessageDialog;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AssetsDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Tag given to RequestTask; onRequestStart and onRequestFinish compare against it before
	 * touching the loading view.
	 */
	private final int requestCode = 1;
	/**
	 * Intent extra keys read in onCreate; the novice flag is taken only when the extra is
	 * non-empty.
	 */
	public static final String EXTRA_FUND_CODE = "gushouID";
	public static final String EXTRA_NEW_FLAG = "newflag";

	private RecyclerView recyclerView;
	private TimelineAdapter timelineAdapter;
	/**
	 * Rows handed to TimelineAdapter in initViews; only the fill methods add to it, and nothing in
	 * this class clears it.
	 */
	private ArrayList<TimelineItem> timelineItems = new ArrayList<TimelineItem>();

	private TextView checkProjectText;
	private View headerView;
	private TextView nameText;
	private TextView daysText;
	private TextView stateText;
	private TextView tradeMoneyText;
	private TextView anticipatedIncomeText;
	private TextView aggregateValueText;
	private TextView annualizedYieldText;
	private TextView paymentMethodText;
	private RelativeLayout remarkLayout;
	private TextView remarkText;

	/**
	 * Null until onRequestSuccess stores a successful response, which is why the click handlers
	 * check it first.
	 */
	private AssetsDetailInfo detailInfo;

	private String fundCode;
	private LoadingView loadingView;
	private RelativeLayout privilegeLayout;
	private TextView privilegeText;
	private ImageView tipsIcon;
	private RelativeLayout tipsLayout;
	private TextView tipsText;
	private LayoutInflater inflater;
	private View dialogView;
	AlertDialog dialog;
	private ActionBar actionBar;
	/**
	 * Default sent as isNovice when the intent has no flag; only the exact value Y selects the
	 * novice branches in bindData and onClick, and any other value takes the other branch.
	 */
	private String noviceFlag = "X";// Y为新手标

	public AssetsDetailsActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assets_details_layout);

		Intent intent = getIntent();
		fundCode = intent.getStringExtra(EXTRA_FUND_CODE);
		// An absent or empty extra keeps the default X.
		if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_NEW_FLAG))) {
			noviceFlag = intent.getStringExtra(EXTRA_NEW_FLAG);
		}

		// Views must exist before loadDetail, because the request callbacks use loadingView and
		// bindData writes into the header views.
		initViews();
		loadDetail();
	}

	private void loadDetail() {
		// The task carries requestCode and a fresh AssetsDetailResponse to parse into, which
		// onRequestSuccess casts back.
		RequestParams params = new RequestParams();
		params.put("fundCode", fundCode);
		params.put("isNovice", noviceFlag);
		RequestTask task = new RequestTask(requestCode,
				NetworkManager.URL_ASSETS_DETAIL, params, new AssetsDetailResponse(), this);
		NetworkManager.sendRequest(this, params, task);
	}

	private void initViews() {
		actionBar = (ActionBar) findViewById(R.id.actionBar);
		recyclerView = (RecyclerView) findViewById(R.id.RecyclerView_timer_shaft);
		remarkLayout = (RelativeLayout) findViewById(R.id.rl_txt_remark);
		remarkText = (TextView) findViewById(R.id.remark);

		// The header is added through the adapter, so its child views are looked up on the
		// returned headerView and not on the activity layout.
		timelineAdapter = new TimelineAdapter(this, timelineItems);
		headerView = timelineAdapter.addHeaderView(
				R.layout.assets_details_recyclerviewhead, recyclerView);

		tipsIcon = (ImageView) headerView.findViewById(R.id.iv_tishi);
		tipsIcon.setOnClickListener(this);
		tipsLayout = (RelativeLayout) headerView.findViewById(R.id.rl_tips);
		tipsText = (TextView) headerView.findViewById(R.id.tv_tips);
		privilegeText = (TextView) headerView.findViewById(R.id.tv_tqbj);
		privilegeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_tqbj);

		nameText = (TextView) headerView.findViewById(R.id.txt_name);
		daysText = (TextView) headerView.findViewById(R.id.txt_days);
		stateText = (TextView) headerView.findViewById(R.id.txt_state);
		tradeMoneyText = (TextView) headerView.findViewById(R.id.txt_money);
		anticipatedIncomeText = (TextView) headerView
				.findViewById(R.id.anticipated_income_value);
		aggregateValueText = (TextView) headerView
				.findViewById(R.id.aggregate_value);
		annualizedYieldText = (TextView) headerView
				.findViewById(R.id.annualized_yield);
		paymentMethodText = (TextView) headerView
				.findViewById(R.id.txt_payment_method);
		checkProjectText = (TextView) headerView
				.findViewById(R.id.txt_check_project);

		loadingView = (LoadingView) findViewById(R.id.loadingView);

		// The tips icon, the tips row and the check-project text all come from the header; onClick
		// tells them apart by view id.
		checkProjectText.setOnClickListener(this);
		tipsLayout.setOnClickListener(this);

		recyclerView.setHasFixedSize(true);
		// use a linear layout manager
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
	}

	@Override
	public boolean onRequestStart(int requestCode) {
		// Only this screen's request code starts the loading view; the base class is called for
		// every code.
		if (requestCode == this.requestCode) {
			loadingView.startLoading();
		}
		return super.onRequestStart(requestCode);
	}

	@Override
	public boolean onRequestSuccess(BaseResponse entity, int requestCode) {
		// The cast holds because loadDetail is the only request this class sends and it is built
		// with AssetsDetailResponse. An unsuccessful response shows its message in a dialog and
		// leaves detailInfo and the views unchanged.
		if (entity.isSuccess()) {
			detailInfo = ((AssetsDetailResponse) entity).getDetail();
			bindData();
		} else {
			CommonFunction.ShowDialog(this, entity.getMessage());
		}
		return super.onRequestSuccess(entity, requestCode);
	}

	@Override
	public boolean onRequestFailure(Throwable error, String errorMsg, int requestCode) {
		// No handling of its own; failures go straight to the base class.
		return super.onRequestFailure(error, errorMsg, requestCode);
	}

	@Override
	public boolean onRequestFinish(int requestCode) {
		// Mirrors onRequestStart: the loading view is finished under the same request code check.
		if (requestCode == this.requestCode) {
			loadingView.finished();
		}
		return super.onRequestFinish(requestCode);
	}

	private void bindData() {
		// With a null detail no view is written and the adapter is never attached, so the timeline
		// stays empty.
		if (detailInfo != null) {
			String showCode = detailInfo.showCode;

			// Novice codes 00/01, 02/03 and 04/05 go to the pending, confirmed and redeemed fills;
			// other holdings map 00/01, 02 to 04 and 05 to 07 to the unconfirmed, returning and
			// conflict fills. Any other showCode, null included, adds no rows while the header is
			// still filled. In every fill exactly one item gets dotChange, and isLine is set on
			// each item up to and including that one.
			if ("Y".equals(noviceFlag)) {// 新手标
				if ("00".equals(showCode) || "01".equals(showCode)) {
					fillPendingTimeline(showCode);
				} else if ("02".equals(showCode) || "03".equals(showCode)) {
					fillConfirmedTimeline(showCode);
				} else if ("04".equals(showCode) || "05".equals(showCode)) {
					fillRedeemedTimeline(showCode);
				}
			} else {// 非新手标
				if ("00".equals(showCode) || "01".equals(showCode)) {
					fillUnconfirmedTimeline(showCode);
				} else if ("02".equals(showCode) || "03".equals(showCode)
						|| "04".equals(showCode)) {
					fillReturningTimeline(showCode);
				} else if ("05".equals(showCode) || "06".equals(showCode)
						|| "07".equals(showCode)) {
					fillConflictTimeline(showCode);
				}
			}
			// Each coupon appends its count, 张, its name and a comma; coupons A with count 1 and B
			// with count 2 give 目前使用1张A,2张B, and the extra income with two decimals plus 元
			// follows. With no coupons the remark row's visibility is left as laid out.
			if (detailInfo.couponNameList != null
					&& detailInfo.couponNameList.size() > 0) {
				remarkLayout.setVisibility(View.VISIBLE);
				StringBuilder couponBuilder = new StringBuilder("目前使用");
				int couponLength = detailInfo.couponNameList.size();
				for (int j = 0; j < couponLength; j++) {
					TimelineItem item = detailInfo.couponNameList.get(j);
					couponBuilder.append(item.count + "张");
					couponBuilder.append(item.couponName + ",");
				}
				String PreIncome = "预计额外收益"
						+ String.format("%.2f", new BigDecimal(
								detailInfo.redEstimateIncome)) + "元";
				remarkText.setText(couponBuilder.toString() + PreIncome);
			}
			nameText.setText(detailInfo.productName);
			daysText.setText(detailInfo.term + "天");
			stateText.setText(detailInfo.showMessage);
			tradeMoneyText.setText(AppUtils.formatMoney(detailInfo.tradeMoney));

			// compareTo returning 1 means strictly greater than zero, so a null or zero privilege
			// amount leaves this row's visibility untouched.
			if (detailInfo.privilegeAmount != null
					&& detailInfo.privilegeAmount.compareTo(BigDecimal.ZERO) == 1) {// 特权本金大于0
				privilegeLayout.setVisibility(View.VISIBLE);
				privilegeText.setText("(包含"
						+ AppUtils.formatMoney(detailInfo.privilegeAmount)
						+ "特权本金)");
			}
			// The tips row appears only with a non-empty adjust text; tapping it later shows
			// showAdjustDesc, a different field.
			if (!StringUtils.isEmpty(detailInfo.showAdjustFlag)) {
				tipsLayout.setVisibility(View.VISIBLE);
				tipsText.setText(detailInfo.showAdjustFlag);
			}

			// An empty estimate shows 0.00; otherwise it is parsed as a BigDecimal and printed
			// with two decimals, so 12.3 becomes 12.30.
			anticipatedIncomeText
					.setText(StringUtils.isEmpty(detailInfo.estimateIncome) ? "0.00"
							: String.format("%.2f",
									new BigDecimal(detailInfo.estimateIncome)));
			aggregateValueText.setText(StringUtils.isEmpty(String
					.valueOf(detailInfo.accumulatedProfit)) ? "0.00" : String
					.format("%.2f", detailInfo.accumulatedProfit));
			// referPrice is shown as received with a percent sign appended; an empty cashWay
			// leaves just the label.
			annualizedYieldText.setText(detailInfo.referPrice + "%");
			paymentMethodText.setText("还款方式: "
					+ (StringUtils.isEmpty(detailInfo.cashWay) ? ""
							: detailInfo.cashWay));

			// Attaching the adapter last means the RecyclerView first sees the list after every
			// row for this showCode was appended.
			recyclerView.setAdapter(timelineAdapter);
		}
	}

	/**
	 * Shared rows reused by every fill method, each added at most once per call. The fills only
	 * ever set flags to true and never clear them, so each call relies on starting from freshly
	 * constructed items.
	 */
	TimelineItem buyItem = new TimelineItem();
	TimelineItem confirmItem = new TimelineItem();
	TimelineItem interestStartItem = new TimelineItem();
	TimelineItem interestEndItem = new TimelineItem();
	TimelineItem returnedItem = new TimelineItem();
	TimelineItem expectedReturnItem = new TimelineItem();

	/**
	 * Novice 00 gives five rows (buy, pending confirm, interest start, interest end, expected
	 * return) with the dot on the confirm row. 01 gives six: confirm marked successful, the dot on
	 * the interest start row, and an untimed 回款中 row before the expected return.
	 */
	private void fillPendingTimeline(String showCode) {// 新手标：00、01
		buyItem.title = "购买";
		buyItem.time = detailInfo.tradeTime;
		buyItem.isLine = true;
		timelineItems.add(buyItem);

		if ("00".equals(showCode)) {
			confirmItem.title = "待确认";
			confirmItem.time = detailInfo.confirmTime;
			confirmItem.isLine = true;
			confirmItem.dotChange = true;
			timelineItems.add(confirmItem);
		} else if ("01".equals(showCode)) {
			confirmItem.title = "确认成功";
			confirmItem.time = detailInfo.confirmTime;
			confirmItem.isLine = true;
			timelineItems.add(confirmItem);

			// For 01 the dot sits on the interest start row, so that row also gets isLine.
			interestStartItem.isLine = true;
			interestStartItem.dotChange = true;
		}

		interestStartItem.title = "开始计算收益";
		interestStartItem.time = AppUtils.formatDate(detailInfo.interestStartDay);
		timelineItems.add(interestStartItem);

		interestEndItem.title = "收益截止日";
		interestEndItem.time = AppUtils.formatDate(detailInfo.interestEndDay);
		timelineItems.add(interestEndItem);
		if ("01".equals(showCode)) {
			returnedItem.title = "回款中";
			timelineItems.add(returnedItem);
		}
		expectedReturnItem.title = "回款至安盈通";
		// The expected return row shows the raw date with a prefix and a holiday note instead of a
		// date run through AppUtils.formatDate like the interest rows.
		expectedReturnItem.time = "预计" + detailInfo.expectedReturnDate
				+ "(如遇节假日顺延)";
		timelineItems.add(expectedReturnItem);
	}

	/**
	 * Always six rows; 02 puts the dot on the interest end row, while 03 puts it on the 回款中 row
	 * and fills that row's time from returning.
	 */
	private void fillConfirmedTimeline(String showCode) {// 新手标：02、03
		buyItem.title = "购买";
		buyItem.time = detailInfo.tradeTime;
		buyItem.isLine = true;
		timelineItems.add(buyItem);

		confirmItem.title = "确认成功";
		confirmItem.time = detailInfo.confirmTime;
		confirmItem.isLine = true;
		timelineItems.add(confirmItem);

		interestStartItem.title = "开始计算收益";
		interestStartItem.isLine = true;
		interestStartItem.time = AppUtils.formatDate(detailInfo.interestStartDay);
		timelineItems.add(interestStartItem);
		if ("02".equals(showCode)) {
			interestEndItem.isLine = true;
			interestEndItem.dotChange = true;
		} else if ("03".equals(showCode)) {
			interestEndItem.isLine = true;
		}
		interestEndItem.title = "收益截止日";
		interestEndItem.time = AppUtils.formatDate(detailInfo.interestEndDay);
		timelineItems.add(interestEndItem);

		if ("03".equals(showCode)) {
			returnedItem.isLine = true;
			returnedItem.dotChange = true;
			returnedItem.time = detailInfo.returning;
		}
		returnedItem.title = "回款中";
		timelineItems.add(returnedItem);

		expectedReturnItem.title = "回款至安盈通";
		expectedReturnItem.time = "预计" + detailInfo.expectedReturnDate
				+ "(如遇节假日顺延)";
		timelineItems.add(expectedReturnItem);
	}

	/**
	 * Five rows with no separate expected-return row: the last row carries the returned title, the
	 * unformatted expectedReturnDate and the dot. showCode is not read, so 04 and 05 look the
	 * same.
	 */
	private void fillRedeemedTimeline(String showCode) {// 新手标：04、05
		buyItem.title = "购买";
		buyItem.time = detailInfo.tradeTime;
		buyItem.isLine = true;
		timelineItems.add(buyItem);

		confirmItem.title = "确认成功";
		confirmItem.time = detailInfo.confirmTime;
		confirmItem.isLine = true;
		timelineItems.add(confirmItem);

		interestStartItem.title = "开始计算收益";
		interestStartItem.time = AppUtils.formatDate(detailInfo.interestStartDay);
		interestStartItem.isLine = true;
		timelineItems.add(interestStartItem);

		interestEndItem.title = "收益截止日";
		interestEndItem.time = AppUtils.formatDate(detailInfo.interestEndDay);
		interestEndItem.isLine = true;
		timelineItems.add(interestEndItem);

		returnedItem.title = "回款至安盈通(收益已回款,请注意安盈通资产变动)";
		returnedItem.time = detailInfo.expectedReturnDate;
		returnedItem.isLine = true;
		returnedItem.dotChange = true;
		timelineItems.add(returnedItem);
	}

	/**
	 * Five rows; both codes put the dot on the confirm row and differ only in its title, so the
	 * interest and return rows get no isLine.
	 */
	private void fillUnconfirmedTimeline(String showCode) {// 非新手标：00、01
		buyItem.title = "购买";
		buyItem.time = detailInfo.tradeTime;
		buyItem.isLine = true;
		timelineItems.add(buyItem);

		if ("00".equals(showCode)) {
			confirmItem.title = "待确认(确认成功后将在次日计息)";
			confirmItem.time = detailInfo.confirmTime;
			confirmItem.isLine = true;
			confirmItem.dotChange = true;
			timelineItems.add(confirmItem);

		} else if ("01".equals(showCode)) {
			confirmItem.title = "确认成功(该笔资产将在次日计息)";
			confirmItem.time = detailInfo.confirmTime;
			confirmItem.isLine = true;
			confirmItem.dotChange = true;
			timelineItems.add(confirmItem);
		}

		interestStartItem.title = "开始计算收益";
		interestStartItem.time = AppUtils.formatDate(detailInfo.interestStartDay);
		timelineItems.add(interestStartItem);

		interestEndItem.title = "收益截止日";
		interestEndItem.time = AppUtils.formatDate(detailInfo.interestEndDay);
		timelineItems.add(interestEndItem);

		returnedItem.title = "回款至安盈通";
		returnedItem.time = "预计" + detailInfo.expectedReturnDate
				+ "(如遇节假日顺延)";
		timelineItems.add(returnedItem);
	}

	/**
	 * Six rows: 02 puts the dot on the interest start row, 03 on the interest end row, 04 on the
	 * 回款中 row.
	 */
	private void fillReturningTimeline(String showCode) {// 非新手标：02、03、04

		buyItem.title = "购买";
		buyItem.time = detailInfo.tradeTime;
		buyItem.isLine = true;
		timelineItems.add(buyItem);

		confirmItem.title = "确认成功";
		confirmItem.time = detailInfo.confirmTime;
		confirmItem.isLine = true;
		timelineItems.add(confirmItem);

		if ("02".equals(showCode)) {// 计息中
			interestStartItem.title = "开始计算收益";
			interestStartItem.isLine = true;
			interestStartItem.dotChange = true;
		} else {
			interestStartItem.title = "开始计算收益";
			interestStartItem.isLine = true;
		}
		interestStartItem.time = AppUtils.formatDate(detailInfo.interestStartDay);
		timelineItems.add(interestStartItem);

		if ("03".equals(showCode)) {
			interestEndItem.title = "收益截止日";
			interestEndItem.isLine = true;
			interestEndItem.dotChange = true;
		} else {
			interestEndItem.title = "收益截止日";
			// For 02 interestStartItem.dotChange was just set, so the end row gets isLine false
			// and the line stops at the dot; for 04 it is still false, so the end row gets isLine
			// true.
			interestEndItem.isLine = !interestStartItem.dotChange;
		}
		interestEndItem.time = AppUtils.formatDate(detailInfo.interestEndDay);
		timelineItems.add(interestEndItem);
		// Only 04 gives the 回款中 row a time, taken from returning; 02 and 03 leave it untimed.
		if ("04".equals(showCode)) {// 回款中
			returnedItem.title = "回款中";
			returnedItem.isLine = true;
			returnedItem.dotChange = true;
			returnedItem.time = detailInfo.returning;
		} else {
			returnedItem.title = "回款中";
		}
		timelineItems.add(returnedItem);

		expectedReturnItem.title = "回款至安盈通";
		expectedReturnItem.time = "预计" + detailInfo.expectedReturnDate
				+ "(如遇节假日顺延)";
		timelineItems.add(expectedReturnItem);
	}

	/**
	 * Five rows laid out like the novice redeemed case; only 07 retitles the end row to the offset
	 * day, so 05 and 06 render the same.
	 */
	private void fillConflictTimeline(String showCode) {// 非新手标：05、06、07

		buyItem.title = "购买";
		buyItem.time = detailInfo.tradeTime;
		buyItem.isLine = true;
		timelineItems.add(buyItem);

		confirmItem.title = "确认成功";
		confirmItem.time = detailInfo.confirmTime;
		confirmItem.isLine = true;
		timelineItems.add(confirmItem);

		interestStartItem.title = "开始计算收益";
		interestStartItem.time = AppUtils.formatDate(detailInfo.interestStartDay);
		interestStartItem.isLine = true;
		timelineItems.add(interestStartItem);

		if ("07".equals(showCode)) {
			interestEndItem.title = "冲抵日(本金已用于还款)";
		} else {
			interestEndItem.title = "收益截止日";
		}
		interestEndItem.time = AppUtils.formatDate(detailInfo.interestEndDay);
		interestEndItem.isLine = true;
		timelineItems.add(interestEndItem);

		returnedItem.title = "回款至安盈通(收益已回款,请注意安盈通资产变动)";
		returnedItem.time = detailInfo.expectedReturnDate;
		returnedItem.isLine = true;
		returnedItem.dotChange = true;
		timelineItems.add(returnedItem);

	}

	@Override
	public void onClick(View v) {
		// Before the response arrives detailInfo is null, so the tips-row and check-project cases
		// do nothing.
		switch (v.getId()) {
		case R.id.iv_tishi:
			// Height 0 keeps the dialog window's default height.
			showCenterDialog(this, R.layout.fragment_ass_tishi_dialog,
					R.style.dialogAssTip, 0, true);
			break;
		case R.id.rl_tips:
			if (detailInfo != null) {
				showTipDialog(detailInfo.showAdjustDesc);
			}
			break;
		case R.id.txt_check_project:
			if (detailInfo != null) {
				// Novice holdings open NewUserProductActivity with no extras; other holdings open
				// GuShouDetailActivity with the product code under the id key.
				if (!TextUtils.isEmpty(noviceFlag) && noviceFlag.equals("Y")) {
					Intent added = new Intent(this, NewUserProductActivity.class);
					startActivity(added);
					overridePendingTransition(R.anim.activity_in,
							R.anim.activity_out);
				} else {
					Intent intent = new Intent(this, GuShouDetailActivity.class);
					intent.putExtra("id", detailInfo.productCode);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_in,
							R.anim.activity_out);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows an AlertDialog in the given theme first, then swaps its window content for the
	 * inflated layout and centers it. A positive height overrides the window height, while zero or
	 * less keeps it. The layout must contain a bottom_know TextView, whose listener is given this
	 * activity.
	 */
	public void showCenterDialog(Context context, int id, int style,
			int height, boolean cancelable) {
		inflater = LayoutInflater.from(context);
		dialog = new AlertDialog.Builder(context, style).create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();

		Window window = dialog.getWindow();
		if (height > 0) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.height = height;
			window.setAttributes(lp);
		}
		dialogView = inflater.inflate(id, null);
		window.setContentView(dialogView);
		window.setGravity(Gravity.CENTER);
		((TextView) dialogView.findViewById(R.id.bottom_know)).setOnClickListener(
				new BottomKnowClickListener(this));
	}

	/**
	 * Shows showAdjustDesc with only a confirm button and no dismissal on outside taps; the
	 * confirm callback is given this activity.
	 */
	private void showTipDialog(String adjustDesc) {// 提示说明
		MessageDialog dialog = new MessageDialog(this, "温馨提示", adjustDesc);
		dialog.setOnConfirmListener(new MessageDialogCallback(this));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setConfirmText("朕知道了");
		dialog.hideCancelButton();
		dialog.show();
	}
}
