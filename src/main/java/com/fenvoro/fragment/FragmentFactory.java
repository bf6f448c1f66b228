package com.fenvoro.fragment;

import com.fenvoro.common.BaseFragment;

/**
 * Gives TjbTradeActivity its page: the money-market centre, whose buttons cash in and out.
 */
public class FragmentFactory {

	public static BaseFragment create() {
		return TaiJinBaoCenterFragment.newInstance();
	}
}
