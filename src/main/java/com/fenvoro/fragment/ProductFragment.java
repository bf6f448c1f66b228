/*
 * Hosts four product list fragments as children in one container, switching between them when a
 * tab is tapped and sliding an underline under the chosen tab. TurnNewFragment finds a child by
 * its tag code, or creates it through GetChildFragment. It then hides the previously shown child,
 * shows or adds the new one, and records it in LastChildFragment. The select methods restyle the
 * four tab labels and call initAnimatorAndStart, which moves layoutbottomline by animating its
 * left margin through onAnimationUpdate. ChildCode from newInstance picks the first tab, and
 * activity results with code 200 reload whichever child is current.
 */
package com.fenvoro.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.util.DipUtil;
import com.fenvoro.R;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.Utils;
import com.umeng.socialize.utils.Log;

public class ProductFragment  extends BaseFragment implements View.OnClickListener,ViewTreeObserver.OnPreDrawListener,ValueAnimator.AnimatorUpdateListener,Animator.AnimatorListener {
	
	/**
	 * Each code is turned into a string and used as the child's fragment-manager tag, so
	 * TurnNewFragment can find an existing child by code; ChildCode values are compared against
	 * these same numbers.
	 */
	public static final int JIJINTAG = 1000;
	public static final int SIMUTAG = 1001;
	public static final int GUSHOUTAG = 1004;
	public static final int ZIGUANTAG = 1003;
	/**
	 * Request code that onActivityResult checks before reloading the visible child's data.
	 */
	public static final int OnActivityResult_RefreshList = 200;

	private RelativeLayout jijintab;
	private TextView txtjijin;
	
	private RelativeLayout ziguantab;
	private TextView txtziguan;
	
	private RelativeLayout simutab;
	private TextView txtsimu;
	
	private RelativeLayout gushoutab;
	private TextView txtgushou;
	
	private LinearLayout layoutbottomline;
	
	/**
	 * Set true just before an animation starts and cleared in onAnimationEnd, so a new tab switch
	 * can cancel a slide still in progress.
	 */
	private boolean isCursorRunning;// 滚动条是否正在滚动
	private ValueAnimator animator;
	/**
	 * Captured in the one-shot pre-draw listener, and stays null until that first pre-draw, so
	 * onAnimationUpdate ignores frames that arrive earlier.
	 */
	private ViewGroup.MarginLayoutParams params;
	
	/**
	 * The child currently shown: it is hidden on the next switch, compared against to skip
	 * re-selecting the same tab, and used to route list refreshes.
	 */
	private BaseFragment LastChildFragment;
	
	/**
	 * -1 means no tab was requested, which adds the GUSHOU list by default. A fragment built
	 * without newInstance keeps 0, which matches no tag, so TurnNewFragment then does nothing.
	 */
	public int ChildCode;
	
	@Override
	public boolean onPreDraw() {
		return false;
	}

