/*
 * Handles the cancel button of ExperienceWithdrawActivity's tip: closes the dialog, sets
 * MainActivity's static fragment codes, then starts MainActivity.
 */
package com.fenvoro.ui;

import android.content.Intent;

import com.fenvoro.MainActivity;
import com.fenvoro.widget.MessageDialog;

/** "固收理财" in ExperienceWithdrawActivity's tip: opens the fixed-income product list. */
class TipCancelListener implements MessageDialog.CancelListener {
	private final ExperienceWithdrawActivity activity;

	TipCancelListener(ExperienceWithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(MessageDialog dialog) {
		dialog.dismiss();
		// Both codes are set before startActivity, so they are already in place when MainActivity
		// starts.
		MainActivity.FragmentCode = 101;
		MainActivity.ChildFragmentCode = 1004;
		activity.startActivity(new Intent(activity, MainActivity.class));
	}
}
