package com.fenvoro.ui;

import com.fenvoro.adapter.FundDetailAdapter;
import com.fenvoro.entity.FundItem;

/** "赎回" on a holding in FundAssetsDetailActivity: fetches a ticket, then opens the H5 sale page. */
class FundDetailRequestListener implements FundDetailAdapter.OnSellListener {
	private final FundAssetsDetailActivity activity;

	FundDetailRequestListener(FundAssetsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSell(FundItem item) {
		activity.fundItem = item;
		activity.requestTicket();
	}
}
