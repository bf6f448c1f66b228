/*
 * Pages through asset views in a ViewPager whose adapter is built from the AssetsInfo in the
 * intent's assetsInfo extra. onCreate reads that extra and the start page, then initViews attaches
 * the adapter and the circle indicator, moves to the start page and sets its action bar title. A
 * PageChangeListener built with this activity is registered on the pager, and setPageTitle maps
 * positions 0 to 2 to titles.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fenvoro.R;
import com.fenvoro.adapter.DistributePagerAdapter;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.fragment.AccumulatedIncomeFragment;
import com.fenvoro.fragment.TotalAssetsFragment;
import com.fenvoro.fragment.YesterdayIncomeFragment;
import com.fenvoro.model.AssetsInfo;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.CircleIndicator;

/**
 * 资产分布
 */
public class AssetsDistributeActivity extends BaseActivity {

	public static final String EXTRA_PAGE = "page";

	private ViewPager viewPager;
	private CircleIndicator indicator;
	private ActionBar actionBar;

	private TotalAssetsFragment totalAssetsFragment;
	private YesterdayIncomeFragment yesterdayIncomeFragment;
	private AccumulatedIncomeFragment accumulatedIncomeFragment;

	private DistributePagerAdapter pagerAdapter;

	private AssetsInfo assetsInfo;
	int startPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ass_distribute);

		Intent intent = getIntent();
		assetsInfo = (AssetsInfo) intent.getSerializableExtra("assetsInfo");
		// A missing page extra starts on page 0.
		startPage = intent.getIntExtra(EXTRA_PAGE, 0);
		initViews();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (CircleIndicator) findViewById(R.id.indicator);
		actionBar = (ActionBar) findViewById(R.id.actionBar);

		pagerAdapter = new DistributePagerAdapter(j(), assetsInfo);
		viewPager.setAdapter(pagerAdapter);

		indicator.setViewPager(viewPager);
		viewPager.setCurrentItem(startPage);
		setPageTitle(startPage);

		viewPager.a(new PageChangeListener(this));
	}

	final void setPageTitle(int position) {
		// Positions outside 0 to 2 leave the current title unchanged.
		switch (position) {
		case 0:
			actionBar.setTitle("总资产分布");
			break;
		case 1:
			actionBar.setTitle("昨日收益");
			break;
		case 2:
			actionBar.setTitle("累计收益");
			break;
		default:
			break;
		}
	}

}
