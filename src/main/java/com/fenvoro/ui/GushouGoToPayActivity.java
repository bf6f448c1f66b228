/*
 * Hosts the payment step for a fixed-income product. It reads the GushouInfo passed under
 * EXTRA_GUSHOU, builds a PayInvestFragment from it and places that fragment in the content area.
 * The back key finishes the activity with a reverse animation only when the current fragment is a
 * TradeFragment, and in every case the key is still passed on to the superclass.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.fenvoro.R;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.fragment.PayInvestFragment;
import com.fenvoro.fragment.TradeFragment;
import com.fenvoro.model.GushouInfo;

public class GushouGoToPayActivity extends BaseActivity{
	/**
	 * Intent extra key under which callers put the Serializable GushouInfo read in onCreate.
	 */
	public static final String EXTRA_GUSHOU = "Gushou";
	
	private GushouInfo payData;
	private BaseFragment payFragment = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        payData = (GushouInfo) getIntent().getSerializableExtra(
				EXTRA_GUSHOU);
        payFragment = PayInvestFragment.newInstance(payData);
        fragmentManager.a().b(android.R.id.content, payFragment, "GushouPayinvestFragment").i();
        
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.g.b(context);
	}
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.g.a(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Fragment fragment = AppUtils.getCurrentFragment(
					fragmentManager);
			// instanceof already rejects null, so only a TradeFragment triggers the finish and the
			// reverse animation.
			if (fragment != null && fragment instanceof TradeFragment) {
				this.finish();
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
