package com.fenvoro.jpush;

import android.app.Activity;
import android.view.View;

/**
 * The push alert's confirm button: closes the alert.
 */
public class PushAlertClickListener implements View.OnClickListener {

	private Activity activity;

	public PushAlertClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
