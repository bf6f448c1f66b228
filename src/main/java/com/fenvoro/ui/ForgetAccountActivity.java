package com.fenvoro.ui;

import android.os.Bundle;

import com.fenvoro.common.BaseActivity;
import com.fenvoro.fragment.ForgetFragment;

/**
 * 找回登录密码: hosts ForgetFragment, which goes on to ResetPasswordFragment in the same content
 * view.
 */
public class ForgetAccountActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			fm.beginTransaction().replace(android.R.id.content, ForgetFragment.newInstance()).commit();
		}
	}
}
