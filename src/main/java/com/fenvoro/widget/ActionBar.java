/*
 * Provides a custom title bar that inflates R.layout.actionbar into a left home area, a centre
 * title and a right action area. The XML constructor reads styled attributes to set the title,
 * visibility, icons and background. Two one-shot layout listeners measure the side areas and
 * shrink the title to the screen width left between them. Touches on the side areas are handled on
 * ACTION_UP. Home uses, in order, a custom listener, the MainActivity drawer toggle when the
 * sliding menu is on, or back navigation through the stored fragment or the activity.
 */
package com.fenvoro.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.common.BaseDialogFragment;
import com.fenvoro.common.BaseFragment;

public class ActionBar extends RelativeLayout implements View.OnTouchListener{
	private RelativeLayout btnHomeLay;
	private RelativeLayout btnActionLay;
	private RelativeLayout titleLay;
	private ImageView btnHome;
	private ImageView btnAction;
	private TextView txtHome;
	private TextView txtTitle;
	private TextView txtAction;
	private ImageView imgTitle;
	
	/**
	 * Read only when no home listener is set; it picks the drawer toggle over the back behaviour.
	 */
	private boolean ShowSlidingMenu = false;
	private int homeDrawableid;
	private View.OnClickListener homeClick;
	private View.OnClickListener actionClick;
	private Fragment fragment;
	
	/**
	 * Screen width in pixels, read once in Init; widthLeft and widthRight are filled by the layout
	 * listeners and all three size the title.
	 */
	int width;
	int widthLeft;
	int widthRight;
	
	/**
	 * Enabling swaps the home icon to the sliderbar drawable; disabling leaves whatever home icon
	 * is current.
	 */
	public void setShowSlidingMenu(boolean showSlidingMenu){
		
		if(showSlidingMenu){
			setHomeDrawable(R.drawable.sliderbar);
		}
		
		this.ShowSlidingMenu = showSlidingMenu;
	}

	public ActionBar(Context context) {
		super(context);
		Init(context);
	}

	/**
	 * Init must run first so the child views exist before any attribute setter touches them.
	 */
	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
		String Title = a.getString(1);
		if(!TextUtils.isEmpty(Title)){
			setTitle(Title);
		}
		setShowHome(a.getBoolean(2, true));
		
		boolean ShowAction = a.getBoolean(7, true);
		// Visibility of the action area comes from index 3, while index 7 only decides whether the
		// drawable at 5 and the title at 4 are applied.
		setShowAction(a.getBoolean(3, false));
		if(ShowAction){
			int resID = a.getResourceId(5, 0);
			if(resID != 0){
				setActionDrawable(resID);
			}
			String actionTitle = a.getString(4);
			if(!TextUtils.isEmpty(actionTitle)){
				setActionTitle(actionTitle);
			}
		}
		
		// setShowHome just above sets this visibility, so the home drawable (default
		// actionbar_back) is applied only when home is shown.
		if(btnHomeLay.getVisibility() == View.VISIBLE){
			setHomeDrawable(a.getResourceId(6, R.drawable.actionbar_back));
		}
		
		// A resource id of 0 means the attribute was not given, so the bar falls back to the blue
		// colour.
		int bcolor = a.getResourceId(0, 0);
		if(bcolor != 0){
			setBackgroundResource(bcolor);
		}else{
			setBackgroundColor(context.getResources().getColor(R.color.blue));
		}
		