	/**
	 * The code goes into a plain field rather than the arguments bundle, so it is not restored if
	 * the system recreates the fragment.
	 */
	public static final ProductFragment newInstance(int ChildCode)
		{
			ProductFragment fragment = new ProductFragment();
			fragment.ChildCode = ChildCode;
			return fragment;
		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_product, null);
		initView();
		return view;
	}
	
	private void initView(){
		jijintab = (RelativeLayout) view.findViewById(R.id.jijintab);
		txtjijin = (TextView) view.findViewById(R.id.txtjijin);
		jijintab.setOnClickListener(this);

		simutab = (RelativeLayout) view.findViewById(R.id.simutab);
		txtsimu = (TextView) view.findViewById(R.id.txtsimu);
		simutab.setOnClickListener(this);
		
		gushoutab = (RelativeLayout) view.findViewById(R.id.gushoutab);
		txtgushou = (TextView) view.findViewById(R.id.txtgushou);
		gushoutab.setOnClickListener(this);

		layoutbottomline = (LinearLayout) view.findViewById(R.id.layoutbottomline);
		
		ziguantab = (RelativeLayout) view.findViewById(R.id.ziguantab);
		txtziguan = (TextView) view.findViewById(R.id.txtziguan);
		ziguantab.setOnClickListener(this);

		// Registers the pre-draw hook that sizes the underline before any tab selection animates
		// it.
		InitBottomView();
		
		Log.i("wx", ">>ChildCode>>"+ChildCode);
		// A requested tab goes through the normal switch path; otherwise the default GUSHOU child
		// is added directly.
		if(ChildCode != -1){
			Log.i("wx", ">>if(ChildCode != -1)>>");
			TurnNewFragment(ChildCode);
		}else{
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			LastChildFragment = new GushouListFragment();
			// Tagged with GUSHOUTAG's string so a later TurnNewFragment(GUSHOUTAG) finds it
			// instead of creating a second copy.
			ft.add(R.id.fragmentchild_content, LastChildFragment,GUSHOUTAG+"");
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();	
			selectGushou();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment becomes visible again it re-applies ChildCode; if that tab is already
		// current, TurnNewFragment skips it.
		if(!hidden){
			if(ChildCode != -1)
				TurnNewFragment(ChildCode);
		}
	};

	@Override
	public void onClick(View v) {
		// Taps arriving too soon after the previous one are dropped.
		if (Utils.isFastDoubleClick()) {
			return;
		}else{
			switch (v.getId()) {
			case R.id.jijintab:
				TurnNewFragment(JIJINTAG);
				break;

			case R.id.simutab:
				TurnNewFragment(SIMUTAG);
				break;
				
			case R.id.gushoutab:
				TurnNewFragment(GUSHOUTAG);
				break;
				
			case R.id.ziguantab:
				TurnNewFragment(ZIGUANTAG);
				break;

			default:
				break;
			}
		}
	}
	
	private void selectJijin(){
		txtjijin.setTextSize(16);
		txtjijin.setTextColor(getResources().getColor(R.color.blue));

		txtsimu.setTextSize(14);
		txtsimu.setTextColor(getResources().getColor(R.color.color_666));
		
		txtgushou.setTextSize(14);
		txtgushou.setTextColor(getResources().getColor(R.color.color_666));
		
		txtziguan.setTextSize(14);
		txtziguan.setTextColor(getResources().getColor(R.color.color_666));
		
		// Posting defers the animation until after layout, when the tab's getLeft has its real
		// value.
		jijintab.post(new Runnable() {
			@Override
			public void run() {
				initAnimatorAndStart(jijintab);
			}
		});
	}
	
	private void selectSimu(){
		txtjijin.setTextSize(14);
		txtjijin.setTextColor(getResources().getColor(R.color.color_666));
		txtsimu.setTextSize(16);
		txtsimu.setTextColor(getResources().getColor(R.color.blue));
		txtgushou.setTextSize(14);
		txtgushou.setTextColor(getResources().getColor(R.color.color_666));
		txtziguan.setTextSize(14);
		txtziguan.setTextColor(getResources().getColor(R.color.color_666));
		simutab.post(new Runnable() {
			@Override
			public void run() {
				initAnimatorAndStart(simutab);
			}
		});
	}
	
	private void selectGushou(){
		txtjijin.setTextSize(14);
		txtjijin.setTextColor(getResources().getColor(R.color.color_666));
		txtsimu.setTextSize(14);
		txtsimu.setTextColor(getResources().getColor(R.color.color_666));
		txtgushou.setTextSize(16);
		txtgushou.setTextColor(getResources().getColor(R.color.blue));
		txtziguan.setTextSize(14);
		txtziguan.setTextColor(getResources().getColor(R.color.color_666));
		initAnimatorAndStart(gushoutab);
	}
	
	private void selectZiguan(){
		txtjijin.setTextSize(14);
		txtjijin.setTextColor(getResources().getColor(R.color.color_666));
		txtsimu.setTextSize(14);
		txtsimu.setTextColor(getResources().getColor(R.color.color_666));
		txtgushou.setTextSize(14);
		txtgushou.setTextColor(getResources().getColor(R.color.color_666));
		txtziguan.setTextSize(16);
		txtziguan.setTextColor(getResources().getColor(R.color.blue));
		ziguantab.post(new Runnable() {
			@Override
			public void run() {
				initAnimatorAndStart(ziguantab);
			}
		});
	}

		private void TurnNewFragment(int code){
			// Children are tagged with the code as a string, e.g. 1001 becomes "1001".
			BaseFragment fragment = (BaseFragment)getChildFragmentManager().findFragmentByTag(code+"");
			// isadd true means the child is already in the manager, so it only needs show instead
			// of add.
			boolean isadd = true;
			if(fragment == null){
				fragment = GetChildFragment(code);
				isadd = false;
			}
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			// Skips unknown codes (no fragment created) and a request for the tab that is already
			// showing.
			if(fragment != null && LastChildFragment != fragment)
			{
				if(fragment instanceof JijinListFragment){
					selectJijin();
				}else	if(fragment instanceof SimuListFragment){
					selectSimu();
				}else	if(fragment instanceof GushouListFragment){
					selectGushou();
				}else	if(fragment instanceof ZiguanListFragment){
					selectZiguan();
				}
				if(LastChildFragment != null)
				ft.hide(LastChildFragment);
				if(isadd)
				ft.show(fragment);
				else
				ft.add(R.id.fragmentchild_content, fragment,code+"");
				// Allows the commit even after state was saved, avoiding IllegalStateException at
				// the risk of the transaction not being restored.
				ft.commitAllowingStateLoss();
				LastChildFragment = fragment;
			}
		}
		
		/**
		 * Returns null for any tag other than the four constants.
		 */
		private BaseFragment GetChildFragment(int tag)
		{
			BaseFragment fragment =null;
			switch (tag) {
				case JIJINTAG:
					fragment = new JijinListFragment();
					break;
				case SIMUTAG:
					fragment = new SimuListFragment();
					break;
				case GUSHOUTAG:
					fragment = new GushouListFragment();
					break;
				case ZIGUANTAG:
					fragment = new ZiguanListFragment();
					break;
				default:
					break;
			} 
			return fragment;
		}
		
		private void initAnimatorAndStart(View v) {
			// Animates only when the underline is not already at the tab's left edge.
			if (layoutbottomline.getLeft()!=v.getLeft()) {
				// Cancelling first lets the new slide start from wherever the underline currently
				// is.
				if (isCursorRunning&&animator!=null) {
					animator.cancel();
				}

				isCursorRunning = true;
				// For example, an underline at left 0 and a tab at 270 give values from 0 to 270
				// over 200 ms, each written to leftMargin.
				animator = ValueAnimator.ofInt(layoutbottomline.getLeft(), v.getLeft());
				animator.setDuration(200);
				animator.addListener(this);
				animator.addUpdateListener(this);
				animator.start();
			}
		}

		/**
		 * 滚动条定位
		 */
		private void InitBottomView(){
			// The listener removes itself on first use, sets the underline to half the screen
			// width (540 on a 1080-wide screen), and returns false to skip that frame so layout
			// reruns with the new width.
			layoutbottomline.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					layoutbottomline.getViewTreeObserver().removeOnPreDrawListener(this);
					params = (ViewGroup.MarginLayoutParams)layoutbottomline.getLayoutParams();
					params.width = DipUtil.getScreenWidth()/2;
					layoutbottomline.requestLayout();
					return false;  
				}
		    });
		}

		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// ValueAnimator also calls this after cancel, so the running flag is cleared either
			// way.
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
			// Each animated value becomes the underline's left margin, and requestLayout applies
			// it.
			if (params!=null) {
				params.leftMargin = (Integer) animation.getAnimatedValue();
				layoutbottomline.requestLayout();
			}
		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each list type has its own reload method, so the current child's type decides which one
		// is called.
		if (requestCode == OnActivityResult_RefreshList) {
			if(LastChildFragment instanceof JijinListFragment){
				((JijinListFragment) LastChildFragment).GetFirstData();
			}else if(LastChildFragment instanceof SimuListFragment){
				((SimuListFragment)LastChildFragment).GetInitData();
			}else if(LastChildFragment instanceof ZiguanListFragment){
				((ZiguanListFragment)LastChildFragment).GetInitData();
			}else if(LastChildFragment instanceof GushouListFragment){
				((GushouListFragment)LastChildFragment).initFirstData();
			}
		}
	}

	

	
}
