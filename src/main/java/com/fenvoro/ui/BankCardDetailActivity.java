/*
 * Reads a serialized BankInfo from the launching intent and puts a BankCardDetailFragment built
 * from it in place of the activity's whole content view.
 */
package com.fenvoro.ui;

import android.os.Bundle;

import com.fenvoro.common.BaseActivity;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.fragment.BankCardDetailFragment;

public class BankCardDetailActivity  extends BaseActivity {
	
	public static final String INTENT_PARAMETER_BANK = "bankInfo";
	public static final String INTENT_PARAMETER_BANKACCOUNT = "bankAccount";
	private String bankAccount;
	private String bankNo;
	private BankInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getData();
		// A missing extra leaves info null, and null is passed to the fragment.
		BankCardDetailFragment fragment = BankCardDetailFragment.newInstance(info);
		fm.beginTransaction().replace(android.R.id.content, fragment).commit();
	}
	
	private void getData() {
		info = (BankInfo) getIntent().getSerializableExtra(INTENT_PARAMETER_BANK);
	}

}
