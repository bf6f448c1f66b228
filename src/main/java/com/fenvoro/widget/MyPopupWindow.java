/*
 * Full-screen popup window wrapping a layout whose main_layout part slides in when shown and
 * slides out before the window closes. The constructor loads both animations, inflates or adopts
 * the content view, and sizes the main part, by default to two fifths of the screen height. It
 * then wraps everything in a container that turns the back key into dismiss. Touches on the main
 * part are consumed, and a touch-down on parent_layout dismisses. isAnimationing keeps a new show
 * or close animation from starting while one is running. Helpers bind click, touch and text by
 * view id inside the content.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.Log;

public class MyPopupWindow extends PopupWindow  implements View.OnTouchListener{
	private Context context;
	private View popupView;//核心View对象
	private LayoutInflater inflater;//布局解析类（实现子View对象）
	public int maxHeight ;//最大的高度,默认是屏幕2/5
	private View mainView;//弹窗主体部分
	private boolean hasAnimation;//默认是拥有动画的
	private boolean IsFromTop;//动画是否从顶部向下（true为从顶到下）默认为是底部弹起
	/**
	 * Set by the start callbacks of both animations and cleared by their end callbacks.
	 */
	private boolean isAnimationing;//标记是否正在执行动画
	private PopUpDismisslistener dismisslistener;//关闭窗口时的回调监听器
	
	public Context getContext(){
		return this.context;
	}
	
	public void setPopUpDismisslistener(PopUpDismisslistener dismisslistener){
		this.dismisslistener = dismisslistener;
	}

	Animation showView,outView;//弹出的动画
	
	public MyPopupWindow(Context context, int resId){		
		this(context,resId,true);
	}
	
	public MyPopupWindow(Context context,int resId,boolean withAnimation){
		this(context,resId,withAnimation,-1);
	}
	
	public MyPopupWindow(Context context,int resId,boolean withAnimation,int height){
		this(context,resId,null,withAnimation,height);
	}
	
	public MyPopupWindow(Context context,int resId,View view,boolean withAnimation,int height){
		super(context);
		this.context = context;
		this.hasAnimation = withAnimation;
		this.IsFromTop = IsFromTop;
		if(IsFromTop){//从上方滑入或者滑出
			showView = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top);	
		}else{
			showView = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
		}
		// The show animation makes mainView visible as it starts, because mainView stays GONE
		// until the window is shown.
		showView.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				mainView.setVisibility(View.VISIBLE);
				isAnimationing = true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimationing = false;
			}
		});
		
		if(IsFromTop){//从上方滑入或者滑出
			outView = AnimationUtils.loadAnimation(context, R.anim.slide_out_from_top);	
		}else{
			outView = AnimationUtils.loadAnimation(context, R.anim.slide_out_from_bottom);
		}
		outView.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimationing = true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			// The real close happens here, so with animation enabled the window is removed only
			// after the slide-out finishes.
			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimationing = false;
				superDismiss();
			}
		});
		
		// Only an inflated layout gets this class as touch listener on main_layout and on its
		// root; a supplied view keeps its own touch handling. Both paths need a child with id
		// main_layout.
		if(null == view){	
			inflater = LayoutInflater.from(context);
			popupView = inflater.inflate(resId, null);//解析弹窗布局
			mainView = popupView.findViewById(R.id.main_layout);//获得主体部分
			mainView.setOnTouchListener(this);
			mainView.setVisibility(View.GONE);
			
			popupView.setOnTouchListener(this);
		}else{			
			popupView = view;
			mainView = popupView.findViewById(R.id.main_layout);//获得主体部分
		}
		
		if(height != -1){
			maxHeight = height;
		}else{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			( (WindowManager)context.getSystemService("window")).getDefaultDisplay().getMetrics(displaymetrics);
			// Without an explicit height, the main part gets two fifths of the display height in
			// whole pixels, for example 1000 * 2 / 5 = 400.
			maxHeight = displaymetrics.heightPixels * 2 / 5;
		}
		
		if(hasAnimation){
			mainView.setVisibility(View.GONE);//默认隐藏	
		}else{
			mainView.setVisibility(View.VISIBLE);//默认显示
		}
		
		setLayoutHeight(maxHeight);//默认为2/5高度
		PopupViewContainer  popupViewContainer = new PopupViewContainer(getContext());
		FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// The content fills the container and the window is MATCH_PARENT both ways, so the area
		// around mainView covers the screen and can receive the taps that dismiss it.
		popupViewContainer.addView(popupView, listParams);
		setContentView(popupViewContainer);		
		
		setWidth(FrameLayout.LayoutParams.MATCH_PARENT);// 设置PopupWindow的宽度
		setHeight(FrameLayout.LayoutParams.MATCH_PARENT);// 设置PopupWindow的高度
		setBackgroundDrawable(null);
		setOutsideTouchable(true);
		update();
		setTouchable(true); // 设置PopupWindow可触摸
		// Focus lets the window receive key events, which the back handling in PopupViewContainer
		// depends on.
		setFocusable(true);// 设置PopupWindow可获得焦点
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);//需要输入法,并随软键盘调整大小
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	/**
	 * 设置动态底部高度
	 * @param height
	 */
	public void setLayoutHeight(int height){
		// The cast requires main_layout's parent to be a RelativeLayout; any other parent type
		// throws ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
		params.height = height;
		mainView.setLayoutParams(params);
	}
	
	/**
	 * 这里提供对PopupWindow的触屏时间的监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = true;
		
		switch (v.getId()) {
		// Returning true keeps touches on the main part from reaching parent_layout and closing
		// the window.
		case R.id.main_layout://主体区域的点击是吞噬事件
			break;
		case R.id.parent_layout:
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				// Only ACTION_DOWN dismisses, so one tap outside the main part triggers one
				// dismiss, not one per event of the gesture.
				dismiss();
			}
			break;

		default:
			ret = false;
			break;
		}
		return ret;
	}
	
	
	/**
	 * 对子项序号的点击事件绑定
	 * @param resId
	 * @param listener
	 */
	public void setClickListener(int resId,View.OnClickListener listener){
		setClickListener(resId,listener,null);
	}
	
	
	/**
	 * 对子项序号的点击事件绑定
	 * @param resId
	 * @param listener
	 * @param params
	 */
	public void setClickListener(int resId,View.OnClickListener listener,Object params){
		// The lookup runs inside the popup content. An id not found there is ignored, and a null
		// params leaves any existing tag in place.
		View view = popupView.findViewById(resId);
		if(null != view){
			if(params !=null){
				view.setTag(params);
			}
			view.setOnClickListener(listener);
		}
	}
	
	/**
	 * 对子项序号的触摸事件绑定
	 * @param resId
	 * @param listener
	 * @param params
	 */
	public void setTouchListener(int resId,View.OnTouchListener listener,Object params){
		View view = popupView.findViewById(resId);
		if(null != view){
			if(params !=null){
				view.setTag(params);
			}
			view.setOnTouchListener(listener);
		}
	}
	
	/**
	 * 设置显示内容
	 * @param resId
	 * @param text
	 */
	public void setText(int resId,String text){
		View view = popupView.findViewById(resId);
		if(null != view && view instanceof TextView){
			((TextView) view).setText(text);
		}
	}	
	
	/**
	 * 提供找出内部元素的方法
	 * @param resId
	 * @return
	 */
	public View findViewById(int resId){
		return popupView.findViewById(resId);
	}
	
	@Override
	public void dismiss() {
		Log.i("dev", "关闭了");
		// The listener is notified at the start of dismiss, before any slide-out begins.
		if(null != dismisslistener){
			dismisslistener.dismissAndToDo();
		}
		if(hasAnimation){	
			// While an animation runs no slide-out starts, so this call does not close the window.
			// With animation, the window is removed later by the end callback of outView.
			if(!isAnimationing)
				mainView.startAnimation(outView);
				
		}else{
			superDismiss();
		}
	}
	
	private void superDismiss(){
		super.dismiss();
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y){
		super.showAtLocation(parent, gravity, x, y);
		// The window is shown first so that mainView is attached when its slide-in starts.
		if(hasAnimation && !isAnimationing){
			mainView.setVisibility(View.VISIBLE);
			mainView.startAnimation(showView);
		}
	}
	
	/**
	 * 辅助类
	 * 处理返回键
	 *
	 */
	private class PopupViewContainer extends FrameLayout{
		public PopupViewContainer(Context context) {
			super(context);
		}
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			boolean ret = true;
			// A back press closes the window only as a whole gesture. The first down starts
			// tracking, and the matching tracked, uncanceled up calls dismiss. Repeated downs and
			// untracked ups go to normal dispatch.
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				if(event.getAction() == KeyEvent.ACTION_DOWN 
						&& event.getRepeatCount() == 0){
					this.getKeyDispatcherState().startTracking(event, this);
				}else if(event.getAction() == KeyEvent.ACTION_UP
						&& this.getKeyDispatcherState() != null 
						&& this.getKeyDispatcherState().isTracking(event)
						&& !event.isCanceled()){
					MyPopupWindow.this.dismiss();				
				}else{
					ret = super.dispatchKeyEvent(event);
				}
			}else{
				ret = super.dispatchKeyEvent(event);
			}			
			return ret;
		}	
	}
	
	public interface PopUpDismisslistener{
		/**
		 * 关闭窗口的时候会触发该回调
		 */
		public void dismissAndToDo();
	}
}
