/*
 * Builds a sell order for the fund passed as the "product" extra. onCreate binds the views and
 * fills the fund, bank and share texts. onClick keeps two either-or choices in fundExceedFlag and
 * tjbTrade and redraws the check boxes from those fields. The next button checks the entered share
 * against enable_shares and fundRedeemLower, then passes the share, both choices and the product
 * to FundSellVerifyActivity.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.FundSell;

import java.math.BigDecimal;

/**
 * 基金卖出：输入卖出份额，选择到账方式（泰金宝或银行卡）和巨额赎回处理方式，进入 FundSellVerifyActivity。
 */
public class FundSellTransactionActivity extends BaseActivity implements View.OnClickListener {
	private FundSell product;
	private EditText sellShare;
	private CheckBox continuousRedeem;
	private CheckBox cancelRedeem;
	private CheckBox tjbBox;
	private CheckBox bankBox;
	/**
	 * The default is continuous redemption; the value is passed on as written.
	 */
	private String fundExceedFlag = "1";// 巨额赎回：1 顺延赎回，2 取消赎回
	/**
	 * The default is the bank card; rows set the value to "1" or "0".
	 */
	private String tjbTrade = "0";// 到账方式：1 泰金宝，0 银行卡

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fundsell_transaction_activity);
		// setViewData reads this product's fields without null checks, so the extra must be
		// present.
		product = (FundSell) getIntent().getSerializableExtra("product");
		sellShare = (EditText) findViewById(R.id.edt_sell_share);
		continuousRedeem = (CheckBox) findViewById(R.id.check_box1);
		cancelRedeem = (CheckBox) findViewById(R.id.check_box2);
		tjbBox = (CheckBox) findViewById(R.id.check_box);
		bankBox = (CheckBox) findViewById(R.id.check_box3);
		continuousRedeem.setOnClickListener(this);
		cancelRedeem.setOnClickListener(this);
		findViewById(R.id.rl_select_tjbbar).setOnClickListener(this);
		findViewById(R.id.rl_select_bankbar).setOnClickListener(this);
		findViewById(R.id.all_share).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		setViewData();
	}

	private void setViewData() {
		((TextView) findViewById(R.id.fund_name)).setText(product.name);
		((TextView) findViewById(R.id.fund_code)).setText("(" + product.code + ")");
		((TextView) findViewById(R.id.fund_type)).setText(product.fund_type + "/" + product.fund_risklevel + "/"
				+ product.shareTypeName);
		int length = product.payBankAccount.length();
		// For example, a 16-character account keeps characters 12 to 15 as the tail; an account
		// shorter than 4 characters throws.
		String tailNumber = product.payBankAccount.substring(length - 4, length).trim();
		((TextView) findViewById(R.id.tx_bank_name)).setText(product.payBankName + " | 尾号(" + tailNumber + ")");
		((ImageView) findViewById(R.id.iv_bankicon)).setImageDrawable(Utils.getSmallBankForPayResource(
				product.payBankCode, this));
		((TextView) findViewById(R.id.able_share)).setText(String.format("%.2f", product.enable_shares) + "份");
		// toPlainString avoids exponent form, so a minimum of 1E+2 shows as "100".
		sellShare.setHint("最低卖出" + product.fundRedeemLower.toPlainString() + "份");
	}

	@Override
	public void onClick(View v) {
		if (Utils.isFastDoubleClick()) {
			// A CheckBox toggles itself before the listener runs, so on an ignored tap both boxes
			// are redrawn from the stored flag to undo that toggle.
			continuousRedeem.setChecked("1".equals(fundExceedFlag));
			cancelRedeem.setChecked("2".equals(fundExceedFlag));
			return;
		}
		switch (v.getId()) {
		case R.id.check_box1:
		case R.id.check_box2:
			// For example, tapping check_box2 stores "2", checks cancelRedeem and clears
			// continuousRedeem; tapping the box that is already chosen leaves it checked.
			fundExceedFlag = v.getId() == R.id.check_box1 ? "1" : "2";
			continuousRedeem.setChecked("1".equals(fundExceedFlag));
			cancelRedeem.setChecked("2".equals(fundExceedFlag));
			break;
		case R.id.rl_select_tjbbar:
		case R.id.rl_select_bankbar:
			// The rows, not the boxes, take the tap; both boxes are redrawn from tjbTrade.
			tjbTrade = v.getId() == R.id.rl_select_tjbbar ? "1" : "0";
			tjbBox.setChecked("1".equals(tjbTrade));
			bankBox.setChecked("0".equals(tjbTrade));
			break;
		case R.id.all_share:
			// This fills in all the available shares in plain form, which exactly meets the upper
			// bound checked below.
			sellShare.setText(product.enable_shares.toPlainString());
			break;
		case R.id.btn_next:
			String share = sellShare.getText().toString().trim();
			if (TextUtils.isEmpty(share)) {
				CommonFunction.ShowToast(this, "请输入卖出份额");
				return;
			}
			// This check keeps text that is not a number away from the BigDecimal constructor,
			// which would throw on it.
			if (!Utils.isNumber(share)) {
				CommonFunction.ShowToast(this, "请输入正确的卖出份额");
				return;
			}
			// For example, with 500 available and a minimum of 10, "600" and "5" are refused while
			// "10" and "500" pass, since both bounds are inclusive.
			BigDecimal shareValue = new BigDecimal(share);
			if (shareValue.compareTo(product.enable_shares) > 0) {
				CommonFunction.ShowToast(this, "卖出份额不能大于可用份额" + String.format("%.2f", product.enable_shares));
				return;
			}
			if (shareValue.compareTo(product.fundRedeemLower) < 0) {
				CommonFunction.ShowToast(this, "卖出份额不能低于" + product.fundRedeemLower.toPlainString());
				return;
			}
			Intent intent = new Intent(this, FundSellVerifyActivity.class);
			// The trimmed text is passed on as typed, not the parsed BigDecimal.
			intent.putExtra("shares", share);
			intent.putExtra("tjbTrade", tjbTrade);
			intent.putExtra("fundExceedFlag", fundExceedFlag);
			intent.putExtra("product", product);
			startActivity(intent);
			break;
		}
	}
}
