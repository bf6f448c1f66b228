/*
 * Confirms a finished fund sale from the FundSell and amount string passed as extras, then sends
 * the user back to the main screen. Both the assets button and the back key go through
 * goBackMyAssets. That method sets MainActivity.FragmentCode to 103 before starting MainActivity,
 * then finishes this screen so it leaves the back stack.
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
import com.fenvoro.entity.FundSell;

import java.math.BigDecimal;

public class SellSuccess extends BaseActivity implements View.OnClickListener {

	private TextView fundName;
	private TextView payChargeWay;
	private TextView applyForSum;
	private TextView amountInWords;
	private TextView bankName;
	private ImageView bankIcon;
	private String sellSum;
	private FundSell fundSell;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_success);
		Intent intent = getIntent();
		// setViewData reads both values without checks, so both extras must be present and sellSum
		// must parse as a decimal number.
		fundSell = (FundSell) intent.getSerializableExtra("fundSell");
		sellSum = intent.getStringExtra("sellSum");
		initView();
		setViewData();
	}

	private void initView() {
		fundName = (TextView) findViewById(R.id.fund_name);
		payChargeWay = (TextView) findViewById(R.id.pay_charge_way);
		applyForSum = (TextView) findViewById(R.id.apply_for_sum);
		amountInWords = (TextView) findViewById(R.id.amount_in_words);
		bankName = (TextView) findViewById(R.id.bank_name);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
		findViewById(R.id.btn_myassets).setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	private void setViewData() {
		fundName.setText(fundSell.name);
		// Formatting a BigDecimal with %.2f rounds half up: "12.345" shows as 12.35 and "1000" as
		// 1000.00.
		applyForSum.setText(String.format("%.2f", new BigDecimal(sellSum)));
		payChargeWay.setText(fundSell.shareTypeName);
		amountInWords.setText(NumeralToAmountInWordsUtil.digitalConversionChines(new BigDecimal(sellSum)));
		bankIcon.setImageDrawable(Utils.getSmallBankForPayResource(
				fundSell.payBankCode, context));
		// Only the last four characters of the account are shown, trimmed; for a 16-character
		// account this is substring(12, 16).
		int length = fundSell.payBankAccount.length();
		String tailNumber = fundSell.payBankAccount.substring(length - 4,
				length).trim();
		bankName.setText(fundSell.payBankName + " | 尾号(" + tailNumber + ")");
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.btn_myassets:
				goBackMyAssets();
				break;

			default:
				break;
			}
		}
	}

	private void goBackMyAssets() {
		Intent intent = new Intent(this, MainActivity.class);
		MainActivity.FragmentCode = 103;
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed by returning true and goes to the main screen instead of the previous
		// one; other keys get the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goBackMyAssets();
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
