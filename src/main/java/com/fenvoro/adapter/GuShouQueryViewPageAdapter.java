/*
 * Supplies a three-page pager: page 0 shows ToBeConfirmedFragment, page 1 ConfirmedSuccessFragment
 * and page 2 ConfirmedFailFragment.
 */
package com.fenvoro.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.galberia.library.abs.AbsFragmentPagerAdapter;
import com.fenvoro.fragment.ConfirmedFailFragment;
import com.fenvoro.fragment.ConfirmedSuccessFragment;
import com.fenvoro.fragment.ToBeConfirmedFragment;

public class GuShouQueryViewPageAdapter extends AbsFragmentPagerAdapter {

	public GuShouQueryViewPageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment =null;
		switch (position) {
		case 0:
			fragment=new ToBeConfirmedFragment();
			break;
			
		case 1:
			fragment=new ConfirmedSuccessFragment();
			break;
			
		case 2:
			fragment =new ConfirmedFailFragment();
			break;

		default:
			break;
		}
		return fragment;
	}

}
