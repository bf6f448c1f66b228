/*
 * Switches between three transaction-query fragments with a ViewPager. Tab i selects page i, and
 * selecting a page slides the cursor under its tab. The action bar's button finds the fragment on
 * the current page through the adapter and opens that fragment's month picker.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvoro.R;
import com.fenvoro.adapter.FundQueryViewPageAdapter;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.Utils;
import com.fenvoro.fragment.DealApplyFragment;
import com.fenvoro.fragment.DealVerifyFragment;
import com.fenvoro.fragment.FundDividendFragment;
import com.fenvoro.widget.ActionBar;

/**
 * 公募基金交易查询：交易申请、交易确认、分红三页，标题栏右侧按月份查询当前页。
 */
public class FundQueryActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager viewPage;
	private View cursor;
	private FundQueryViewPageAdapter viewPageAdapter;
	/**
	 * The index of each id here is the page that onClick selects, so the order must follow the
	 * pages.
	 */
	private final int[] tabIds = { R.id.deal_apply, R.id.deal_verify, R.id.fund_dividend };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_query);
		viewPage = (ViewPager) findViewById(R.id.viewpager);
		cursor = findViewById(R.id.cursor);
		for (int id : tabIds) {
			findViewById(id).setOnClickListener(this);
		}
		// With three tabs, a limit of 3 keeps every page's fragment alive once it has been
		// created.
		viewPage.setOffscreenPageLimit(3);
		viewPage.setAdapter(viewPageAdapter = new FundQueryViewPageAdapter(getFragmentManager()));
		viewPage.setOnPageChangeListener(this);
		((ActionBar) findViewById(R.id.actionBar)).setOnClickActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A rapid second tap is ignored, so the picker opens only once.
				if (!Utils.isFastDoubleClick()) {
					monthQurey();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabIds.length; i++) {
			if (v.getId() == tabIds[i]) {
				viewPage.setCurrentItem(i);
			}
		}
	}

	private void monthQurey() {
		int index = viewPage.getCurrentItem();
		// A null result or a fragment of any other type fails all three instanceof tests, so
		// nothing opens.
		android.app.Fragment fragment = viewPageAdapter.getFragment(viewPage, index);
		if (fragment instanceof DealApplyFragment) {
			((DealApplyFragment) fragment).showDateAndTimePicker();
		} else if (fragment instanceof DealVerifyFragment) {
			((DealVerifyFragment) fragment).showDateAndTimePicker();
		} else if (fragment instanceof FundDividendFragment) {
			((FundDividendFragment) fragment).showDateAndTimePicker();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// For example, a cursor 120 px wide moves to 240 px on page 2, which assumes the cursor is
		// exactly one tab wide. onPageScrolled is empty, so the cursor jumps when a page is
		// selected instead of following the swipe.
		cursor.setTranslationX(position * cursor.getWidth());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
