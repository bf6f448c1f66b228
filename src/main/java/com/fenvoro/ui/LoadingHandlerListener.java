package com.fenvoro.ui;

import android.content.Context;

import com.fenvoro.widget.LoadHandler;

/** A tap on NewUserAssetsActivity's failure panel loads the summary again. */
class LoadingHandlerListener extends LoadHandler {
	private final NewUserAssetsActivity activity;

	LoadingHandlerListener(Context context, NewUserAssetsActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onTryAgain() {
		activity.loadSummary();
	}
}