		a.recycle();
	}
	
	private void Init(Context context){
		LayoutInflater.from(context).inflate(R.layout.actionbar, this);
		btnHomeLay = (RelativeLayout)findViewById(R.id.btnHome_lay);
		btnActionLay = (RelativeLayout)findViewById(R.id.btnAction_lay);
		titleLay = (RelativeLayout)findViewById(R.id.title_lay);
		
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		imgTitle = (ImageView)findViewById(R.id.imgTitle);
		txtHome = (TextView)findViewById(R.id.txtHome);
		btnHome = (ImageView)findViewById(R.id.btnHome);
		txtAction = (TextView)findViewById(R.id.txtAction);
		btnAction = (ImageView)findViewById(R.id.btnAction);

		btnHomeLay.setOnTouchListener(this);
		btnActionLay.setOnTouchListener(this);
		
		// Uses the full screen width, not the parent's, so the title maths assumes the bar spans
		// the screen.
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))  
		        .getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		
		// Whichever listener runs second sees the other width set and resizes the title; if either
		// area measures 0 wide, the title is never resized.
		btnHomeLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
    		public void onGlobalLayout() {
    			widthLeft = btnHomeLay.getWidth();
    			if(widthRight != 0){
    				changeTitleWidth();
    			}
    			
    			//每次只获取一次，所以把自身移除
    			btnHomeLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    		}
    	});
		
		btnActionLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
    		public void onGlobalLayout() {
    			widthRight = btnActionLay.getWidth();
    			if(widthLeft != 0){
    				changeTitleWidth();
    			}
    			
    			//每次只获取一次，所以把自身移除
    			btnActionLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    		}
    	});
	}
	
	/**
	 * Example: a screen 1080 wide with side areas of 150 and 150 gives a title 780 wide.
	 */
	private void changeTitleWidth(){
		LayoutParams param = (LayoutParams)titleLay.getLayoutParams();
		param.width = width - widthLeft - widthRight;
		titleLay.setLayoutParams(param);
	}
	
	/**
	 * Returns the id last passed to setHomeDrawable, or 0 if it was never called.
	 */
	public int getHomeDrawableResId(){
		return homeDrawableid;
	}
	
	public void setOnClickHomeListener(View.OnClickListener listerner){
		homeClick = listerner;
	}
	
	public void setOnClickActionListener(View.OnClickListener listerner){
		actionClick = listerner;
	}
	
	/**
	 * The framework does not call a disabled view's touch listener, so a disabled action area
	 * stops reaching actionClick.
	 */
	public void EnabledAction(boolean enabled){
		btnActionLay.setEnabled(enabled);
	}
	
	public void setBackgroundColor(Context context, int resId){
		setBackgroundColor(context.getResources().getColor(resId));
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the area's space, so its width still counts in the title
	 * calculation.
	 */
	public void setShowHome(boolean show){
		btnHomeLay.setVisibility(show ? View.VISIBLE:View.INVISIBLE);
	}
	
	public void setShowAction(boolean show){
		btnActionLay.setVisibility(show ? View.VISIBLE:View.INVISIBLE);
	}

	/**
	 * Text and image titles are mutually exclusive: showing one hides the other.
	 */
	public void setTitle(String title){
		imgTitle.setVisibility(View.GONE);
		txtTitle.setVisibility(View.VISIBLE);
		txtTitle.setText(title);
	}
	
	public void setTitle(int resid){
		imgTitle.setVisibility(View.GONE);
		txtTitle.setVisibility(View.VISIBLE);
		txtTitle.setText(resid);
	}
	
	public void setTitleDrawAble(int resId){
		imgTitle.setVisibility(View.VISIBLE);
		txtTitle.setVisibility(View.GONE);
		imgTitle.setImageResource(resId);
	}
	
	public void setHomeTitle(String title){
		btnHome.setVisibility(View.GONE);
		txtHome.setVisibility(View.VISIBLE);
		txtHome.setText(title);
	}
	
	public void setHomeDrawable(int resid){
		btnHome.setVisibility(View.VISIBLE);
		txtHome.setVisibility(View.GONE);
		btnHome.setImageResource(resid);
		// Recorded so getHomeDrawableResId can report the current home icon.
		homeDrawableid = resid;
	}
	
	public void setActionTitle(String title){
		btnAction.setVisibility(View.GONE);
		txtAction.setVisibility(View.VISIBLE);
		txtAction.setText(title);
	}
	
	public void setActionTitle(int resid){
		btnAction.setVisibility(View.GONE);
		txtAction.setVisibility(View.VISIBLE);
		txtAction.setText(resid);
	}
	
	public void setActionDrawable(int resId){
		btnAction.setVisibility(View.VISIBLE);
		txtAction.setVisibility(View.GONE);
		btnAction.setImageResource(resId);
	}
	
	public void setTitleFontSize(int unit, float size){
		if(txtTitle!=null){
			txtTitle.setTextSize(unit, size);
		}
	}

	public TextView getTitleView() {
		return txtTitle != null?txtTitle:null;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Only the release is handled, and there is no check that the finger is still inside the
		// area.
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(v == btnHomeLay){
				if(homeClick != null){
					homeClick.onClick(v);
				}else{
					if(ShowSlidingMenu){
						//隐藏软键盘
						if(this.getContext() instanceof MainActivity){
							// The keyboard is hidden only when the window's soft input mode is
							// unspecified, and only if a view has focus.
							if(((Activity)this.getContext()).getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
							{
								InputMethodManager manager = (InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
								View currentFocus = ((Activity)this.getContext()).getCurrentFocus();
								if(currentFocus != null && manager != null){
									manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
								}
							}
							((MainActivity)(this.getContext())).handleNavigationDrawerToggle();
						}						
					}else{
						// With a back stack, a back key press is passed to the fragment. A dialog
						// fragment is dismissed instead. Otherwise the context is cast to
						// Activity, which is finished with the back animation.
						if(fragment != null && fragment instanceof BaseFragment
								&& fragment.getFragmentManager().getBackStackEntryCount()>0){
							KeyEvent ke = new KeyEvent(KeyEvent.ACTION_DOWN, -1);
							((BaseFragment)fragment).onKeyDown(KeyEvent.KEYCODE_BACK, ke);
						}else if(fragment != null && fragment instanceof BaseDialogFragment){
							((BaseDialogFragment)fragment).dismiss();
						}else{
							((Activity)this.getContext()).finish();
							((Activity)this.getContext()).overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
						}						
					}
				}
			}else if(v == btnActionLay){
				if(actionClick != null) actionClick.onClick(v);
			}
		}
		// Returning false leaves the event unconsumed, so the touched view's own touch handling
		// still runs.
		return false;
	}
	/**
	 * The fragment is used only by the home back path in onTouch.
	 */
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
}
