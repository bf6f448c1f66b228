/*
 * Shows the result of a fund switch. onCreate reads the order details and fund objects from the
 * launching Intent into fields, initView binds the layout's views, and setViewData copies those
 * fields into the views, so both earlier steps must finish before setViewData runs. The target
 * fund comes from either a QueryFund extra or a HotProducts extra, and only the QueryFund path
 * fills the charge way and the estimated incoming share. The back button finishes the activity.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberia.library.util.ArithUtil;
import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.NumeralToAmountInWordsUtil;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.FundSell;
import com.fenvoro.entity.HotProducts;
import com.fenvoro.entity.QueryFund;

public class SwitchSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView shiftOutFundname, shiftOutFundcode, applyForTime,
			applyForDate, state, shiftInName, shiftInFundcode,
			shiftOutShare, shiftoutCapitalShare, shiftinChargeWay,
			relevanceBank, shiftInShare, capitalShare,
			bigRedeem, predictTime;
	private ImageView bankIcon;
	private HotProducts fund;
	private QueryFund queryfund;
	private String orderStatus, applyDate, applyTime, confirmDate, share;
	private FundSell switchFund;
	/**
	 * Only the value "1" selects the continuous-redemption label; any other value, including an
	 * absent extra (null), selects the cancel label.
	 */
	private String fundExceedFlag; // 基金转换如果数额大的处理方式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch_success);

		Intent intent = getIntent();
		applyDate = intent.getStringExtra("apply_date");
		applyTime = intent.getStringExtra("apply_time");
		confirmDate = intent.getStringExtra("confirm_date");
		orderStatus = intent.getStringExtra("order_status");
		if (intent.hasExtra("queryFund"))
			queryfund = (QueryFund) intent.getSerializableExtra("queryFund");
		if (intent.hasExtra("hotProducts"))
			fund = (HotProducts) intent.getSerializableExtra("hotProducts");
		// Unlike the two extras above, this one is read without a hasExtra check, and setViewData
		// dereferences switchFund without a null check, so the launcher has to supply it.
		switchFund = (FundSell) intent.getSerializableExtra("switchFund");
		share = intent.getStringExtra("share");
		fundExceedFlag = intent.getStringExtra("fundExceedFlag");
		initView();
		setViewData();
	}

	private void initView() {
		shiftOutFundname = (TextView) findViewById(R.id.shift_out_fundname);
		shiftOutFundcode = (TextView) findViewById(R.id.shift_out_fundcode);
		applyForTime = (TextView) findViewById(R.id.apply_for_time);
		applyForDate = (TextView) findViewById(R.id.apply_for_date);
		shiftOutShare = (TextView) findViewById(R.id.shift_out_share);
		shiftoutCapitalShare = (TextView) findViewById(R.id.shiftout_capital_share);
		shiftInName = (TextView) findViewById(R.id.shift_in_name);
		shiftInFundcode = (TextView) findViewById(R.id.shift_in_fundcode);
		shiftinChargeWay = (TextView) findViewById(R.id.shiftin_charge_way);
		relevanceBank = (TextView) findViewById(R.id.relevance_bank);
		shiftInShare = (TextView) findViewById(R.id.shift_in_share);
		capitalShare = (TextView) findViewById(R.id.capital_share);
		bigRedeem = (TextView) findViewById(R.id.big_redeem);
		predictTime = (TextView) findViewById(R.id.predict_time);
		state = (TextView) findViewById(R.id.state);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	private void setViewData() {
		shiftOutFundname.setText(switchFund.name);
		shiftOutFundcode.setText(switchFund.code);
		applyForTime.setText(applyTime);
		applyForDate.setText(applyDate);
		shiftOutShare.setText(share);
		// share is the outgoing share as a string; it is shown as typed and again converted to
		// uppercase Chinese amount wording.
		shiftoutCapitalShare.setText(NumeralToAmountInWordsUtil
				.digitUppercase(share));
		if (queryfund != null) {
			shiftInName.setText(queryfund.fundName);
			shiftInFundcode.setText(queryfund.fundCode);
			shiftinChargeWay.setText(queryfund.shareTypeName);
			// The estimated incoming share is outgoing share × outgoing fund value ÷ incoming net
			// value, with 2 passed as the division's scale; for example 1000 × 1.2 ÷ 1.5 = 800.0.
			// Both share and netValue must parse as doubles or parseDouble throws
			// NumberFormatException.
			double inShare = ArithUtil.div(ArithUtil.mul(
					Double.parseDouble(share), switchFund.value),
					Double.parseDouble(queryfund.netValue), 2);
			shiftInShare.setText(String.valueOf(inShare));
		} else if (fund != null) {
			shiftInName.setText(fund.fundName);
			shiftInFundcode.setText(fund.fundCode);
		}
		// Calling equals on the literal keeps a missing flag from throwing and sends it to the
		// else branch.
		if ("1".equals(fundExceedFlag)) {
			bigRedeem.setText("连续赎回");
		} else {
			bigRedeem.setText("取消赎回");
		}
		predictTime.setText(confirmDate);
		state.setText(orderStatus);
		// The last five characters are kept and then trimmed, so "6222 0212 3456" gives " 3456"
		// and then "3456". payBankAccount needs at least five characters; a shorter one makes the
		// start index negative, and substring throws.
		int length = switchFund.payBankAccount.length();
		String tailNumber = switchFund.payBankAccount.substring(length - 5,
				length).trim();
		relevanceBank.setText(switchFund.payBankName + " | 尾号("
				+ tailNumber + ")");
		bankIcon.setImageDrawable(Utils.getBankForPayResource(
				switchFund.payBankCode, this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

}
