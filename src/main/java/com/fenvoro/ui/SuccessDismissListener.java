package com.fenvoro.ui;

import android.content.Intent;

import com.fenvoro.widget.MessageDialog;

/** Closing the withdrawal success dialog tells the coupon list to refresh and leaves the screen. */
class SuccessDismissListener implements MessageDialog.ConfirmListener {
	private final ExperienceWithdrawActivity activity;

	SuccessDismissListener(ExperienceWithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(MessageDialog dialog) {
		dialog.dismiss();
		activity.sendBroadcast(new Intent(ExperienceWithdrawActivity.GET_EXTRACT_MONEY_ACTION));
		activity.finish();
	}
}
