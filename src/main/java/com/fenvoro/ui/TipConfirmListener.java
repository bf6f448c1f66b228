/*
 * Handles the confirm button of ExperienceWithdrawActivity's tip. It dismisses the dialog itself,
 * because MessageDialog skips its own dismiss once a listener is set, and then starts
 * NewUserProductActivity.
 */
package com.fenvoro.ui;

import android.content.Intent;

import com.fenvoro.widget.MessageDialog;

/** "新手专享" in ExperienceWithdrawActivity's tip: opens the novice product. */
class TipConfirmListener implements MessageDialog.ConfirmListener {
	private final ExperienceWithdrawActivity activity;

	TipConfirmListener(ExperienceWithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(MessageDialog dialog) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, NewUserProductActivity.class));
	}
}
