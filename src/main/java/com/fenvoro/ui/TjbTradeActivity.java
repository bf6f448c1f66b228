package com.fenvoro.ui;

import android.os.Bundle;

import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.fragment.FragmentFactory;

/**
 * 交易页面
 */
public class TjbTradeActivity extends BaseActivity {

    private BaseFragment fragmentHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per activity instance and kept in a field, so e_ adds this same fragment to
        // android.R.id.content.
        fragmentHolder = FragmentFactory.create();
    }

    @Override
    protected void e_() {
        super.e_();
        J.a().b(android.R.id.content, fragmentHolder).i();
    }
}
