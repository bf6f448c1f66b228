/*
 * Gives dialog fragments the hosting activity and a ResponseExecuter whose callbacks all do
 * nothing and return false, so a subclass overrides only the ones its requests need.
 */
package com.fenvoro.common;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.fenvoro.biz.ResponseExecuter;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.widget.ActionBar;

/** Base of the app's dialog fragments, with the same default request callbacks as BaseFragment. */
public class BaseDialogFragment extends DialogFragment implements ResponseExecuter {
	protected Activity activity;
	protected View view;
	protected Dialog dialog;
	protected ActionBar actionBar;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Null until the fragment is attached; the view, dialog and action bar fields are not
		// assigned here.
		this.activity = activity;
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
		// False lets the default error toast follow any error a subclass does not claim.
		return false;
	}

	@Override
	public boolean onResponseAuthChange(BasePaser parser, int requestId) {
		return false;
	}
}
