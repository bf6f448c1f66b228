/*
 * Supplies a pager with three fixed query pages and builds a new fragment each time getItem is
 * asked for one.
 */
package com.fenvoro.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.galberia.library.abs.AbsFragmentPagerAdapter;
import com.fenvoro.fragment.DealApplyFragment;
import com.fenvoro.fragment.DealVerifyFragment;
import com.fenvoro.fragment.FundDividendFragment;

/**
 * Three fixed pages: position 0 is DealApplyFragment, 1 DealVerifyFragment, 2 FundDividendFragment.
 */
public class FundQueryViewPageAdapter extends AbsFragmentPagerAdapter {

    public FundQueryViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // This count must match the cases handled in getItem.
        return 3;
    }

    @Override
    public long getItemId(int pos) {
        // Ids equal positions, which stay stable because the set and order of the pages never
        // change.
        return pos;
    }

    @Override
    public Fragment getItem(int pos) {
        // Any position other than 0 to 2 returns null. getCount keeps the pager within those three.
        Fragment fragment=null;
        switch (pos){
            case 0:
                fragment=new DealApplyFragment();
                break;
            case 1:
                fragment=new DealVerifyFragment();
                break;
            case 2:
                fragment=new FundDividendFragment();
                break;
        }
        return fragment;
    }

}
