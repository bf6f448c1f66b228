/*
 * Hosts AddBankcardFragment as the whole screen. The BankInfo from the bankInfo extra goes to the
 * fragment that replaces android.R.id.content, and it arrives as null when the extra is absent.
 */
package com.fenvoro.ui;

import android.os.Bundle;

import com.fenvoro.common.BaseActivity;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.fragment.AddBankcardFragment;

public class AddBankcardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddBankcardFragment fragment = AddBankcardFragment.newInstance((BankInfo) getIntent().getSerializableExtra("bankInfo"));
        fm.beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
