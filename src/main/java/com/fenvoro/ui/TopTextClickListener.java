package com.fenvoro.ui;

import android.view.View;

import com.fenvoro.common.AnchoredPopup;

/** The total-assets label of NewUserAssetsActivity explains what the total is made of. */
class TopTextClickListener implements View.OnClickListener {
	private final NewUserAssetsActivity activity;

	TopTextClickListener(NewUserAssetsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NewUserAssetsActivity.dialogHolder = new AnchoredPopup(activity, v, "资产总额=投资本金+累计收益");
	}
}
