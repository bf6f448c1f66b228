/*
 * Shows the detail page for one fund, public when the intent's FundType extra is 1 and private
 * otherwise, looked up by its FundCode extra. initView wires the views and calls GetData.
 * BaseActivity's request callbacks (onBeforeRequest, onResponseSuccess, onResponseError,
 * onFinishRequest) route each reply by its request id. A successful detail reply fills the header
 * in StaticData and adds the survey and chart fragments. Favorite toggling and buying send further
 * requests through the same callbacks and read the publicFund or privateFund stored from that
 * detail reply, so they depend on it having arrived.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.ShareApiUtils;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.entity.PrivateFund;
import com.fenvoro.entity.PublicFund;
import com.fenvoro.fragment.PrivateFundProductStaticFragment;
import com.fenvoro.fragment.ProductSplineTableFragment;
import com.fenvoro.fragment.PublicFundProductStaticFragment;
import com.fenvoro.intface.OnLoginListener;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.LoginInfoPaser;
import com.fenvoro.responseparser.PrivateFundPaser;
import com.fenvoro.responseparser.PublicFundPaser;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class FundDetailActivity extends BaseActivity implements
		View.OnClickListener, OnLoginListener {
	public static final String INTENT_PARAMETER_FundType = "FundType";
	public static final String INTENT_PARAMETER_FundCode = "FundCode";

	private ActionBar actionBar;
	private LoadingView loadingView;
	private TextView fundName;
	private TextView fundCode;
	private TextView txtfundKind;
	private TextView top_item1_up, top_item1_down;
	private TextView top_item2_up, top_item2_down;
	private TextView top_item3_up, top_item3_down;
	private Button btnbottom, btnbottom1;
	private LinearLayout layCollection;
	private ImageView btnCollection;
	private TextView txt_collection;
	private LinearLayout lay_bottom;
	/**
	 * Read from the intent with a default of -1, so a missing extra takes every else branch that
	 * tests FundType == 1 (private endpoint, labels and fields), while the appointment button
	 * below acts only on exactly 2.
	 */
	private int FundType;
	private PublicFund publicFund;
	private PrivateFund privateFund;
	private ProductSplineTableFragment SplineTablefragment;
	private String FundCode;
	/**
	 * Request ids passed into each RequestInfo and matched again in the callbacks to tell which
	 * reply is being handled.
	 */
	private final int REQUEST_ID_GetPublicFundDetail = 1;
	private final int REQUEST_ID_GetPrivateFundDetail = 2;
	private final int REQUEST_ID_doCollect = 3;
	private final int REQUEST_ID_CancelCollect = 4;
	private final int REQUEST_ID_CheckAccountLevel = 5;
	private final int REQUEST_ID_QueryAuthInfo = 6;
	/**
	 * Set from the riskLevel reply in onResponseSuccess and read by BuyFund right after, deciding
	 * whether the purchase opens directly or behind a risk warning.
	 */
	private boolean AccountLevelMatch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail_fund);
		Intent localIntent = getIntent();
		FundType = localIntent.getIntExtra(INTENT_PARAMETER_FundType, -1);
		FundCode = localIntent.getStringExtra(INTENT_PARAMETER_FundCode);
		initView();
	}

	private void initView() {
		this.actionBar = (ActionBar) findViewById(R.id.actionBar);
		this.loadingView = (LoadingView) findViewById(R.id.loadingView);
		this.fundName = (TextView) findViewById(R.id.fundName);
		this.fundCode = (TextView) findViewById(R.id.fundCode);
		this.txtfundKind = (TextView) findViewById(R.id.txtfundKind);
		this.top_item1_up = (TextView) findViewById(R.id.top_item1_up);
		this.top_item1_down = (TextView) findViewById(R.id.top_item1_down);
		this.top_item2_up = (TextView) findViewById(R.id.top_item2_up);
		this.top_item2_down = (TextView) findViewById(R.id.top_item2_down);
		this.top_item3_up = (TextView) findViewById(R.id.top_item3_up);
		this.top_item3_down = (TextView) findViewById(R.id.top_item3_down);
		this.btnbottom = (Button) findViewById(R.id.btnbottom);
		this.btnbottom1 = (Button) findViewById(R.id.btnbottom1);
		this.layCollection = (LinearLayout) findViewById(R.id.layCollection);
		this.btnCollection = (ImageView) findViewById(R.id.img_collection);
		this.txt_collection = (TextView) findViewById(R.id.txt_collection);
		this.lay_bottom = (LinearLayout) findViewById(R.id.lay_bottom);
		this.layCollection.setOnClickListener(this);
		this.btnbottom.setOnClickListener(this);
		this.btnbottom1.setOnClickListener(this);

		// Public funds hide btnbottom and keep btnbottom1 as the buy button; private funds do the
		// reverse, leaving btnbottom as the appointment button.
		if (FundType == 1) {
			actionBar.setTitle(R.string.productFundDetail_title);
			top_item2_up.setText("日涨幅(%)");
			top_item3_up.setText("投资风险");
			btnbottom.setVisibility(View.GONE);
			btnbottom.setText("定投");
			btnbottom.setTextColor(getResources().getColor(
					R.color.holo_yellow_dark));
			btnbottom.setBackgroundResource(R.drawable.dingtou_btn);
		} else {
			top_item2_up.setText("今年收益(%)");
			top_item3_up.setText("投资起点(元)");
			btnbottom.setText("立即预约");
			findViewById(R.id.topTableLine).setVisibility(View.INVISIBLE);
			btnbottom.setTextColor(getResources().getColor(R.color.white));
			btnbottom.setBackgroundResource(R.drawable.simu_btn);
			btnbottom1.setVisibility(View.GONE);
			actionBar.setTitle(R.string.productprivateFundDetail_title);
		}

		actionBar.setOnClickActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!Utils.isFastDoubleClick()) {
					ShareApiUtils.newInstance(
							FundDetailActivity.this,
							new ShareApiUtils.ShareContent("", "", null, "", ""))
							.showSharePop(findViewById(R.id.parentView));
				}
			}
		});

		// With an empty code no request is sent, so the header and fragments are never filled.
		if (!TextUtils.isEmpty(FundCode))
			GetData(FundCode);

		// Retry reuses the FundCode field read in onCreate.
		loadingView.setOnHandlerListener(new LoadHandler(this) {
			@Override
			public void onTryAgain() {
				GetData(FundCode);
			}
		});
	}

	/**
	 * The parameter shadows the field of the same name. The endpoint and parser are chosen by
	 * FundType, and the reply comes back to onResponseSuccess under id 1 or 2.
	 */
	private void GetData(String FundCode) {
		RequestParams params = new RequestParams();
		RequestInfo requestInfo;
		params.put("fundCode", FundCode);
		if (FundType == 1) {
			requestInfo = new RequestInfo(REQUEST_ID_GetPublicFundDetail,
					"publicFund/v1/basicInfo", params, new PublicFundPaser(),
					FundDetailActivity.this);
		} else {
			requestInfo = new RequestInfo(REQUEST_ID_GetPrivateFundDetail,
					"privateFund/v1/basic", params,
					new PrivateFundPaser(), FundDetailActivity.this);
		}
		HttpUtils.requestGetData(this, params, requestInfo);
	}

	/**
	 * The reply (id 6) calls CheckOpenAccount, which tests the open-account flag again. The
	 * progress dialog stored in dialog is dismissed by onFinishRequest.
	 */
	private void CheckAuthInfo() {
		RequestParams params = new RequestParams();
		RequestInfo info = new RequestInfo(REQUEST_ID_QueryAuthInfo,
				"account/v1/refreshAuthInfo", params, new LoginInfoPaser(), this);
		HttpUtils.requestGetData(this, params, info);
		dialog = CommonFunction.ShowProgressDialog(context);
		dialog.show();
	}

	/**
	 * Buy flow: login if needed, then make sure an account is open, then query the risk level, and
	 * only then BuyFund.
	 */
	private void GotoBuy() {
		if (Utils.CheckIsLogined()) {
			CheckOpenAccountBeforeQuestServer();
		} else {
			// Login code 1 gets its own listener instead of the activity's OnSuccess, so a
			// successful login goes straight to CheckOpenAccount.
			LoginFragment.GetInstance(1, new OnLoginListener() {
				@Override
				public void OnSuccess(int type) {
					CheckOpenAccount();
				}

				@Override
				public void OnFail(int type) {

				}
			}, null).show(getSupportFragmentManager(), "");
		}
	}

	/**
	 * When the local flag says no account is open, the server is asked for fresh auth info first.
	 * The QueryAuthInfo reply then runs CheckOpenAccount, which opens the account screen only if
	 * the flag is still false.
	 */
	private void CheckOpenAccountBeforeQuestServer() {
		if (Utils.CheckIsOpenAcount()) {
			CheckAccountLevel();
		} else {
			CheckAuthInfo();
		}
	}

	/**
	 * The account-opening screen reports back through onActivityResult, which resumes the flow at
	 * CheckAccountLevel.
	 */
	private void CheckOpenAccount() {
		if (Utils.CheckIsOpenAcount())
			CheckAccountLevel();
		else {
			Intent intent = new Intent(this, OpenAccountActivity.class);
			startActivityForResult(intent, OpenAccountActivity.OnActivityResult_OpenAccount_Code);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
	}

	/**
	 * Uses publicFund.fundCode, so it relies on a public detail reply having been stored. Its
	 * reply sets AccountLevelMatch and calls BuyFund.
	 */
	private void CheckAccountLevel() {
		RequestParams params = new RequestParams();
		params.put("clientId", LoginInfo.GetInstance().clientId);
		params.put("fundCode", publicFund.fundCode);
		RequestInfo info = new RequestInfo(REQUEST_ID_CheckAccountLevel,
				"account/v1/riskLevel", params, new BasePaser(), this);
		HttpUtils.requestPostData(this, params, info);
		dialog = CommonFunction.ShowProgressDialog(context);
		dialog.show();
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		// Only the detail requests show the loading view and hide the bottom bar; StaticData makes
		// the bar visible again once data arrives.
		if (requestId == REQUEST_ID_GetPublicFundDetail
				|| requestId == REQUEST_ID_GetPrivateFundDetail) {
			loadingView.startLoading();
			lay_bottom.setVisibility(View.GONE);
		}
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser basePaser, int requestId) {
		// A reply whose result is not successful skips every case and only shows the server's
		// message in a dialog.
		if (basePaser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_ID_GetPublicFundDetail:
				PublicFundPaser publicFundPaser = (PublicFundPaser) basePaser;
				if (publicFundPaser != null) {
					publicFund = publicFundPaser.getResulte();
					StaticData();
				}
				break;
			case REQUEST_ID_GetPrivateFundDetail:
				PrivateFundPaser privateFundPaser = (PrivateFundPaser) basePaser;
				if (privateFundPaser != null) {
					privateFund = privateFundPaser.getResulte();
					StaticData();
				}
				break;
			case REQUEST_ID_doCollect:
				showFavoriteSuccess(true);
				setFavorite(true);
				break;
			case REQUEST_ID_CancelCollect:
				showFavoriteSuccess(false);
				setFavorite(false);
				break;
			case REQUEST_ID_CheckAccountLevel:
				String json = basePaser.getobj();
				try {
					JSONObject jsonObj = new JSONObject(json);
					// optString returns an empty string for a missing key, so anything but "1"
					// (for example "0" or absent) counts as a mismatch. BuyFund still runs in both
					// cases and only chooses between opening directly and warning first.
					String match = jsonObj.optString("isMatch");
					if ("1".equals(match)) {
						this.AccountLevelMatch = true;
					} else {
						this.AccountLevelMatch = false;
					}
					BuyFund();
				} catch (JSONException e) {
					// On malformed JSON neither the flag nor BuyFund is touched, so the buy tap
					// ends silently.
					e.printStackTrace();
				}

				break;
			case REQUEST_ID_QueryAuthInfo:
				LoginInfoPaser loginInfoPaser = (LoginInfoPaser) basePaser;
				// The parsed login info is not kept here; the flow simply continues with
				// CheckOpenAccount.
				loginInfoPaser.getResulte();
				CheckOpenAccount();
				break;

			default:
				break;
			}
		} else {
			CommonFunction.ShowDialog(context, basePaser.getResponseMsg());
		}
		return super.onResponseSuccess(basePaser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable error, String content,
			int requestId) {
		// Failures of favorite, auth or risk requests leave the loading view alone; only the
		// detail load switches to the retry view.
		if (requestId == REQUEST_ID_GetPublicFundDetail
				|| requestId == REQUEST_ID_GetPrivateFundDetail) {
			loadingView.showFaildView();
		}
		return super.onResponseError(error, content, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// Runs after every request, success or failure, so any progress dialog opened by
		// CheckAuthInfo, CheckAccountLevel or changeFavorite is closed here.
		loadingView.finished();
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		return super.onFinishRequest(requestId);
	}

	/**
	 * Fills the header from whichever fund object matches FundType, then adds the survey and chart
	 * fragments and sets the buy button state.
	 */
	private void StaticData() {
		lay_bottom.setVisibility(View.VISIBLE);
		BaseFragment baseFragment;
		if (FundType == 1) {
			this.fundName.setText(publicFund.fundName);
			this.fundCode
					.setText(TextUtils.isEmpty(publicFund.fundCode) ? ""
							: ("(" + publicFund.fundCode + ")"));
			this.txtfundKind
					.setText(TextUtils.isEmpty(publicFund.fundType) ? ""
							: publicFund.fundType);
			this.top_item1_down.setText(publicFund.unitNV);
			// The rate is parsed as a float and tinted red when zero or positive and green when
			// negative, so "0" is red and "-0.5" is green.
			if (!TextUtils.isEmpty(publicFund.dailyGrowthRate)) {
				float dailyGrowthRate = Float.valueOf(publicFund.dailyGrowthRate);
				this.top_item2_down.setText(Utils.Decimalformat
						.format(dailyGrowthRate)
						+ "");
				if (dailyGrowthRate >= 0) {
					this.top_item2_down.setTextColor(getResources().getColor(
							R.color.red));
				} else {
					this.top_item2_down.setTextColor(getResources().getColor(
							R.color.green));
				}
			}
			this.top_item3_down
					.setText(TextUtils.isEmpty(publicFund.riskLevel) ? ""
							: publicFund.riskLevel);
			// For a fundTypeCode of "2" the three cells are relabelled as income per ten thousand
			// units, 7-day annualised yield and minimum subscription, with the first two shown in
			// the four-decimal format.
			if (publicFund.fundTypeCode.equals("2")) {
				this.top_item1_up
						.setText("万份收益");
				float fundIncome = Float.valueOf(publicFund.fundIncome);
				this.top_item1_down.setText(Utils.Decimalformatfour
						.format(fundIncome) + "");
				this.top_item2_up.setText("7日年化收益率(%)");
				float yield = Float.valueOf(publicFund.yield);
				this.top_item2_down.setText(Utils.Decimalformatfour
						.format(yield) + "");
				this.top_item3_up
						.setText("认购起点(元)");
				this.top_item3_down.setText(publicFund.minMoney);
			}
			// Public funds store the favorite state as the string "1", private funds as a boolean;
			// setFavorite keeps each form in step.
			this.setFavorite(publicFund.isFavorite.equals("1"));
			baseFragment = PublicFundProductStaticFragment
					.newInstance(publicFund);
		} else {
			this.fundName.setText(privateFund.fundShortName);
			this.fundCode
					.setText(TextUtils.isEmpty(privateFund.fundCode) ? ""
							: ("(" + privateFund.fundCode + ")"));
			txtfundKind.setVisibility(View.GONE);
			this.top_item1_down.setText(privateFund.unitUV + "");
			this.top_item2_down.setText(privateFund.yieldRate + "");
			// Shows the minimum in units of ten thousand followed by "w", so a minMoney of 1000000
			// shows 100 before the suffix.
			this.top_item3_down.setText(privateFund.minMoney / 10000 + "w");
			this.setFavorite(privateFund.isFavorite);
			baseFragment = PrivateFundProductStaticFragment
					.newInstance(privateFund);
		}
		FragmentTransaction session = getSupportFragmentManager()
				.beginTransaction();
		session.add(R.id.fragment_content_Survey, baseFragment);
		SplineTablefragment = ProductSplineTableFragment.newInstance(FundType,
				FundCode, publicFund, privateFund);
		session.add(R.id.fragment_content_splinetable, SplineTablefragment);
		// Allowing state loss keeps the commit from throwing when the network reply arrives after
		// the activity has saved its state.
		session.commitAllowingStateLoss();
		initBuyBtnStatus();
	}

	private void initBuyBtnStatus() {
		// Only public funds with a status code are changed: "1" relabels btnbottom1, and "4", "5",
		// "9" or "a" grey it out and remove its listener so GotoBuy can no longer run.
		if (FundType == 1 && !TextUtils.isEmpty(publicFund.fundStatusCode)) {
			if (publicFund.fundStatusCode.equals("1")) {
				btnbottom1.setText(getResources().getString(
						R.string.txt_offertobuy));
			} else if (publicFund.fundStatusCode.equals("4")
					|| publicFund.fundStatusCode.equals("5")
					|| publicFund.fundStatusCode.equals("9")
					|| publicFund.fundStatusCode.equals("a")) {
				btnbottom1.setBackgroundResource(R.drawable.btn_disable);
				btnbottom1.setOnClickListener(null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps arriving too quickly after the previous one are dropped by Utils.isFastDoubleClick.
		if (!Utils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.layCollection:
				if (Utils.CheckIsLogined()) {
					this.changeFavorite();
				} else {
					// Login code 100 makes OnSuccess call changeFavorite, so the tap completes
					// after logging in.
					LoginFragment.GetInstance(100,
							FundDetailActivity.this, null).show(
							FundDetailActivity.this
									.getSupportFragmentManager()
									.beginTransaction(), "login");
				}
				break;
			case R.id.btnbottom:
				if (Utils.CheckIsLogined()) {
					// A logged-in user reaches the appointment screen only when FundType is
					// exactly 2.
					if (FundType == 2) {
						Intent intent = new Intent(this,
								ProductAppointmentActivity.class);
						intent.putExtra("productPageTag", 1001);
						intent.putExtra("fundClass", FundType);
						intent.putExtra("fundCode", FundCode);
						intent.putExtra("fundName", privateFund.fundName);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_in,
								R.anim.activity_out);
					}
				} else {
					// OnSuccess has no case for 102, so a successful login here does nothing more
					// and the user has to tap again.
					LoginFragment.GetInstance(
							102,
							FundDetailActivity.this, null).show(
							FundDetailActivity.this
									.getSupportFragmentManager()
									.beginTransaction(), "login");
				}
				break;
			case R.id.btnbottom1:
				GotoBuy();
				break;
			default:
				break;
			}
		}
	}

	private void BuyFund() {
		// On a mismatch the same purchase screen is still reachable, but only after confirming the
		// risk dialog's buy action; cancel has no listener.
		if (this.AccountLevelMatch) {
			Intent intent = new Intent(this, FundBuySelectPayActivity.class);
			intent.putExtra("fundcode", publicFund.fundCode);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		} else {
			String string = String.format(getResources().getString(
					R.string.txt_risk_tipsss, publicFund.fundCode));
			CommonFunction.ShowDialogWithFinishAndAction(context, string, "购买",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!Utils.isFastDoubleClick()) {
								Intent intent = new Intent(
										FundDetailActivity.this,
										FundBuySelectPayActivity.class);
								intent.putExtra("fundcode",
										publicFund.fundCode);
								startActivity(intent);
								overridePendingTransition(R.anim.activity_in,
										R.anim.activity_out);
							}
						}
					}, "取消", null);
		}
	}

	/**
	 * Picks add or remove from the fund's current favorite state. The matching reply (id 3 or 4)
	 * calls setFavorite, which flips the stored state so the next tap sends the opposite request.
	 */
	private void changeFavorite() {
		int requestId;
		String requestUrl;
		String hint;
		if (FundType == 1) {
			if (!(publicFund.isFavorite.equals("1"))) {
				hint = "正在添加收藏...";
				requestId = REQUEST_ID_doCollect;
				requestUrl = "favorite/v1/becomeFavorite";
			} else {
				hint = "正在移除收藏...";
				requestId = REQUEST_ID_CancelCollect;
				requestUrl = "favorite/v1/cancelFavorite";
			}
			RequestParams params = new RequestParams();
			params.put("fundCode", FundCode);
			HttpUtils
					.requestPostData(
							this,
							params,
							new RequestInfo(requestId, requestUrl, params,
									new BasePaser(), this));
		} else {
			if (!privateFund.isFavorite) {
				hint = "正在添加收藏...";
				requestId = REQUEST_ID_doCollect;
				requestUrl = "favorite/v1/becomeFavorite";
			} else {
				hint = "正在移除收藏...";
				requestId = REQUEST_ID_CancelCollect;
				requestUrl = "favorite/v1/cancelFavorite";
			}
			RequestParams params = new RequestParams();
			params.put("fundCode", FundCode);
			HttpUtils
					.requestPostData(
							this,
							params,
							new RequestInfo(requestId, requestUrl, params,
									new BasePaser(), this));
		}
		// The hint set in whichever branch ran is shown until onFinishRequest dismisses the
		// dialog.
		dialog = CommonFunction.ShowProgressDialog(this, hint);
		dialog.show();
	}

	/**
	 * Shows an add or remove image as a toast; clicking it closes any open dialog and clears the
	 * field.
	 */
	private void showFavoriteSuccess(boolean hasAdd) {
		ImageView view = new ImageView(this);
		if (hasAdd) {
			view.setImageResource(R.drawable.favorite_add);
		} else {
			view.setImageResource(R.drawable.favorite_delete);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					if (dialog != null) {
						try {
							dialog.dismiss();
							dialog = null;
						} catch (Exception ex) {
						}
					}
				}
			}
		});
		CommonFunction.ShowToast(this, view);
	}

	/**
	 * Updates the fund model as well as the icon and label, so changeFavorite reads the new state
	 * next time.
	 */
	private void setFavorite(boolean hasFavorite) {
		int imgRes;
		String txtr;
		if (FundType == 1) {
			if (hasFavorite) {
				publicFund.isFavorite = "1";
				imgRes = R.drawable.collection_yes;
				txtr = "已收藏";
			} else {
				publicFund.isFavorite = "0";
				imgRes = R.drawable.collection_no;
				txtr = "收藏";
			}
		} else {
			if (hasFavorite) {
				privateFund.isFavorite = true;
				imgRes = R.drawable.collection_yes;
				txtr = "已收藏";
			} else {
				privateFund.isFavorite = false;
				imgRes = R.drawable.collection_no;
				txtr = "收藏";
			}
		}
		btnCollection.setImageResource(imgRes);
		txt_collection.setText(txtr);
	}

	@Override
	public void OnSuccess(int type) {
		// type is the code passed to LoginFragment.GetInstance
		switch (type) {
		// Only codes 100 (favorite) and 101 (risk check) are acted on; any other code, such as
		// 102, is ignored.
		case 100:
			this.changeFavorite();
			break;
		case 101:
			CheckAccountLevel();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnFail(int type) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 24: returning from OpenAccountActivity
		if (requestCode == OpenAccountActivity.OnActivityResult_OpenAccount_Code && data != null
				&& data.getBooleanExtra("IsOpenSuccess", false))
			CheckAccountLevel();
	}
}
