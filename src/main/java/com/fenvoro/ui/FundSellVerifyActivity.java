/*
 * Confirms an ordinary fund redemption. onCreate reads the share count, tjbTrade value,
 * fundExceedFlag and FundSell product from the launching intent, then fills the summary views from
 * them. On the confirm button, the entered trade password and those same values go out as one
 * redeem request through HttpUtils. The BaseActivity request callbacks show a progress dialog
 * before the call, then open SellSuccess or a failure dialog on the reply. They dismiss the dialog
 * when the request finishes. setViewData requires product and the shares extra to be present,
 * since it reads both directly.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.NumeralToAmountInWordsUtil;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.FundSell;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;

import java.math.BigDecimal;

/**
 * 普通基金赎回
 * 
 */
public class FundSellVerifyActivity extends BaseActivity implements View.OnClickListener {
	private final int REQUEST_ID_FUNDREDEEM = 1;// 基金赎回

	private TextView fundName;
	private TextView fundCode;
	private TextView fundType;
	private TextView payChargeWay;
	private TextView sellShares;
	private TextView amountInWords;
	private ImageView bankIcon;
	private TextView bankName;
	private TextView bankTailNumber;
	private TextView bigRedeem;
	private EditText edtBuyMoney;

	/**
	 * Raw share count string from the "shares" extra. It is shown rounded, but it is sent to the
	 * server and to SellSuccess unchanged.
	 */
	private String sellNum;
	private String tjbTrade;
	private String fundExceedFlag;
	private FundSell product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_sell_verify);
		Intent intent = this.getIntent();
		sellNum = intent.getStringExtra("shares");
		tjbTrade = intent.getStringExtra("tjbTrade");
		fundExceedFlag = intent.getStringExtra("fundExceedFlag");
		product = (FundSell) intent.getSerializableExtra("product");
		initView();
		setViewData();
	}

	private void initView() {
		fundName = (TextView) findViewById(R.id.fund_name);
		fundCode = (TextView) findViewById(R.id.fund_code);
		fundType = (TextView) findViewById(R.id.fund_type);
		payChargeWay = (TextView) findViewById(R.id.pay_charge_way);
		sellShares = (TextView) findViewById(R.id.sell_for_sum);
		amountInWords = (TextView) findViewById(R.id.amount_in_words);
		bankName = (TextView) findViewById(R.id.bank_name);
		bankTailNumber = (TextView) findViewById(R.id.bank_tail_number);
		bigRedeem = (TextView) findViewById(R.id.big_redeem);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
		edtBuyMoney = (EditText) findViewById(R.id.edt_buy_money);
		findViewById(R.id.btn_sure).setOnClickListener(this);
	}

	private void setViewData() {
		fundName.setText(product.name);
		fundCode.setText("(" + product.code + ")");
		fundType.setText(product.fund_type + "/" + product.fund_risklevel + "/" + product.shareTypeName);
		payChargeWay.setText(product.shareTypeName);
		// Requires the shares extra to be a numeric string. BigDecimal keeps its exact decimal
		// value, and %.2f rounds it half-up for display, so "1234.567" shows as 1234.57.
		BigDecimal share = new BigDecimal(sellNum);
		sellShares.setText(String.format("%.2f", share));
		// Rounding to two places gives a two-place value, so the words match the figure
		// shown. For example, "1234.567" becomes 1234.57 with half-up rounding.
		amountInWords.setText(NumeralToAmountInWordsUtil.digitalConversionChines(share.setScale(2, BigDecimal.ROUND_HALF_UP)));

		bankIcon.setImageDrawable(Utils.getSmallBankForPayResource(product.payBankCode, this));
		bankName.setText(product.payBankName);
		int length = product.payBankAccount.length();
		// Shows the last four characters of the account, trimmed, so the account needs at least
		// four characters; e.g. "6222001234567890" gives 尾号(7890).
		String tailNumber = product.payBankAccount.substring(length - 4, length).trim();
		bankTailNumber.setText("尾号(" + tailNumber + ")");

		// Flag "1" shows the continuous-redeem text and "2" shows the cancel-redeem text. Any
		// other value, null included, leaves the layout's text in place.
		if ("1".equals(fundExceedFlag)) {
			bigRedeem.setText(this.getResources().getString(R.string.txt_continuous_redeem));
		} else if ("2".equals(fundExceedFlag)) {
			bigRedeem.setText(this.getResources().getString(R.string.txt_cancel_redeem));
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that the helper reports as a fast repeat are dropped, so one press sends one redeem
		// request.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_sure: {
			String tradePaas = edtBuyMoney.getText().toString().trim();
			// The trade password is required. An empty or all-space entry only shows a hint toast
			// and sends nothing.
			if (TextUtils.isEmpty(tradePaas)) {
				CommonFunction.ShowToast(this, getResources().getString(R.string.txt_input_Trading));
				return;
			}

			// With no product there is nothing to redeem, so the click is ignored without
			// feedback.
			if (product == null) {
				return;
			}

			RequestParams params = new RequestParams();
			params.put("fundCode", product.code);
			params.put("shares", sellNum);
			params.put("tjbTrade", tjbTrade);
			params.put("bankCode", product.payBankCode);
			params.put("bankAccount", product.payBankAccount);
			params.put("tradePass", tradePaas);
			params.put("fundExceedFlag", fundExceedFlag);
			params.put("shareType", product.shareType);
			String url = "assets/v1/pubfundRedeem";
			RequestInfo request = new RequestInfo(REQUEST_ID_FUNDREDEEM, url, params, new BasePaser(), this, true);

			HttpUtils.requestGetData(this, params, request);
		}
			break;
		}
	}

	@Override
	public boolean onBeforeRequest(int what) {
		// The dialog is created once and reused for later requests from this screen.
		if (dialog == null) {
			dialog = CommonFunction.ShowProgressDialog(this);
		}
		dialog.show();
		return super.onBeforeRequest(what);
	}

	@Override
	public boolean onResponseSuccess(BasePaser response, int what) {
		BasePaser paser = (BasePaser) response;
		// On success, the product and the raw share string go to SellSuccess, and this screen
		// stays on the back stack. Otherwise the server's message is shown under the failure
		// title.
		if (paser.getResultSuccess()) {
			Intent intent = new Intent(this, SellSuccess.class);
			intent.putExtra("fundSell", product);
			intent.putExtra("sellSum", sellNum);
			startActivity(intent);
		} else {
			CommonFunction.ShowDialog(this, getResources().getString(R.string.txt_dialog_failtitle), paser.getResponseMsg());
		}
		return super.onResponseSuccess(response, what);
	}

	@Override
	public boolean onResponseError(Throwable e, String reponse, int what) {
		return super.onResponseError(e, reponse, what);
	}

	@Override
	public boolean onFinishRequest(int what) {
		// Dismisses only a dialog that exists and is showing, so a finish callback with no open
		// dialog does nothing here.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(what);
	}
}
