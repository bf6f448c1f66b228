/*
 * Wraps one list or ScrollView child in a vertical layout that can be dragged past its top or
 * bottom edge and, when pulled down far enough at the top, starts a refresh. The child comes from
 * inflation or setContentView, after which setTotalHeight adds a header above it and hides it with
 * a negative top padding. This layout intercepts touches and feeds them to a GestureDetector,
 * whose onScroll builds a damped offset in scrollY; while that offset is zero, events pass on to
 * the child. On release the offset springs back through a Scroller, or the header stays open until
 * refreshComplete.
 */
package com.galberia.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.galberia.library.R;
import com.galberia.library.interfaces.AdapterInterface;
import com.galberia.library.interfaces.Refreshable;
import com.galberia.library.listener.OnRefreshListener;
import com.galberia.library.util.ViewUtil;

public class ReFreshOverScrollView extends LinearLayout implements GestureDetector.OnGestureListener, Refreshable{
	/**
	 * Header states: the arrow flips between the first two while dragging, and the third lasts
	 * from release until refreshComplete.
	 */
	private static final int STATE_PULL_TO_REFRESH = 2; // 下拉刷新
	private static final int STATE_RELEASE_TO_REFRESH = 3; // 松开刷新
	private static final int STATE_REFRESHING = 4; 
	private int mHeaderState = STATE_PULL_TO_REFRESH;
	/**
	 * Each drag distance is divided by this, so 30 px of finger travel moves the content 10 px.
	 */
	private final static short SPEED = 3; // 手势速度缩放值，可以改变值来调节手势速度
	private AbsListView listView; // 内部的列表
	private ScrollView scrollView; // 内部的scrollView
	private OnRefreshListener mOnRefreshListener;
	
	private View mHeaderView; // -----------------------开始，头部视图
	private ProgressBar mHeaderProgressBar;
	private ImageView mHeaderImageView;
	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;
	private int mHeaderViewHeight; // ------------------结束，头部视图
	
	private boolean freshable = true; // 是否可以刷新
	private GestureDetector gestureDetector; // 手势监听器，用来监听手势
	private Scroller mScroller; // 设置平滑滚动的

	public ReFreshOverScrollView(Context context) {
		super(context);
		init();
	}
	
	public ReFreshOverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	@SuppressWarnings("deprecation")
	private void init(){
        // The two 250 ms rotations turn the arrow over and back; fill-after keeps each end pose,
        // so the arrow stays turned between flips.
        mFlipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(250);
        mFlipAnimation.setFillAfter(true);
        mReverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(250);
        mReverseFlipAnimation.setFillAfter(true);
		setOrientation(LinearLayout.VERTICAL);
		// The header is inflated here but is only added as a child on the first setTotalHeight
		// call.
		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.widget_refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
	}

	@Override
	protected void onAttachedToWindow() {
		// The detector and scroller are created on attach and dropped on detach, so they exist
		// only while attached.
		gestureDetector = new GestureDetector(getContext(), this);
		mScroller = new Scroller(getContext());
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		gestureDetector = null;
		mScroller = null;
		super.onDetachedFromWindow();
	}
	
	private void addHeaderView(){
		// Measures the header before layout, so its height is known for the negative top padding
		// that hides it.
		ViewUtil.measureViewHeight(mHeaderView);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight(); 
		addView(mHeaderView, 0);
	}
	
	public void setHeaderViewBackgroundResource(int resId){
		mHeaderView.setBackgroundResource(resId);
	}
	
	/**列表是在列表头*/
	private boolean isAtTop(){
		boolean isAtTop = false;
		if(listView != null){ 
			// The list counts as at top when it has no children, or when the first item is shown
			// and its top sits exactly at the top padding.
			isAtTop = !(listView.getChildCount() > 0 && (listView.getFirstVisiblePosition() != 0 || listView.getChildAt(0).getTop() - listView.getPaddingTop() != 0));
		}else if(scrollView != null){
			if(scrollView.getChildCount() > 0){
				// With no child this stays false, so onScroll ignores the drag unless isAtBottom
				// says otherwise.
				isAtTop = scrollView.getScrollY() == 0;
			}
		}
		return isAtTop;
	}
	
