/*
 * Shows the receipt after a successful purchase, using the buySum, product and bankInfo extras
 * forwarded by PayActivity. Both the "my assets" button and the back key go through
 * goBackMyAssets, which launches MainActivity with FragmentCode set to 103 and finishes this
 * screen.
 */
package com.fenvoro.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.NumeralToAmountInWordsUtil;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.entity.BuyFund;

import java.math.BigDecimal;

public class PaySuccess extends BaseActivity implements View.OnClickListener {

	private TextView fundName;
	private TextView payChargeWay;
	private TextView applyForSum;
	private TextView amountInWords;
	private TextView bankName;
	private TextView bankTailNumber;
	// 银行logo
	private ImageView bankIcon;
	private String buySum;
	private BuyFund product;
	private BankInfo bankInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		Intent intent = getIntent();
		buySum = intent.getStringExtra("buySum");
		product = (BuyFund) intent.getSerializableExtra("product");
		bankInfo = (BankInfo) intent.getSerializableExtra("bankInfo");
		initView();
		setViewData();
	}

	private void initView() {
		fundName = (TextView) findViewById(R.id.fund_name);
		payChargeWay = (TextView) findViewById(R.id.pay_charge_way);
		applyForSum = (TextView) findViewById(R.id.apply_for_sum);
		amountInWords = (TextView) findViewById(R.id.amount_in_words);
		bankName = (TextView) findViewById(R.id.bank_name);
		bankTailNumber = (TextView) findViewById(R.id.bank_tail_number);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);

		findViewById(R.id.btn_myassets).setOnClickListener(this);

	}

	@SuppressLint("NewApi")
	private void setViewData() {
		fundName.setText(product.fundName);
		payChargeWay.setText(product.shareTypeName);
		// The amount is shown with two decimals, but the words below are built from the
		// unformatted buySum string.
		applyForSum.setText(String.format("%.2f",
				new BigDecimal(buySum)));
		amountInWords.setText(NumeralToAmountInWordsUtil.digitUppercase(buySum));

		bankName.setText(bankInfo.bankName);
		bankIcon.setImageDrawable(Utils.getSmallBankForPayResource(
				bankInfo.bankCode, this));
		// Shows the last four characters of the card account; the account must have at least four
		// characters.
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
		// 返回我的资产
		case R.id.btn_myassets:
			goBackMyAssets();
			break;

		default:
			break;
		}
	}

	/**
	 * FragmentCode is a static field on MainActivity, set to 103 before the launch.
	 */
	private void goBackMyAssets() {
		Intent intent = new Intent(this, MainActivity.class);
		MainActivity.FragmentCode = 103;
		startActivity(intent);
		this.finish();
	};

	/**
	 * Back is consumed by returning true, so it runs goBackMyAssets instead of the default finish.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackMyAssets();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
