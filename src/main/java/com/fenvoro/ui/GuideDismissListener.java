/*
 * Passes any dismissal of ExperienceBuyActivity's guide popup on to the activity's useCoupon.
 */
package com.fenvoro.ui;

import android.widget.PopupWindow;

/** Closing ExperienceBuyActivity's guide uses the coupon. */
class GuideDismissListener implements PopupWindow.OnDismissListener {
	private final ExperienceBuyActivity activity;

	GuideDismissListener(ExperienceBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.useCoupon();
	}
}
