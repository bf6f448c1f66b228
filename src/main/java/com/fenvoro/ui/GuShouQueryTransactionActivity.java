/*
 * Presents transaction query results in three tabs inside a ViewPager: to be confirmed, confirmed
 * success and confirmed fail. Tapping a tab label switches pages. onPageSelected then animates a
 * cursor view's left margin to the left edge of the chosen label and records currIndex. The cursor
 * width is set, and the pager adapter created, in one-shot pre-draw listeners, so both happen once
 * layout exists. The action bar button uses currIndex to ask that tab's fragment to show its date
 * picker. The animator state is shared through params, animator and isCursorRunning.
 */
package com.fenvoro.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.galberia.library.util.DipUtil;
import com.fenvoro.R;
import com.fenvoro.adapter.GuShouQueryViewPageAdapter;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.Utils;
import com.fenvoro.fragment.ConfirmedFailFragment;
import com.fenvoro.fragment.ConfirmedSuccessFragment;
import com.fenvoro.fragment.ToBeConfirmedFragment;
import com.fenvoro.widget.ActionBar;

public class GuShouQueryTransactionActivity extends BaseActivity implements View.OnClickListener,ViewTreeObserver.OnPreDrawListener,ViewPager.OnPageChangeListener,ValueAnimator.AnimatorUpdateListener,Animator.AnimatorListener{
    private TextView confirmed,confirmedSuccess,confirmedFail;
	private ViewPager viewPage;
	private View cursor;
    /**
     * Holds the page last reported by onPageSelected. It starts at 0, which matches the pager's
     * first page, and monthQurey picks a fragment by it.
     */
    private int currIndex = 0;
    private ValueAnimator animator;
	/**
	 * These are the cursor's layout params, captured in the cursor's first pre-draw. They stay
	 * null until then, and animation updates skip while they are null.
	 */
	private ViewGroup.MarginLayoutParams params;
	private GuShouQueryViewPageAdapter viewPageAdapter;
	private ActionBar actionBar;
	/**
	 * True from the start of a cursor animation until onAnimationEnd, so that a new tab selection
	 * can cancel the running one first.
	 */
	private boolean isCursorRunning;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gushou_query);
		initView();
	}
	
	private void initView() {
		InitImageView();
		actionBar = (ActionBar) findViewById(R.id.actionBar);
		viewPage = (ViewPager) findViewById(R.id.viewpager);
		cursor = findViewById(R.id.cursor);
		confirmed = (TextView) findViewById(R.id.deal_tobe_confirmed);
		confirmedSuccess = (TextView) findViewById(R.id.confirmed_success);
		confirmedFail = (TextView) findViewById(R.id.confirmed_fail);
		confirmed.setOnClickListener(this);
		confirmedSuccess.setOnClickListener(this);
		confirmedFail.setOnClickListener(this);
    	// With the three page indices used here, a limit of 3 keeps every created page alive
    	// instead of destroying it when it leaves the screen.
    	viewPage.setOffscreenPageLimit(3);

    	// The adapter is attached in onPreDraw rather than here, which defers it until the pager
    	// first draws.
    	viewPage.getViewTreeObserver().addOnPreDrawListener(this);
    	viewPage.setOnPageChangeListener(this);
    	
    	actionBar.setOnClickActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fast double taps are ignored, so the date picker is not opened twice.
				if(!Utils.isFastDoubleClick()){
					monthQurey();
				}
			}
		});
	}

	/**
	 * 初始化光标宽度（屏幕宽度的三分之一）
	 */
	private void InitImageView() {
		cursor = findViewById(R.id.cursor);
		cursor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removing the listener makes it run once. Returning false skips this frame, so
				// the next draw already uses the new width.
				cursor.getViewTreeObserver().removeOnPreDrawListener(this);
				params = (ViewGroup.MarginLayoutParams) cursor.getLayoutParams();
				// Gives one third of the screen width per tab. For example, a 1080 px wide screen
				// gives a 360 px cursor.
				params.width = DipUtil.getScreenWidth() / 3;
				cursor.requestLayout();
				return false;
			}
		});
       
	}
	private void initAnimatorAndStart(View view){
		// No animation runs when the cursor already sits at the label's left edge.
		if(cursor.getLeft() != view.getLeft()){
			// ValueAnimator.cancel also fires onAnimationEnd, which clears isCursorRunning. The
			// next line then sets it again for the new run.
			if (isCursorRunning && animator != null)
				animator.cancel();
			isCursorRunning = true;
			// Animates from the cursor's current left to the label's left over 200 ms. For
			// example, going from 0 to 360, each frame writes an in-between value into leftMargin
			// through onAnimationUpdate.
			animator = ValueAnimator.ofInt(cursor.getLeft(), view.getLeft());
			animator.setDuration(200);
			animator.addListener(this);
			animator.addUpdateListener(this);
			animator.start();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(!Utils.isFastDoubleClick()){
			switch (v.getId()) {
			case R.id.deal_tobe_confirmed:
				// The cursor is not moved here. The page change fires onPageSelected, which moves
				// it.
				viewPage.setCurrentItem(0);
				break;
			case R.id.confirmed_success:
				viewPage.setCurrentItem(1);
				break;
			case R.id.confirmed_fail:
				viewPage.setCurrentItem(2);
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		switch (arg0) {
		case 0:
			initAnimatorAndStart(confirmed);
			break;
		case 1:
			initAnimatorAndStart(confirmedSuccess);
			break;
		case 2:
			initAnimatorAndStart(confirmedFail);
			break;
		}
		// Updated after the animation starts, so that monthQurey targets the newly selected tab.
		currIndex = arg0;
	}
	
	/**
	 * 根据年月查询
	 */
	private void monthQurey(){
		 switch (currIndex) {
		case 0:
			// Each cast assumes the adapter holds that fragment type at that index.
			ToBeConfirmedFragment toBeConfirmed = (ToBeConfirmedFragment) viewPageAdapter.getFragment(viewPage,0);
			toBeConfirmed.showDateAndTimePicker();
			break;
		case 1:
			ConfirmedSuccessFragment confirmedSuccess = (ConfirmedSuccessFragment) viewPageAdapter.getFragment(viewPage,1);
			confirmedSuccess.showDateAndTimePicker();
			break;
		case 2:
			ConfirmedFailFragment confirmedFail = (ConfirmedFailFragment) viewPageAdapter.getFragment(viewPage,2);
			confirmedFail.showDateAndTimePicker();
			break;
		}
	}

	@Override
	public boolean onPreDraw() {
		// This is a one-shot listener. Returning false drops this frame while the adapter is set.
		viewPage.getViewTreeObserver().removeOnPreDrawListener(this);
    	viewPageAdapter = new GuShouQueryViewPageAdapter(getFragmentManager());
    	viewPage.setAdapter(viewPageAdapter);
		return false;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		isCursorRunning = false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if(params != null ){
			// Moves the cursor by setting leftMargin to the animated value, then requestLayout
			// applies it.
			params.leftMargin = (Integer) animation.getAnimatedValue();
			cursor.requestLayout();
		}
	}
}
