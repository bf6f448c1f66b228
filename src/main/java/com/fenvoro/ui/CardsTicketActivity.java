/*
 * Shows coupon categories as a horizontally scrolling row of tabs above a ViewPager, with an
 * animated cursor line under the current tab. onCreate reads the optional entry type, binds the
 * views and requests the coupon list; a successful REQUEST_COUPONS result then builds one tab and
 * one page per Coupon. Page scrolling scrolls the tab strip and moves the cursor, and page
 * selection recolors the tab labels. An exchange result with request code REQUEST_EXCHANGE and
 * result code 2 jumps to that coupon's tab and broadcasts a "refresh" intent.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.util.StringUtils;
import com.fenvoro.R;
import com.fenvoro.adapter.CouponPagerAdapter;
import com.fenvoro.b.NetworkManager;
import com.fenvoro.b.RequestTask;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.entity.Coupon;
import com.fenvoro.e.RequestCallback;
import com.fenvoro.g.RequestParams;
import com.fenvoro.h.BaseResponse;
import com.fenvoro.h.CouponListResponse;
import com.fenvoro.widget.ActionBar;

import java.util.ArrayList;

public class CardsTicketActivity extends BaseActivity implements ViewPager.OnPageChangeListener, 
View.OnClickListener, ViewTreeObserver.OnPreDrawListener, RequestCallback {
	
	public static String TAG_TYPE="tagType";
	public final static String COUPON_TYPE_TAG="tagCouponType"; 
	/**
	 * Request code that onActivityResult checks, together with result code 2, before it handles an
	 * exchange result.
	 */
	public final static int REQUEST_EXCHANGE=0x01;
	
	/** 上方滚动的Layout */
	private ViewGroup titleTabsLayout;
	ViewPager viewPager;
	private ActionBar actionBar;
	/** ViewPager的适配器 */
	private CouponPagerAdapter pagerAdapter;
	/** Tab指示的动画线 */
	private View cursorView;
	private ViewGroup cursorLayout;
	/** Tab的宽 */
	private int tabWidth;
	/** Tab指示的View的布局参数 */
	private RelativeLayout.LayoutParams cursorParams;
	/** 移动的距离*/
	private float cursorX;
	/**当前设置的view页码*/
	private int currentPosition;
	
	/** 屏幕水平的ScrollView */
	private HorizontalScrollView tabsScrollView;
	/**
	 * Tag for the coupon-list request; onRequestResult rebuilds the UI only for this tag.
	 */
	private final int REQUEST_COUPONS=100;
	
	/**
	 * Starts empty and is replaced by the list from the server on each successful response.
	 */
	private ArrayList<Coupon> coupons=new ArrayList<Coupon>();
	
	/**
	 * Compared against each coupon's couponType in setupPager to pick the first page; it is null
	 * when the extra is absent.
	 */
	private String entryFrom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cards_ticket);
		Intent intent = getIntent();
		if (intent != null) {
			// Only the entry type is read here; the coupon list itself always comes from the
			// network.
			entryFrom = intent.getStringExtra("INTENT_IntoHere");
		}
		initViews();	
		requestCoupons();
	}
	
	private void requestCoupons() {
		RequestParams params=new RequestParams();
		RequestTask task=new RequestTask(REQUEST_COUPONS, NetworkManager.COUPON_LIST_URL, params, 
				new CouponListResponse(), this);
		NetworkManager.send(this, params, task);
	}
	
	
	private void initViews() {
		actionBar=(ActionBar)findViewById(R.id.actionBar);
		tabsScrollView=(HorizontalScrollView)findViewById(R.id.tabsScrollView);
		titleTabsLayout=(ViewGroup)findViewById(R.id.titleTabsLayout);
		cursorLayout=(ViewGroup)findViewById(R.id.cursorLayout);
		cursorView=findViewById(R.id.cursor);
		viewPager=(ViewPager)findViewById(R.id.container);
		
		// This pre-draw listener removes itself the first time it runs, so it sets the cursor
		// width once after layout.
		cursorView.getViewTreeObserver().addOnPreDrawListener(this);
		actionBar.setOnClickActionListener(new TabClickListener(this));
	}
	
	
	private void refreshUi() {
		// Tabs are added before the pager is set up, because the page callbacks look up tab views
		// by position in titleTabsLayout.
		buildTabs();
		setupPager();
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/*********  Pager Listener  *************/
	private int scrollOffset=0;
	/**当前xScroll总共滚动的大小*/
	int scrollX=0;
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		final View tabView = titleTabsLayout.getChildAt(position);
		final int tabWidth=tabView.getWidth();
		// Scrolls the strip so that the current page position sits in the middle of the pager's
		// width. For example, position 1, offset 0.5, tab width 200 and pager width 1080 give
		// 1.5*200 - 880/2 = -140, and HorizontalScrollView clamps that to 0.
		scrollOffset = (int) ((position + positionOffset)*tabWidth) - (viewPager.getWidth() - tabWidth) / 2;
		// 滚动的scrollView
		tabsScrollView.scrollTo(scrollOffset, 0);
		// Stores the scroll value that was actually applied after clamping; moveCursor adds it to
		// the tab's window position.
		scrollX=tabsScrollView.getScrollX();
		// 移动动画线条
		moveCursor(position,positionOffset);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageSelected(int i) {
		// Page events that arrive while the activity is finishing are ignored.
		if (isFinishing()) {
			return;
		}
		// currentPosition starts at 0, which matches buildTabs coloring the first tab blue, so the
		// first real change resets the right tab to black.
		if (currentPosition!=i) {
			// 还原
			TextView prevTv_=(TextView)titleTabsLayout.getChildAt(currentPosition).findViewById(R.id.tvName);
			prevTv_.setTextColor(getResources().getColor(R.color.black));
			// 选中
			TextView currentTv_=(TextView)titleTabsLayout.getChildAt(i).findViewById(R.id.tvName);
			currentTv_.setTextColor(getResources().getColor(R.color.blue));
			currentPosition=i;
		}
		
	}

	/** 
	 * 移动分割动画的动画移动
	 * @param position 当前PagerView页面显示的位置
	 * @param positionOffest 当前PagerView页面选中时候的positionOffest，取值[0,1]
	 */
	private void moveCursor(int position, float positionOffest) {
		View currentTitleView_=titleTabsLayout.getChildAt(position);
		int[] location_=new int[2];
		currentTitleView_.getLocationInWindow(location_);
		// Animates from the last cursor position to the tab's window x plus width*offset plus
		// scrollX. For example, a tab at x 100 with width 200, offset 0.25 and scrollX 40 gives
		// 100+50+40=190.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				cursorX, location_[0] + currentTitleView_.getWidth()*positionOffest+scrollX, 0, 0);
		translateAnimation.setDuration(50);
		// setFillAfter keeps the cursor at the end point, and the saved cursorX makes the next
		// animation start from there.
		translateAnimation.setFillAfter(true);
		cursorX=(int)(location_[0]+currentTitleView_.getWidth()*positionOffest+scrollX);
		cursorView.startAnimation(translateAnimation);
	}
	/** 
	 * 创建Tab，并且添加Tab的显示和动画样式
	 */
	private void buildTabs() {
		// 计算Tab相关的指示器的宽度
		tabWidth=getResources().getDimensionPixelSize(R.dimen.tab_width);
		final int cursorHeight = getResources().getDimensionPixelSize(
				R.dimen.cursor_height);
		// 点击事件
		TabTagClickListener tabTagClickListener=new TabTagClickListener(this);
		// An empty coupon list adds no tabs and leaves the cursor at its layout size.
		final int tabSize = coupons.size();
		for (int i = 0; i < tabSize; i++) {
			// 生成View
			View view=createTabView(coupons.get(i));		
			view.setTag(i);
			view.setOnClickListener(tabTagClickListener);
			titleTabsLayout.addView(view);
			
			if (i == 0)// 设置第一个tab为蓝色
			{
				// The cursor is sized to one tab width by cursorHeight when the first tab is
				// added.
				cursorView.setLayoutParams(new RelativeLayout.LayoutParams(
						tabWidth, cursorHeight));
				TextView name = (TextView) view.findViewById(R.id.tvName);
				name.setTextColor(getResources().getColor(R.color.blue));
			}
		}
	}
	/**
	 * 需要创建Tab，然后填入name和number
	 * @param coupon
	 * @return
	 */
	private View createTabView(Coupon coupon) {
		View view=getLayoutInflater().inflate(R.layout.layout_tab, null);
		TextView tvName=(TextView)view.findViewById(R.id.tvName);
		TextView tvNumber=(TextView)view.findViewById(R.id.tvNumber);
		tvName.setText(coupon.couponName);
		// The count badge is shown only when unreadCount is non-empty and parses to a positive
		// integer. Integer.parseInt throws NumberFormatException on non-numeric text.
		if (!StringUtils.isEmpty(coupon.unreadCount)  
				&& Integer.parseInt(coupon.unreadCount)>0) {
			tvNumber.setVisibility(View.VISIBLE);
			tvNumber.setText(coupon.unreadCount);
		}
		
		return view;
	}
	/**
	 * 装配Pager的
	 */
	private void setupPager() {
        pagerAdapter=new CouponPagerAdapter(getSupportFragmentManager(), coupons, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        //如果仅仅只是点进了红包,只设成第一个
        if (!StringUtils.isEmpty(entryFrom)  && coupons!=null) {
        	int length_ = coupons.size();
        	for (int i=0;i < length_;i++ ) {
        		if (entryFrom.equals(coupons.get(i).couponType)) {
        			viewPager.setCurrentItem(i);
        			return;
        		}
        	}
		}else {
			 viewPager.setCurrentItem(0);
		}
       
	}
	
	@Override
	public boolean onPreDraw() {
		// Removing the listener first keeps this from running on every frame. Returning false
		// cancels the current draw, and requestLayout triggers a new pass with the new width.
		cursorView.getViewTreeObserver().removeOnPreDrawListener(this);
		cursorParams = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();
		cursorParams.width=tabWidth;
		cursorView.requestLayout();
		
		return false;
	}
	
	
	@Override
	public boolean onRequestStart(int tag) {
		return super.onRequestStart(tag);
	}
	
	@Override
	public boolean onRequestResult(BaseResponse result, int tag) {
		if (result.isSuccess()) {
			// The list is replaced for any successful tag before the switch runs. The cast assumes
			// the response is the CouponListResponse built in requestCoupons.
			coupons=(ArrayList<Coupon>) ((CouponListResponse)result).getCoupons();
			switch (tag) {
			case REQUEST_COUPONS:
				refreshUi();
				break;
			default:
				//ignore
				break;
			}
		}
		return super.onRequestResult(result, tag);
	}
	
	@Override
	public boolean onRequestError(Throwable error, String content, int tag) {
		return super.onRequestError(error, content, tag);
	}
	
	@Override
	public boolean onRequestFinish(int tag) {
		return super.onRequestFinish(tag);
	}

	
	/**
	 * 清空当前Tab的未读数目
	 */
	@Override
	public boolean clearUnread(final Coupon coupon) {
		// The badge is cleared only when the coupon's type matches the coupon at the highlighted
		// tab; it returns true when the badge was cleared and false otherwise.
		if (coupon!=null && currentPosition>=0 
				&& currentPosition<coupons.size() 
				&& coupon.couponType!=null 
				&& coupon.couponType.equals(coupons.get(currentPosition).couponType))	 {
			View view=titleTabsLayout.getChildAt(currentPosition);
			TextView tvNumber=(TextView)view.findViewById(R.id.tvNumber);
			tvNumber.setText("");
			tvNumber.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
	
	/**
	 * 兑换成功后跳到相应的tab 上
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 is the value that ExchangeTicketActivity.finishWithResult sets; isUsed is
		// 1 when the extra is absent.
		if (requestCode==REQUEST_EXCHANGE && resultCode==2) {
			String couponType = data.getStringExtra(COUPON_TYPE_TAG);
			int isUsed = data.getIntExtra("isUsed", 1);
			// The page switch happens first, and the broadcast then carries the same coupon type
			// and isUsed value.
			selectCouponType(couponType);
			//发消息告诉底层去刷新数据
			Intent intent = new Intent("refresh");
			intent.putExtra("refresh", true);
			intent.putExtra(COUPON_TYPE_TAG, couponType);
			intent.putExtra("isUsed", isUsed);
			sendBroadcast(intent);
		}
	}
	
	private void selectCouponType(String couponType) {
		// When no coupon has that type, the current page is left unchanged.
		if (StringUtils.isEmpty(couponType) || coupons == null) {
			return;
		}
		int coupons_size = coupons.size();
		for(int i=0;i<coupons_size;i++) {
			Coupon coupon = coupons.get(i);
			if (couponType.equals(coupon.couponType)) {
				viewPager.setCurrentItem(i);
				return;
			}
		}
	}

}
