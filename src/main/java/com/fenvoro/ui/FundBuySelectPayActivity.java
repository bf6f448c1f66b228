/*
 * Lets the user enter an amount for a fund purchase and choose how to pay, then passes the order
 * to PayActivity. onCreate binds the views and requests the fund's payment data for the fund code
 * from the launching intent. onResponseSuccess stores the reply in product and fills the screen
 * through setViewData; until then, the card pickers and the fee display skip their work. Two
 * checkboxes choose between the tjb route and the bank card route, and onCheckedChanged keeps
 * exactly one of them checked. Each route keeps its own chosen card, updated by a picker listener
 * or by onActivityResult, and the next button checks the amount before starting PayActivity.
 */
package com.fenvoro.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.util.ArithUtil;
import com.galberia.library.util.StringUtil;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.entity.BuyFund;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.BuyFundPaser;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FundBuySelectPayActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {

	/**
	 * Request id given to RequestInfo and matched in onResponseSuccess to route the parsed reply.
	 */
	private final int REQUEST_queryPubfund = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyfund_select_pay);

		// Sent in the query, shown in brackets by setViewData and forwarded to PayActivity.
		strFundCode = getIntent().getStringExtra("fundcode");

		initView();

		// Issued after initView because the response handler writes into the views bound there.
		queryPubfundPayment();
	}

	/**
	 * Null until the query succeeds; set only in onResponseSuccess.
	 */
	private BuyFund product;
	public ArrayList<BankInfo> bankList;
	public ArrayList<BankInfo> tjbBankList;
	private String strFundCode;
	private TextView tx_Details;
	private TextView tx_Cost;
	private TextView tx_realityCost;
	private TextView tx_economizeCost;
	private TextView fundName;
	private TextView fundCode;
	private TextView fundType;
	private TextView remainingAvailable;// 账户剩余可用金额
	private TextView tjbBankName;
	private TextView bankBankName;
	private TextView dayLimit;
	private TextView singleLimit;
	private TextView tjbRetain;
	/**
	 * Card for the bank route: the first entry of bankList by default, replaced by
	 * getBankListener1 or onActivityResult.
	 */
	private BankInfo bankInfo;
	private TextView tx_tariffMax;
	private TextView tx_tariffMin;

	private ImageView bankBankIcon;
	private RelativeLayout bankSelectBankLayout;

	private CheckBox tjbCheckBox;
	private CheckBox bankCheckBox;
	private ImageView tjbBankIcon;
	private EditText edtBuyMoney;

	private RelativeLayout tjbSelectBankLayout;

	private void queryPubfundPayment() {
		RequestParams params = new RequestParams();
		params.put("fundCode", strFundCode);
		String url = "assets/v1/queryPubfundPayment";
		// BuyFundPaser turns the reply into the BuyFund that onResponseSuccess reads back from it.
		RequestInfo requestInfo = new RequestInfo(REQUEST_queryPubfund, url,
				params, new BuyFundPaser(), this, true);
		HttpUtils.requestGetData(this, params, requestInfo);
	}

	/**
	 * Card picked in the tjb row; null until the user picks one, in which case the next button
	 * falls back to bankInfo.
	 */
	private BankInfo tjbBankInfo;

	private void initView() {
		fundName = (TextView) findViewById(R.id.fund_name);
		fundCode = (TextView) findViewById(R.id.fund_code);
		fundType = (TextView) findViewById(R.id.fund_type);
		remainingAvailable = (TextView) findViewById(R.id.remaining_available);
		tjbRetain = (TextView) findViewById(R.id.tjb_retain);
		tjbBankName = (TextView) findViewById(R.id.tx_tjb_name);
		bankBankName = (TextView) findViewById(R.id.tx_bank_name);
		dayLimit = (TextView) findViewById(R.id.dayLimit);
		singleLimit = (TextView) findViewById(R.id.singleLimit);

		tx_tariffMax = (TextView) findViewById(R.id.tx_tariff_max);
		tx_tariffMin = (TextView) findViewById(R.id.tx_tariff_min);

		tx_Details = (TextView) findViewById(R.id.tx_details);
		tx_Cost = (TextView) findViewById(R.id.tx_cost);
		tx_realityCost = (TextView) findViewById(R.id.tx_reality_cost);
		tx_economizeCost = (TextView) findViewById(R.id.tx_economize_cost);

		tjbCheckBox = (CheckBox) findViewById(R.id.check_box);
		bankCheckBox = (CheckBox) findViewById(R.id.check_box1);

		tjbBankIcon = (ImageView) findViewById(R.id.bank_icon);
		bankBankIcon = (ImageView) findViewById(R.id.iv_bankicon);

		tjbSelectBankLayout = (RelativeLayout) findViewById(R.id.select_bank);
		bankSelectBankLayout = (RelativeLayout) findViewById(R.id.select_bank_pay);
		edtBuyMoney = (EditText) findViewById(R.id.edt_buy_money);

		tx_tariffMax.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tx_Cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		tx_Details.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// setFlags replaces every paint flag, so anti-aliasing has to be switched on again after
		// the underline is set.
		tx_Details.getPaint().setAntiAlias(true);

		tjbCheckBox.setOnCheckedChangeListener(this);
		bankCheckBox.setOnCheckedChangeListener(this);

		findViewById(R.id.btn_next).setOnClickListener(this);
		tjbSelectBankLayout.setOnClickListener(this);
		tx_Details.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	private void setViewData() {
		if (product != null) {
			fundName.setText(product.fundName);
			fundCode.setText("(" + strFundCode + ")");
			fundType.setText(product.fundType + "/" + product.riskLevel + "/"
					+ product.shareTypeName);
			bankList = product.bankList;
			if (bankList != null) {
				if (bankList.size() > 0) {
					bankInfo = bankList.get(0);
					// Shows only the last four digits of the trimmed account: an account of length
					// 16 gives substring(12, 16).
					int length = bankInfo.bankAccount.trim().length();
					String str = bankInfo.bankAccount.trim()
							.substring(length - 4, length);
					bankBankName.setText(bankInfo.bankName + "| 尾号(" + str + ")");
					bankBankIcon.setImageDrawable(Utils
							.getSmallBankForPayResource(bankInfo.bankCode,
									context));
					setLimit(bankInfo.singleLimit, bankInfo.dayLimit);
				}
				// The picker is wired only when there is more than one card; with a single card
				// the row does nothing on tap and the arrow is only made visible here.
				if (bankList.size() > 1) {
					bankSelectBankLayout.setOnClickListener(this);
					findViewById(R.id.arrow).setVisibility(View.VISIBLE);
				}
			}

			// A positive secondMin takes precedence for the hint; otherwise a positive
			// fundBuyLower is used, e.g. 100 gives "最低金额100.00元". With neither, the hint is left
			// unchanged.
			if (product.secondMin != null
					&& product.secondMin.compareTo(new BigDecimal(0)) == 1) {
				edtBuyMoney.setHint("最低金额"
						+ String.format("%.2f", product.secondMin) + "元");
			} else if (product.fundBuyLower.compareTo(new BigDecimal(0)) == 1) {
				edtBuyMoney.setHint("最低金额"
						+ String.format("%.2f", product.fundBuyLower) + "元");
			}
			edtBuyMoney.setHintTextColor(getResources()
					.getColor(R.color.gray));

		}
	}

	/**
	 * Amounts are in yuan and shown in units of ten thousand: 50000 becomes "单笔5.00万". A value of
	 * zero or less is shown as having no limit.
	 */
	private void setLimit(double singleLimit, double dayLimit) {
		if (singleLimit > 0) {
			this.singleLimit.setText("单笔"
					+ String.format("%.2f", change(singleLimit)) + "万");
		} else {
			this.singleLimit.setText("单笔限额无");
		}

		if (dayLimit > 0) {
			this.dayLimit.setText(",日累计"
					+ String.format("%.2f", change(dayLimit)) + "万");
		} else {
			this.dayLimit.setText(",日累计限额无");
		}
	}

	// 元转换为万元
	private double change(double value) {
		return ArithUtil.div(value, 10000.0);
	}

	/**
	 * Request codes compared in onActivityResult to tell which route a returned card belongs to.
	 */
	private static final int BANKLIST_REQUEST = 10;
	private static final int TJB_BANKLIST_REQUEST = 11;

	@Override
	public void onClick(View v) {
		// Taps that come too quickly are dropped, so one press cannot start PayActivity twice.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		// Each failed check on the next button shows a toast and breaks out of the switch without
		// navigating. The checks run in order: empty amount, non-numeric amount, no card, over the
		// single limit, below the minimum.
		switch (v.getId()) {
		case R.id.btn_next:

			String buySum = edtBuyMoney.getText().toString().trim();
			if (StringUtil.isEmpty(buySum)) {
				CommonFunction
						.ShowToast(
								this,
								getResources().getString(
										R.string.txt_input_buy_sum));
				break;
			}
			if (!Utils.isNumber(buySum)) {
				CommonFunction.ShowToast(this,
						getResources().getString(R.string.txt_buy_sum));
				break;
			}

			if (bankInfo == null) {
				CommonFunction.ShowToast(this,
						getResources().getString(R.string.title_choosebankcard));
				break;
			}

			// buySum has already passed Utils.isNumber, so it is parsed exactly as BigDecimal
			// here.
			BigDecimal dbBuySum = new BigDecimal(buySum);
			BigDecimal singleLimit = new BigDecimal(bankInfo.singleLimit);
			// compareTo returns 1 when the amount is larger. A limit of zero or less means no
			// limit, so the check is skipped. Example: 60000 against a limit of 50000 is rejected.
			if (dbBuySum.compareTo(singleLimit) == 1
					&& bankInfo.singleLimit > 0) {
				CommonFunction.ShowToast(this, "买入金额不能大于单笔限额"
						+ String.format("%.2f", bankInfo.singleLimit));
				break;
			}

			// The minimum follows the same precedence as the hint: a positive secondMin is
			// enforced, otherwise fundBuyLower is enforced only when it is positive.
			if (product.secondMin != null
					&& product.secondMin.compareTo(new BigDecimal(0)) == 1) {
				if (dbBuySum.compareTo(product.secondMin) == -1) {
					CommonFunction.ShowToast(this,
							"买入金额不能低于"
									+ String.format("%.2f", product.secondMin));
					break;
				}
			} else {
				if (dbBuySum.compareTo(product.fundBuyLower) == -1
						&& product.fundBuyLower.compareTo(new BigDecimal(0)) == 1) {
					CommonFunction.ShowToast(this,
							"买入金额不能低于"
									+ String.format("%.2f", product.fundBuyLower));
					break;
				}
			}

			if (product != null) {
				Intent intent = new Intent(this, PayActivity.class); // 付款页面
				intent.putExtra("tjbTrade", tjbCheckBox.isChecked());
				intent.putExtra("fundCode", strFundCode); // 添加基金代码
				intent.putExtra("buySum", buySum); // 添加买入金额
				intent.putExtra("product", product); // 添加产品对象

				// PayActivity needs a card either way: with 泰金宝 the one picked in its row, else
				// the pay card; the tjbTrade flag tells it which source to use.
				if (bankCheckBox.isChecked()) {
					if (bankList.size() > 0)
						intent.putExtra("bankInfo", bankInfo);
				} else
					intent.putExtra("bankInfo", tjbBankInfo != null ? tjbBankInfo : bankInfo);

				startActivity(intent);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
			break;

		case R.id.select_bank:
			if (product != null) {
				SelectMyBankCardListFragment.GetInstance(getBankListener,
						product.tjbBankList).show(
						getSupportFragmentManager().beginTransaction(), "");
			}
			break;
		case R.id.select_bank_pay:
			if (product != null) {
				SelectMyBankCardListFragment.GetInstance(getBankListener1,
						product.bankList).show(
						getSupportFragmentManager().beginTransaction(), "");
			}
			break;
		}
	}

	/**
	 * Listener for the tjb row. It stores the picked card and updates the icon and name, but does
	 * not change the limit text.
	 */
	private SelectMyBankCardListFragment.GetBankListener getBankListener = new SelectMyBankCardListFragment.GetBankListener() {

		@SuppressLint("NewApi")
		@Override
		public void GetBank(BankInfo bankInfo) {
			tjbBankInfo = bankInfo;
			tjbBankIcon.setImageDrawable(Utils.getSmallBankForPayResource(
					tjbBankInfo.bankCode, FundBuySelectPayActivity.this));
			tjbBankName.setText(tjbBankInfo.bankName);
		}
	};

	// 获取银行
	private SelectMyBankCardListFragment.GetBankListener getBankListener1 = new SelectMyBankCardListFragment.GetBankListener() {

		@SuppressLint("NewApi")
		@Override
		public void GetBank(BankInfo bankInfo) {
			// The bank row's card also drives the limit text, and the next button checks the
			// single limit against this card.
			FundBuySelectPayActivity.this.bankInfo = bankInfo;
			bankBankIcon.setImageDrawable(Utils.getSmallBankForPayResource(
					FundBuySelectPayActivity.this.bankInfo.bankCode,
					FundBuySelectPayActivity.this));
			bankBankName.setText(FundBuySelectPayActivity.this.bankInfo.bankName);
			setLimit(FundBuySelectPayActivity.this.bankInfo.singleLimit,
					FundBuySelectPayActivity.this.bankInfo.dayLimit);
		}
	};

	@Override
	public boolean onBeforeRequest(int requestId) {
		// The progress dialog is created on the first request and reused for later ones.
		if (dialog == null) {
			dialog = CommonFunction.ShowProgressDialog(this);
		}
		dialog.show();
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		// On a server-side failure, its message is shown and product keeps its previous value.
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_queryPubfund:
				BuyFundPaser buyFundParser = (BuyFundPaser) parser;
				product = buyFundParser.getResulte();
				setViewData();
				break;
			default:
				break;
			}
		} else {
			CommonFunction.ShowDialog(this, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable error, String content,
								   int requestId) {
		return super.onResponseError(error, content, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// Runs when a request ends, whether it succeeded or failed, so the dialog does not stay on
		// screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Text that is not a number counts as 0. The fee is money times fundOriPayRate rounded to
		// two places: 1000 at a rate of 0.015 gives "15.00". economize is the difference between
		// the two formatted strings.
		if (product != null) {

			String text = s.toString().trim();
			double money = Utils.isNumber(text) ? Double.parseDouble(text) : 0;
			String realityCost = String.format("%.2f", money
					* product.fundOriPayRate);
			String cost = String.format("%.2f", money
					* product.fundOriPayRate);
			double economize = ArithUtil.sub(new BigDecimal(realityCost),
					new BigDecimal(cost));

			tx_Cost.setText(realityCost);
			tx_realityCost.setText(cost + "元");
			tx_economizeCost.setText(String.format("%.2f", economize));
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A card returned under the "bankCard" extra replaces the card of the matching route and
		// refreshes the icon, name and limits.
		if (requestCode == TJB_BANKLIST_REQUEST
				&& resultCode == Activity.RESULT_OK) {
			tjbBankInfo = (BankInfo) data.getSerializableExtra("bankCard");
			tjbBankIcon.setImageDrawable(Utils.getSmallBankForPayResource(
					tjbBankInfo.bankCode, this));
			tjbBankName.setText(tjbBankInfo.bankName);
			setLimit(tjbBankInfo.singleLimit, tjbBankInfo.dayLimit);
		} else if (requestCode == BANKLIST_REQUEST
				&& resultCode == Activity.RESULT_OK) {
			bankInfo = (BankInfo) data.getSerializableExtra("bankCard");
			bankBankIcon.setImageDrawable(Utils.getSmallBankForPayResource(
					bankInfo.bankCode, this));
			bankBankName.setText(bankInfo.bankName);
			setLimit(bankInfo.singleLimit, bankInfo.dayLimit);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Clearing the other box calls back here; with one box on, the pair is already settled.
		if (tjbCheckBox.isChecked() != bankCheckBox.isChecked())
			return;
		// Reached only when both boxes agree. If both are now off, the user has cleared the
		// checked one, and it is checked again. If both are on, the tapped one stays and the other
		// is cleared, which calls back here and returns early.
		switch (buttonView.getId()) {
		case R.id.check_box1:

			bankCheckBox.setChecked(true);
			tjbCheckBox.setChecked(false);
			break;
		case R.id.check_box:
			tjbCheckBox.setChecked(true);
			bankCheckBox.setChecked(false);
			break;
		}
	}
}
