package com.fenvoro.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.galberia.library.abs.AbsFragmentPagerAdapter;
import com.fenvoro.fragment.DealApplyFragment;
import com.fenvoro.fragment.DealVerifyFragment;

/**
 * Two fixed pages: position 0 is DealApplyFragment, position 1 DealVerifyFragment.
 */
public class FundQueryViewPageAdapter extends AbsFragmentPagerAdapter {

    public FundQueryViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public Fragment getItem(int pos) {
        // Any position other than 0 or 1 returns null. getCount keeps the pager within those two.
        Fragment fragment=null;
        switch (pos){
            case 0:
                fragment=new DealApplyFragment();
                break;
            case 1:
                fragment=new DealVerifyFragment();
                break;
        }
        return fragment;
    }

}
