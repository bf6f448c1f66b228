/*
 * Overrides AbsFragment's init and initListeners and accepts daily income data through
 * setQueueData, all with empty bodies.
 */
package com.fenvoro.fragment;

import com.galberia.library.abs.AbsFragment;
import com.fenvoro.entity.AssetsDaysIncomeInfo;

public class TJBEarningsFragment extends AbsFragment{
	@Override
	protected void init() {
	}

	@Override
	protected void initListeners() { }
	
	public void setQueueData(AssetsDaysIncomeInfo assetsDaysIncomeInfo) {
	}
}
