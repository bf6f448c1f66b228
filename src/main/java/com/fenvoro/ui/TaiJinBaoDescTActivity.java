/*
 * Only sets activity_taijbaot_desc as its content; everything else comes from BaseActivity.
 */
package com.fenvoro.ui;

import android.os.Bundle;

import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;

/**
 * 泰金宝.转出说明
 */
public class TaiJinBaoDescTActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taijbaot_desc);
	}
}
