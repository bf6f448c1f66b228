/*
 * Displays the outcome of a cancellation. It combines the order passed as "product" with the apply
 * date, time and status strings that FundWithdrawApplyActivity received from the server. onCreate
 * reads all extras, binds the views, then fills them, and nothing is filled when the order is
 * missing.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.FundWithdrawListInfo;

/**
 * 撤单申请结果页面
 * 
 * @ClassName: FundWithdrawFinishActivity
 */
public class FundWithdrawFinishActivity extends BaseActivity {
	private TextView applytime;
	private TextView applydate;
	private TextView businessType;
	private TextView fundName;
	private TextView fundCode;
	private TextView relevanceBank;
	private TextView chargeMode;
	private TextView applyForText;
	private TextView applyForSum;
	private TextView applyShare;
	private TextView verifyWithholdState;
	private TextView abonus;
	private TextView goalFund;
	private ImageView bankIcon;
	/**
	 * Server values forwarded as extras. Any of them may be null or empty, and a null shows as
	 * empty text.
	 */
	private String applyTime;
	private String applyDate;
	private String applyStatus;
	private FundWithdrawListInfo product;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_finish);
		Intent intent = getIntent();
		product = (FundWithdrawListInfo) intent.getSerializableExtra("product");
		applyDate = intent.getStringExtra("apply_date");
		applyTime = intent.getStringExtra("apply_time");
		applyStatus = intent.getStringExtra("apply_status");
		initView();
		setViewData();
	}

	private void initView() {
		applytime = (TextView) findViewById(R.id.apply_time);
		applydate = (TextView) findViewById(R.id.apply_date);
		businessType = (TextView) findViewById(R.id.business_type);
		fundName = (TextView) findViewById(R.id.fund_name);
		fundCode = (TextView) findViewById(R.id.fund_code);
		relevanceBank = (TextView) findViewById(R.id.relevance_bank);
		chargeMode = (TextView) findViewById(R.id.charge_mode);
		applyForText = (TextView) findViewById(R.id.tx_apply_for_sum);
		applyForSum = (TextView) findViewById(R.id.apply_for_sum);
		verifyWithholdState = (TextView) findViewById(R.id.verify_withhold_state);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
	}

	private void setViewData() {
		// Every field, including the server strings, is set only when the order is present.
		if (product != null) {
			applytime.setText(applyTime);
			applydate.setText(applyDate);
			businessType.setText(product.orderTypeName);
			fundName.setText(product.fundName);
			fundCode.setText(product.fundCode);

			// Last four account characters, trimmed, matching the apply page; the account must be
			// at least four characters long.
			int length = product.payBankAccount.length();
			String tailNumber = product.payBankAccount.substring(length - 4,
					length).trim();
			relevanceBank.setText(product.payBankName + " | 尾号(" + tailNumber
					+ ")");
			chargeMode.setText(product.shareTypeName);
			// Same rule as FundWithdrawApplyActivity: types "2" and "7" show shares with 份, and
			// the others show the amount with 元, both to two decimals.
			if ("2".equals(product.orderType)||"7".equals(product.orderType)) {
				applyForText
						.setText(getResources().getString(R.string.txt_apply_share));
				applyForSum.setText(String.format("%.2f", product.shares) + "份");
			} else {
				applyForText.setText(getResources().getString(
						R.string.txtpurchasenumber));
				applyForSum.setText(String.format("%.2f", product.amount) + "元");
			}
			// Raw status text taken from the cancellation response.
			verifyWithholdState.setText(applyStatus);
			bankIcon.setImageDrawable(Utils.getSmallBankForPayResource(
					product.payBankCode, this));
		}
	}
}