	/**列表是在列表底*/
	private boolean isAtBottom(){
		boolean isAtBottom = false;
		if(listView != null){
			// True when the list has no children, or when the last item is visible and its bottom
			// plus the bottom padding fits within the list height.
			isAtBottom = !(listView.getChildCount() > 0 && (listView.getLastVisiblePosition() != (listView.getCount() - 1) || listView.getChildAt(listView.getChildCount() - 1).getBottom() + listView.getPaddingBottom() > listView.getHeight()));
		}else if(scrollView != null){
			if(scrollView.getChildCount() > 0){
				// At bottom when scrolled to the child's end, or when the child is no taller than
				// this layout and so cannot scroll at all.
				isAtBottom = !(scrollView.getScrollY() + scrollView.getHeight() != scrollView.getChildAt(0).getHeight() && scrollView.getChildAt(0).getHeight() > getHeight());
			} 
		}
		return isAtBottom;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first child is checked, and only if no content was set before, for example by
		// setContentView.
		if(getChildCount() > 0 && listView == null && scrollView == null){
			View v = getChildAt(0);
			if(v instanceof AbsListView){
				listView = (AbsListView) v;
				setTotalHeight();
			}else if(v instanceof ScrollView){
				scrollView = (ScrollView) v;
				setTotalHeight();
			}
		}
	}
	
	public void setContentView(View v) { // 设置要容纳的内容，是用户的内容
		if(v instanceof AbsListView){
			listView = (AbsListView) v;
		}else if(v instanceof ScrollView){
			scrollView = (ScrollView) v;
		}else{
			// Any other view type is ignored and not added.
			return;
		}
		addView(v);
		setTotalHeight();
	}
	
