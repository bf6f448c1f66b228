/*
 * Confirms a fund purchase: it shows the fund, amount and bank card passed in the intent, takes
 * the trade password typed by the user and posts it to "assets/v1/pubfundBuy". onCreate reads
 * every extra before initView and setViewData run. The confirm button validates the input and
 * calls postPayment; the request callbacks show and dismiss a progress dialog, and a successful
 * result forwards the same buySum, product and bankInfo to PaySuccess.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberia.library.util.StringUtil;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.NumeralToAmountInWordsUtil;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.entity.BuyFund;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;

import java.math.BigDecimal;

public class PayActivity extends BaseActivity implements View.OnClickListener {

	private TextView fundName;
	private TextView fundCode;
	private TextView fundType;
	private TextView payChargeWay;
	private TextView applyForSum;
	private TextView amountInWords;
	private TextView bankName;
	private TextView bankTailNumber;
	// 银行logo
	private ImageView bankIcon;
	private EditText edtBuyMoney;
	private String buySum;
	private BuyFund product;
	private BankInfo bankInfo;
	private String strFundCode;
	/**
	 * 1 when the boolean "tjbTrade" extra is true, otherwise 0; sent to the server as a string.
	 */
	private int tjbTrade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		Intent intent = getIntent();
		boolean tjbNum = intent.getBooleanExtra("tjbTrade", false);
		if (tjbNum) {
			tjbTrade = 1;
		} else {
			tjbTrade = 0;
		}
		strFundCode = intent.getStringExtra("fundCode");
		buySum = intent.getStringExtra("buySum");
		product = (BuyFund) intent.getSerializableExtra("product");
		bankInfo = (BankInfo) intent.getSerializableExtra("bankInfo");
		initView();
		setViewData();
	}

	private void initView() {
		fundName = (TextView) findViewById(R.id.fund_name);
		fundCode = (TextView) findViewById(R.id.fund_code);
		fundType = (TextView) findViewById(R.id.fund_type);
		payChargeWay = (TextView) findViewById(R.id.pay_charge_way);
		applyForSum = (TextView) findViewById(R.id.apply_for_sum);
		amountInWords = (TextView) findViewById(R.id.amount_in_words);
		bankName = (TextView) findViewById(R.id.bank_name);
		bankTailNumber = (TextView) findViewById(R.id.bank_tail_number);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
		edtBuyMoney = (EditText) findViewById(R.id.edt_buy_money);

		findViewById(R.id.btn_sure).setOnClickListener(this);

	}

	private void setViewData() {
		// The views stay unfilled when either the product or the bank info extra is missing.
		if (null == product || null == bankInfo) {
			return;
		}
		fundName.setText(product.fundName);
		fundCode.setText(strFundCode);
		fundType.setText(product.fundType + "/" + product.riskLevel + "/"
				+ product.shareTypeName);
		payChargeWay.setText(product.shareTypeName);
		// buySum is parsed as a BigDecimal and shown with two decimals, so "1000" becomes
		// "1000.00元"; the same two-decimal string is converted to words.
		applyForSum
				.setText(String.format("%.2f", new BigDecimal(buySum)) + "元");
		amountInWords.setText(NumeralToAmountInWordsUtil
				.digitUppercase(String.format("%.2f", new BigDecimal(buySum))));

		bankIcon.setImageDrawable(Utils.getSmallBankForPayResource(
				bankInfo.bankCode, this));
		bankName.setText(bankInfo.bankName);
		// Shows the last four characters of the account, so "6222000012345678" shows "5678"; the
		// account must have at least four characters.
		int len = bankInfo.bankAccount.length();
		String tailnum = bankInfo.bankAccount.substring((len - 4), (len))
				.trim();
		bankTailNumber.setText(tailnum);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_sure:
			// This input is what postPayment sends as tradePass.
			String strBuyMoney = edtBuyMoney.getText().toString().trim();
			if (StringUtil.isEmpty(strBuyMoney)) {
				CommonFunction.ShowToast(this, this.getResources().getString(
						R.string.txt_input_Trading));
				return;
			}
			// The input must also pass Utils.isSmsVerifyCode, or a toast asks for the deal
			// password and nothing is sent.
			if (!Utils.isSmsVerifyCode(strBuyMoney)) {
				CommonFunction.ShowToast(this, this.getResources().getString(
						R.string.txt_input_deal_password));
				return;
			}

			postPayment(strBuyMoney);
			break;
		default:
			break;
		}
	}

	private static final int REQUEST_ID_PAYMENT = 1;

	/**
	 * Sends the fund code, the 0/1 flag, the amount from the intent, the card, the typed password
	 * and the share type. It reads bankInfo and product directly.
	 */
	private void postPayment(String strTradePass) {
		RequestParams params = new RequestParams();
		// 基金代码
		params.put("fundCode", strFundCode);
		// 是 小金库标识 0:否 1：是
		params.put("tjbTrade", String.valueOf(tjbTrade));
		// 申购金额
		params.put("fundBuyAmount", buySum);
		// 支付配置
		params.put("bankCode", bankInfo.bankCode);
		// 支付卡号
		params.put("bankAccount", bankInfo.bankAccount);
		// 交易密码
		params.put("tradePass", strTradePass);
		// 付款方式
		params.put("shareType", product.shareType);
		String mUrl = "assets/v1/pubfundBuy";
		RequestInfo requestInfo = new RequestInfo(REQUEST_ID_PAYMENT, mUrl,
				params, new BasePaser(), this, true);
		HttpUtils.requestGetData(this, params, requestInfo);
	}

	@Override
	// 请求前
	public boolean onBeforeRequest(int requestId) {
		// Shown before every request and dismissed in onFinishRequest.
		dialog = CommonFunction.ShowProgressDialog(this);
		dialog.show();
		return super.onBeforeRequest(requestId);
	}

	@Override
	// 请求成功
	public boolean onResponseSuccess(BasePaser result, int requestId) {

		// On success the receipt screen gets the same three extras; this activity is not finished
		// here.
		if (result.getResultSuccess()) {
			Intent intent = new Intent(this, PaySuccess.class);
			intent.putExtra("buySum", buySum);
			intent.putExtra("product", product);
			intent.putExtra("bankInfo", bankInfo);
			startActivity(intent);
		} else {
			// A server-side failure only shows its message, so the user can correct the password
			// and retry.
			CommonFunction.ShowToast(this, result.getResponseMsg());
		}
		return super.onResponseSuccess(result, requestId);
	}

	@Override
	// 请求失败
	public boolean onResponseError(Throwable error, String content,
			int requestId) {
		return super.onResponseError(error, content, requestId);
	}

	@Override
	// 请求结束
	public boolean onFinishRequest(int requestId) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}

}
