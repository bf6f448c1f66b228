/*
 * Dismisses the dialog field of the AssetsDetailsActivity it was built with. That field must be
 * set before the button can be clicked, or the call throws.
 */
package com.fenvoro.ui;

import android.view.View;

/** "知道了" in AssetsDetailsActivity's tip dialog: closes it. */
class BottomKnowClickListener implements View.OnClickListener {
	private final AssetsDetailsActivity activity;

	BottomKnowClickListener(AssetsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