    private void setTotalHeight() { 
    	// A zero height means the header is not added yet; the guard keeps repeat calls from
    	// adding it twice or lowering the padding again.
    	if(mHeaderViewHeight == 0){ // 只调用一次
    		addHeaderView();
    		// A top padding of minus the header height puts the header just above the visible
    		// area; for example, padding 0 and header 80 give -80.
    		setPadding(getPaddingLeft(), getPaddingTop() - mHeaderViewHeight, getPaddingRight(), getPaddingBottom());
    		if(listView != null){
				// On the first draw the list is stretched to this layout's height, so an empty or
				// short list still fills the area and can be dragged. The listener removes itself
				// so it runs once, and returning false cancels that frame so it is drawn again at
				// the new size.
				listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						listView.getViewTreeObserver().removeOnPreDrawListener(this);
						LayoutParams lp = (LayoutParams)listView.getLayoutParams();
						lp.height = getHeight();
						listView.requestLayout();
						return false;
					}
				});
    		}
    	}
    }
    
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first sizing has oldh 0 and is left to the pre-draw listener; later size changes
		// resize the list here.
		if(h > 0 && oldh > 0){
			if(listView != null){ // 设置高度，为了在ListView为空的时候，也契合本View的高度
				listView.getLayoutParams().height = getHeight();
				listView.requestLayout();
			}
		}
	}
	
	/**用来设置可不可以刷新的，默认可以刷新*/
	public void setFreshable(boolean is){
		freshable = is;
	}
	
	/**
	 * 摧毁，清除
	 */
	public void onDestory(){
		// Clears the content references and the detector, and removes all children, header
		// included.
		scrollView = null;
		listView = null;
		gestureDetector = null;
		removeAllViews();
	}

	public void setIsViewPage(boolean isViewPage){
		// When true, onInterceptTouchEvent lets mostly horizontal drags reach children such as a
		// pager.
		this.isViewPage = isViewPage;
	}

	private float xDistance, yDistance, xStart, yStart, xEnd, yEnd;
	public boolean isViewPage;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Every event is also passed to the ScrollView, so it keeps tracking the gesture while
		// this layout intercepts it.
		super.onInterceptTouchEvent(event);
		if(scrollView != null){
			scrollView.dispatchTouchEvent(event);  
		}
		// On ACTION_DOWN both distances are 0, so in this mode the down event is never
		// intercepted.
		if (isViewPage){
			switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN:
		            xDistance = yDistance = 0f;
		            xEnd = xStart = event.getX();
		            yEnd = yStart = event.getY();
		            break;
		    case MotionEvent.ACTION_MOVE:
		            xEnd = event.getX();
		            yEnd = event.getY();
		            break;
			}
			xDistance = Math.abs(xEnd - xStart);
			yDistance = Math.abs(yEnd - yStart);
		    if(xDistance >= yDistance){ // 禁止子View（如ViewPage）与父View（ScrollView）事件冲突，禁止滑动冲突
		            return false;
		    }
		}
		// Otherwise every event is intercepted and handled by onTouchEvent, which forwards it to
		// the child itself.
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// The detector calls onScroll, which updates scrollY; a true result means this layout
		// takes the drag, so the offset is applied.
		if(gestureDetector.onTouchEvent(event)){
			scrollTo(0, (int)scrollY);
		}else{ 
			// With no offset the event goes on to the child, so it scrolls and clicks normally;
			// clickable is set again here so a later offset can send its cancel again.
			if(getScrollY() == 0){ // ScrollView被完全显示
				if(scrollView != null){
					try{ // 慎用，可能引发IllegalArgumentException
					scrollView.dispatchTouchEvent(event);} catch (IllegalArgumentException e) {}
				}else if(listView != null){
					listView.setClickable(true);
					try{ // 使用listView.dispatchTouchEvent(event)慎用，可能会引起AbsListView中onTouchEvent()方法的异常
					listView.dispatchTouchEvent(event);} catch(Exception e){}
				}
			}else{ // ListView被移动
				// Once content is offset, a synthetic ACTION_CANCEL is sent once (guarded by
				// clickable) to end the list's pending press.
				if(listView != null && listView.isClickable()){ // 取消ListView的点击事件
					listView.setClickable(false);
					MotionEvent cancelEvent = MotionEvent.obtain(event);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
					try{
					listView.dispatchTouchEvent(cancelEvent);} catch(Exception e){}
					cancelEvent.recycle();
				}else if(scrollView != null){ // 取消ScrollView滚动的点击事件
					scrollView.setPressed(false);
				}
			}
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// A release with a nonzero offset animates back. If a refresh started, the top padding
			// grows by the header height to keep the header shown, and the scroll start shifts by
			// the same amount so nothing jumps. For example, header 80 and scrollY -120 start at
			// -40 and move 40 to reach 0.
			if(scrollY != 0){
				if(freshable && scrollY < 0 && headerRefreshing()){ 
					setPadding(getPaddingLeft(), getPaddingTop() + mHeaderViewHeight, getPaddingRight(), getPaddingBottom()); 
					mScroller.startScroll(0, (int)scrollY + mHeaderViewHeight, 0, (int)-scrollY - mHeaderViewHeight, 400);
				}else{
					mScroller.startScroll(0, (int)scrollY, 0, (int)-scrollY, 400);
				}
				invalidate();
				// The scroller now drives the position, so the drag offset starts from zero on the
				// next gesture.
				scrollY = 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The arrow state follows the real scroll position on every move, not scrollY.
			if(freshable){
				headerPrepareToRefresh();
			}
			break; 
		}
		return true;
	}
	
	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current position and asks for another redraw until the
		// animation ends.
		if(mScroller.computeScrollOffset()){
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
	
	/***
	 * 判断是否从刷新状态到下拉状态，准备刷新
	 */
	private void headerPrepareToRefresh(){
		if(mHeaderView != null){
			// The threshold is a pull of at least the header height; the flip runs only when the
			// state changes, not on every move.
			if(getScrollY() <= -mHeaderViewHeight){ // 想要刷新
				if(mHeaderState == STATE_PULL_TO_REFRESH){
					mHeaderImageView.startAnimation(mFlipAnimation);
					mHeaderState = STATE_RELEASE_TO_REFRESH;
				}
			}else{ // 不想要刷新
				if(mHeaderState == STATE_RELEASE_TO_REFRESH){
					mHeaderImageView.startAnimation(mReverseFlipAnimation);
					mHeaderState = STATE_PULL_TO_REFRESH;
				}
			}
		}
	}
	
	/***
	 * 刷新处理
	 * @return 是否开始刷新
	 */
	private boolean headerRefreshing(){
		// A refresh starts only from the release state and only with a listener set; otherwise the
		// caller springs back instead.
		if(mHeaderView != null && mHeaderState == STATE_RELEASE_TO_REFRESH && mOnRefreshListener != null){
			mHeaderState = STATE_REFRESHING;
			mHeaderImageView.clearAnimation();
			mHeaderImageView.setVisibility(View.INVISIBLE);
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mOnRefreshListener.onHeaderRefresh(this);
			return true;
		}
		return false;
	}
	
	/**
	 * 释放刷新状态，头部回滚
	 * @return 是否完成
	 */
	private boolean onHeaderRefreshComplete(){
		if(mHeaderState == STATE_REFRESHING){
			// Undoes the padding added at release. Starting the scroll at minus the header height
			// keeps the header on screen after the padding shrinks, then animates it out of view.
			setPadding(getPaddingLeft(), getPaddingTop() - mHeaderViewHeight, getPaddingRight(), getPaddingBottom());
            mHeaderImageView.setVisibility(View.VISIBLE);
            mHeaderProgressBar.setVisibility(View.INVISIBLE);
			mHeaderState = STATE_PULL_TO_REFRESH;
			// 从FreshingView开始，直接到刚刚好隐藏的状态
			if(mScroller != null){
				mScroller.startScroll(0, -mHeaderViewHeight, 0, mHeaderViewHeight, 400);
			}
			invalidate();
			return true;
		}
		return false;
	} 
	
	@Override
	public boolean refreshComplete() {
		return onHeaderRefreshComplete();
	}
	
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
		
	}

	/**
	 * Drag offset in pixels, negative when pulled down at the top; a float, so small damped steps
	 * add up.
	 */
	private float scrollY ;
	/**
	 * distanceY is positive when the finger moves up. If the content fits both edges the offset
	 * moves freely; at the top only pulls down, or an existing negative offset, are taken; the
	 * bottom is the mirror case. A step that would cross zero stops at 0: scrollY -2 with
	 * distanceY 9 gives 1, so 0. Returning false leaves the scroll to the child.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean isAtTop = isAtTop(), isAtBottom = isAtBottom();
		if(isAtTop && isAtBottom){
			scrollY += distanceY / SPEED;
		}else if(isAtTop && (distanceY < 0 || scrollY < 0)){
			if(scrollY < 0 && scrollY + (distanceY / SPEED) > 0){
				scrollY = 0;
			}else{
				scrollY += distanceY / SPEED;
			}
		}else if(isAtBottom && (distanceY > 0 || scrollY > 0)){
			if(scrollY > 0 && scrollY + (distanceY / SPEED) < 0){
				scrollY = 0;
			}else{
				scrollY += distanceY / SPEED;
			}
		}else{
			return false;
		}
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void setOnRefreshListener(OnRefreshListener mOnRefreshListener) {
		this.mOnRefreshListener = mOnRefreshListener;
	}

	@Override
	public void showProgress() {
		
	}

	@Override
	public void hideProgress() {
		
	}

	@Override
	public AdapterInterface<?> getAbsAdapter() {
		return null;
	}
	
	public AbsListView getListView(){
		return listView;
	}
}
