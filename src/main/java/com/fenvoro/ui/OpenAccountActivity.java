/*
 * Hosts the account-opening flow, starting with OpenAccountFragment in the window's content view.
 * When back is pressed while the visible fragment is the success page, that fragment's SetResult
 * runs before the normal back handling. The request code 24 and the boolean extra key
 * "IsOpenSuccess" are what NewUserProductActivity checks in onActivityResult.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.Utils;
import com.fenvoro.fragment.OpenAccountFragment;
import com.fenvoro.fragment.OpenAccountSuccessFragment;

public class OpenAccountActivity extends BaseActivity {
    public static final int OnActivityResult_OpenAccount_Code = 24;
    public static final String OnActivityResult_OpenAccount_Parameter = "IsOpenSuccess";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenAccountFragment fragment = OpenAccountFragment.newInstance();
        fm.beginTransaction()
                .replace(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                Fragment fg = Utils.getVisibleFragment(fm);
                //是否是开户成功页面
                if (fg instanceof OpenAccountSuccessFragment) {
                    ((OpenAccountSuccessFragment) fg).SetResult();
                }
            }
        }
        // The key event still reaches the base class, so back proceeds after SetResult.
        return super.onKeyDown(keyCode, event);
    }

}
