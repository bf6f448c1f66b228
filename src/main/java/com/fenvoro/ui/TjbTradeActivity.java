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
        // Created once per activity instance and kept in a field, so onResumeFragments puts this
        // same fragment in android.R.id.content.
        fragmentHolder = FragmentFactory.create();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragmentHolder).commit();
    }
}
