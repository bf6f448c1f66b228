/*
 * Gives fragments the hosting activity, an inflater, back-key handling and no-op request callbacks
 * that return false. Back pops this fragment manager's back stack while it holds entries, and
 * hideSoftInput does something only once a subclass has assigned view, as subclasses do in
 * onCreateView.
 */
package com.fenvoro.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvoro.biz.ResponseExecuter;
import com.fenvoro.intface.IOnKeyDown;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.widget.ActionBar;

/**
 * Base of the app's fragments: the hosting activity, the fragment's view, its progress dialog and
 * action bar, and default request callbacks that do nothing and return false.
 */
public class BaseFragment extends Fragment implements ResponseExecuter, IOnKeyDown {
	protected Activity activity;
	protected View view;
	protected Dialog dialog;
	protected ActionBar actionBar;
	protected LayoutInflater mInflater;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// An inflater is available from attach on; onCreateView later replaces it with the one
		// passed there.
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		// The support Fragment returns null here, so subclasses call super for the inflater and
		// then inflate their own layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/** Back goes to the previous fragment of this fragment's back stack. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && getFragmentManager() != null
				&& getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
			// True tells the caller the back key is handled; with an empty stack, or for any other
			// key, false leaves it to the caller.
			return true;
		}
		return false;
	}

	protected void hideSoftInput() {
		if (view != null) {
			Utils.HideSoftInput(activity, view.getWindowToken());
		}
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
