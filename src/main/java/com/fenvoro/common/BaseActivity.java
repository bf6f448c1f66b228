package com.fenvoro.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.fenvoro.biz.ResponseExecuter;
import com.fenvoro.responseparser.BasePaser;

/**
 * Base of the app's screens. Subclasses show and dismiss their own progress dialog and errors in
 * the request callbacks, then call super; the defaults do nothing and return false.
 */
public class BaseActivity extends FragmentActivity implements ResponseExecuter {
	protected Context context;
	protected Dialog dialog;
	protected FragmentManager fm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		fm = getSupportFragmentManager();
	}

	public void showToast(String msg) {
		CommonFunction.ShowToast(this, msg);
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		return false;
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		return false;
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		return false;
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
		return false;
	}

	@Override
	public boolean onResponseAuthChange(BasePaser parser, int requestId) {
		return false;
	}
}
