/*
 * Shows a full-screen swipeable guide built from four drawable images, with a row of dots that
 * marks the current page and a skip label that leads to MainActivity. The constructor inflates the
 * layout and looks up its views. The pages, the dots and the pager adapter are created later, in
 * the first onPreDraw of the pager, and that listener then removes itself. Selecting a page
 * switches which dot is enabled. Skipping writes a setting flag, starts the main activity and
 * finishes the host activity.
 */
package com.fenvoro.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.application.MyApplication;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.SettingUtils;

import java.util.ArrayList;

public class MyWelcomeView extends FrameLayout implements View.OnClickListener,
		ViewTreeObserver.OnPreDrawListener {
	private Context context;
	private TextView skipText;
	ViewPager pager;
	private LinearLayout pointContainer;// 导航点线性布局
	private Button startButton;// 进入按钮

	/**
	 * Filled by onPreDraw. The adapter and the page listener both read from this list, and its
	 * size is the modulus applied to selected positions.
	 */
	ArrayList<View> pageViews = new ArrayList<View>();
	/**
	 * Holds one dot per guide image, in page order; dot i is enabled only while page i is
	 * selected.
	 */
	ArrayList<View> pointViews = new ArrayList<View>();// 导航点所有view容器
	private PageAdapter adapter;// 定义apager适配器
	int position = 0;
	int offset = 0;
	// 只用来显示引导页的图片资源
	int[] guideImages = { R.drawable.yd1, R.drawable.yd2, R.drawable.yd3,
			R.drawable.yd4 };
	private RelativeLayout rootLayout;

	public MyWelcomeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyWelcomeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public MyWelcomeView(Context context) {
		this(context, null);
	}

	private void initView(Context context) {
		this.context = context;
		// Attaches the welcome layout directly under this FrameLayout, so findViewById in
		// findViews can resolve its children.
		LayoutInflater.from(context).inflate(R.layout.welcome, this, true);
		findViews();
	}

	private void bindPageListener() {

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// 当前选中的page的position
			@Override
			public void onPageSelected(int selectedPosition) {
				// Example: with 4 pages, selecting position 2 enables dot 2 and disables dots 0, 1
				// and 3.
				for (int i = 0; i < pointViews.size(); i++) {
					pointViews.get(i).setEnabled(i == selectedPosition % pageViews.size());
				}
				switch (selectedPosition % pageViews.size()) {
				case 0:
					pointContainer.setEnabled(true);
					break;
				case 1:
					break;
				case 2:
					break;
				case 3:

					break;
				}

			}

			// 页面滚动时调用，pagePosition是当前page的position，offsetPixels是当前页面滑动的像素数
			@Override
			public void onPageScrolled(int pagePosition, float positionOffset, int offsetPixels) {
			}

			// 滑动状态改变时调用
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * The view's context must be an Activity, because it is cast in order to finish it and set the
	 * transition. The setting key is written as false before the main activity starts.
	 */
	final void skipToMain() {
		SettingUtils.putBoolean(AppUtils.getSettingKey(), false);
		Intent intent = new Intent(context,MainActivity.class);
		context.startActivity(intent);
		((Activity)context).finish();
		((Activity)context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}


	// 初始化控件
	private void findViews() {
		skipText=(TextView) findViewById(R.id.tv_tg);
		pager = (ViewPager) findViewById(R.id.pager1);
		pointContainer = (LinearLayout) findViewById(R.id.ll1);
		startButton = (Button) findViewById(R.id.button1);
		// The enter button stays hidden; only the dots and the skip label are shown at start.
		startButton.setVisibility(View.INVISIBLE);
		pointContainer.setVisibility(View.VISIBLE);
		rootLayout=(RelativeLayout) findViewById(R.id.rl_all);
		skipText.setOnClickListener(this);
		// Building the pages waits for the pager's first pre-draw pass, when the view is attached
		// and about to be drawn.
		pager.getViewTreeObserver().addOnPreDrawListener(this);
		bindPageListener();
	}

	private class PageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}

	}

	/**
	 * 创建引导页和导航点，并设置适配器
	 * 
	 * @see android.view.ViewTreeObserver.OnPreDrawListener#onPreDraw()
	 */
	@Override
	public boolean onPreDraw() {
		// The listener is removed first, so the pages and dots are built only once even though
		// onPreDraw fires before every frame.
		pager.getViewTreeObserver().removeOnPreDrawListener(this);
		// 添加viewpager展示的view，这里是4个界面
		for (int i = 0; i < guideImages.length; i++) {
			ImageView iv = new ImageView(MyApplication.getInstance()
					.getApplicationContext());
			iv.setImageBitmap(AppUtils.readBitmap(getContext(), guideImages[i]));
			FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(mParams);
			pageViews.add(iv);
		}
		// 添加底部导航点
		for (int i = 0; i < guideImages.length; i++) {
			View v = new View(MyApplication.getInstance().getApplicationContext());
			v.setBackgroundResource(R.drawable.ic_point_me);
			// Sizes and margins are raw pixels: each dot is a 25 px square with 10 px on each
			// side, so four dots span 180 px.
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					25, 25);
			mParams.leftMargin = 10;
			mParams.rightMargin = 10;
			v.setLayoutParams(mParams);
			// Each dot uses this view as its click listener, but onClick acts only on the skip
			// label's id, so tapping a dot does nothing.
			v.setOnClickListener(this);
			v.setTag(i);
			pointViews.add(v);
			if (i == 0) {
				v.setEnabled(true);
			} else {
				v.setEnabled(false);
			}
			pointContainer.addView(v);
		}
		adapter = new PageAdapter();
		pager.setAdapter(adapter);
		// Returning false cancels the current draw pass, so the next frame is drawn with the
		// adapter in place.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tg:
			skipToMain();
			break;

		default:
			break;
		}
	}
}
