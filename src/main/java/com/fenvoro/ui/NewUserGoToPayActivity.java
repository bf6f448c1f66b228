/*
 * Hosts the new-user investment flow. onCreate reads the NewUserFund and GuShouListInfo extras
 * stored under the two keys, builds NewUserPayinvestFragment from them and puts it in place of the
 * activity's content view. The back key closes the activity with the back animation only when the
 * visible fragment is a NewUserPaySuccessFragment.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.GuShouListInfo;
import com.fenvoro.entity.NewUserFund;
import com.fenvoro.fragment.NewUserPaySuccessFragment;
import com.fenvoro.fragment.NewUserPayinvestFragment;

/**
 * 投资
 * 
 */
public class NewUserGoToPayActivity extends BaseActivity {
	public static final String INTENT_PARAMETER_NewUser = "NewUser";
	public static final String INTENT_PARAMETER_GuShou = "Gushou";
	private BaseFragment fragment = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		NewUserFund newUser = (NewUserFund) this.getIntent().getSerializableExtra(INTENT_PARAMETER_NewUser);
		GuShouListInfo guShou = (GuShouListInfo) this.getIntent().getSerializableExtra(INTENT_PARAMETER_GuShou);
		fragment = NewUserPayinvestFragment.newInstance(newUser,guShou);
		fm.beginTransaction().replace(android.R.id.content, fragment, "NewUserPayinvestFragment").commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				Fragment frag = Utils.getVisibleFragment(fm);
				// In every case the event is still passed to super.onKeyDown, including after
				// finish has been called.
				if(frag != null && frag instanceof NewUserPaySuccessFragment){
					finish();
					overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
