/*
 * Picks the fragment for the screen. Logged-in users with an opened account get the centre
 * fragment; everyone else gets the intro fragment, seeded with the cached weekly yield or "0.00"
 * when nothing is cached.
 */
package com.fenvoro.ui;

import android.os.Bundle;

import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CacheManager;
import com.fenvoro.common.Utils;
import com.fenvoro.fragment.TaiJinBaoCenterFragment;
import com.fenvoro.fragment.TaijinBaoFragment;

public class TaijinBaoActivity extends BaseActivity {
	private BaseFragment fragment = null;
	public static final String INTENT_PARAMETER_latestWeeklyYield = "latestWeeklyYield";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String latestWeeklyYield = CacheManager.getStringValue(
				CacheManager.TJB_rate, "0.00");
		if (Utils.CheckIsLogined() && Utils.CheckIsOpenAcount())
			fragment = TaiJinBaoCenterFragment.newInstance();
		else {
			fragment = TaijinBaoFragment.newInstance(latestWeeklyYield);
		}
		// No layout is inflated here; the chosen fragment replaces the activity's whole content
		// view.
		fm.beginTransaction().replace(android.R.id.content, fragment).commit();
	}

}
