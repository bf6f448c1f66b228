package com.fenvoro.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.fenvoro.biz.ResponseExecuter;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.response.CompatPaser;
import com.fenvoro.responseparser.BasePaser;

/**
 * Base of the app's screens. Subclasses show and dismiss their own progress dialog and errors in
 * the request callbacks, then call super; the defaults do nothing and return false.
 */
public class BaseActivity extends FragmentActivity implements ResponseExecuter {
	protected Context context;
	protected Dialog dialog;
	protected FragmentManager fm;
	/** Progress dialogs of the screens written against the other network stack. */
	protected Dialog loadingDialog;
	protected Dialog progressDialog;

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
		return onRequestStart(requestId) | onLoadStart(requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		return onRequestFinish(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser instanceof CompatPaser) {
			BaseResponse response = ((CompatPaser) parser).getResponse();
			return onRequestResult(response, requestId) | onResponse(response, requestId)
					| onRequestSuccess(response, requestId);
		}
		return false;
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
		return onRequestError(e, errorResponse, requestId) | onRequestFailure(e, errorResponse, requestId)
				| onError(e, errorResponse, requestId);
	}

	@Override
	public boolean onResponseAuthChange(BasePaser parser, int requestId) {
		return false;
	}

	// The callbacks of the screens written against the other network stack (network.RequestTask):
	// each screen overrides the names it uses; the defaults do nothing.

	public boolean onRequestStart(int tag) {
		return false;
	}

	public boolean onLoadStart(int tag) {
		return false;
	}

	public boolean onRequestResult(BaseResponse response, int tag) {
		return false;
	}

	public boolean onResponse(BaseResponse response, int tag) {
		return false;
	}

	public boolean onRequestSuccess(BaseResponse response, int tag) {
		return false;
	}

	public boolean onRequestError(Throwable error, String content, int tag) {
		return false;
	}

	public boolean onRequestFailure(Throwable error, String content, int tag) {
		return false;
	}

	public boolean onError(Throwable error, String content, int tag) {
		return false;
	}

	public boolean onRequestFinish(int tag) {
		return false;
	}
}
