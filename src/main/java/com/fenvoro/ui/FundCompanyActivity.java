/*
 * Shows the company background, investment concept and team text of the PrivateFund passed under
 * the "Fund" extra.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.entity.PrivateFund;

public class FundCompanyActivity extends BaseActivity {
	private TextView txtPrivateCompany;
	private TextView txtInvestmentideas;
	private TextView txt_team;
	private PrivateFund privateFund;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_company);
		// Must be read before init, which reads its fields straight away.
		privateFund = (PrivateFund) getIntent().getSerializableExtra("Fund");
		init();
	}

	private void init() {
		txtPrivateCompany = (TextView) findViewById(R.id.txtPrivateCompany);
		txtInvestmentideas = (TextView) findViewById(R.id.txtInvestmentideas);
		txt_team = (TextView) findViewById(R.id.txt_team);
		// Null or empty fields are shown as an empty string.
		txtPrivateCompany.setText(TextUtils.isEmpty(privateFund.companyBackground) ? ""
				: privateFund.companyBackground);
		txtInvestmentideas.setText(TextUtils.isEmpty(privateFund.investConcept) ? ""
				: privateFund.investConcept);
		txt_team.setText(TextUtils.isEmpty(privateFund.investTeam) ? ""
				: privateFund.investTeam);
	}
}
