/*
 * Shows a held fund's details from the FundSell in the "product" extra. When the shift-out button
 * is tapped, it forwards that same object to FundShiftToSelectActivity. onCreate reads the extra,
 * binds the views in initView, then fills them in setViewData. A missing product leaves every view
 * as laid out.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.FundSell;

/**
 * 基金转出详情
 */
public class FundShiftOutDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView fundName;
	private TextView fundCode;
	private TextView fundType;
	private TextView relevanceFBank;
	private TextView unitNet;
	private TextView netValueDate;
	private TextView holdShare;
	private TextView ableShares;
	private TextView referenceMarketValue;
	private ImageView bankIcon;

	private FundSell product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_shiftout_detail);
		product = (FundSell) this.getIntent().getSerializableExtra("product");
		initView();
		setViewData();
	}

	private void initView() {
		fundName = (TextView) findViewById(R.id.fund_name);
		fundCode = (TextView) findViewById(R.id.fund_code);
		fundType = (TextView) findViewById(R.id.fund_type);
		relevanceFBank = (TextView) findViewById(R.id.relevance_bank);
		unitNet = (TextView) findViewById(R.id.UnitNet);
		netValueDate = (TextView) findViewById(R.id.net_value_date);
		holdShare = (TextView) findViewById(R.id.hold_share);
		ableShares = (TextView) findViewById(R.id.able_shares);
		referenceMarketValue = (TextView) findViewById(R.id.reference_market_value);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
		findViewById(R.id.btn_shiftout).setOnClickListener(this);
	}

	private void setViewData() {
		if (product != null) {
			fundName.setText(product.name);
			fundCode.setText(product.code);
			fundType.setText(product.fund_type + "/" + product.fund_risklevel + "/" + product.shareTypeName);
			int length = product.payBankAccount.length();
			// Takes the last five characters of the account and trims them, so the account needs
			// at least five characters; e.g. "6222001234567890" gives 尾号(67890).
			String tailNumber = product.payBankAccount.substring(length - 5, length).trim();
			relevanceFBank.setText(product.payBankName + " | " + "尾号(" + tailNumber + ")");
			// Numeric fields are shown through String.valueOf, with no rounding or formatting.
			unitNet.setText(String.valueOf(product.value));
			netValueDate.setText(product.date);
			holdShare.setText(String.valueOf(product.shares));// 持有份额
			ableShares.setText(String.valueOf(product.enable_shares));// 可转份额
			referenceMarketValue.setText(String.valueOf(product.total));
			bankIcon.setImageDrawable(Utils.getBankForPayResource(product.payBankCode, this));
		}
	}

	@Override
	public void onClick(View v) {
		// Taps reported as a fast repeat are dropped, so one press opens one selection screen.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_shiftout:
			Intent intent = new Intent(v.getContext(), FundShiftToSelectActivity.class);
			// The product is forwarded as it is, null included if none arrived.
			intent.putExtra("product", product);
			v.getContext().startActivity(intent);
			break;
		}
	}
}
