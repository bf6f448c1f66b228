/*
 * Shows a list of ICycleImage entries as a looping image carousel. The layout holds a
 * JazzyViewPager and a row of dots. The pager's adapter loads each image by URL through Universal
 * Image Loader, and each page change lights the dot at position modulo list size. setData must run
 * before anything shows: it builds the adapter and the dots, then jumps to a position deep inside
 * a near-endless range. scrollToNext advances one page through a Handler, and the advance is
 * skipped while a finger is on the pager, as tracked by a shared touch flag.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenvoro.R;
import com.fenvoro.intface.ICycleImage;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CycleImagesGroup extends RelativeLayout {

	private LayoutInflater mInflater;
	private JazzyViewPager mJazzy;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Shared by every page so that a URL fades in only the first time it finishes loading; see the
	 * listener class at the end.
	 */
	private ImageLoadingListener animateFirstListener = new MyAnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The adapter, the page listener and the click handlers all read this at call time, so
	 * replacing it changes what each of them sees.
	 */
	private List<ICycleImage> imageList;
	private LinearLayout pointLayout;
	/**
	 * One dot view per image, indexed like imageList; it stays null until setData runs with two or
	 * more images.
	 */
	private View[] buttons;
	private OnItemClickListener listener;
	/**
	 * True while the last touch event on the pager was a down or a move; the handler skips
	 * auto-advance while it is set.
	 */
	private boolean mIsTouchMove;
	/**
	 * Static, so one successful load in any instance sets it for every instance; this class never
	 * sets it back to false.
	 */
	private static boolean isDownLoadSuccess;
	
	/**
	 * Scroller that inits swaps into the pager, so every page change animates over mDuration
	 * milliseconds whatever duration the pager asks for. The default is 400 ms unless setmDuration
	 * changes it.
	 */
	public class FixedSpeedScroller extends Scroller {

		private int mDuration = 400;

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}
		
		public void setmDuration(int time){
			mDuration = time;
		}
		
		public int getmDuration(){
			return mDuration;
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the tapped image and its index in the list, not the raw pager position.
	 */
	public interface OnItemClickListener {
		void onItemClick(ICycleImage im, int position);
	}

	/**
	 * Only swaps the list reference; unlike setData it builds no adapter or dots, so an existing
	 * adapter reads the new list on its next call.
	 */
	public void setUrlList(List<ICycleImage> list) {
		imageList = list;
	}
	
	public CycleImagesGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The layout must be inflated into this view before inits looks up the pager and the dot
		// row by id.
		mInflater.inflate(R.layout.cycle_images, this, true);
		inits();
		// Attribute indices 0 to 3 are read by position: effect index, fade, outline and outline
		// color.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JazzyViewPager);

		// 设置page切换效果
		int effect = ta.getInt(0, 0);
		
		// The effect index picks a name from this array, and valueOf turns that name into the
		// enum, so each entry must match a TransitionEffect constant exactly. A mismatched name
		// throws IllegalArgumentException, and an index past the array throws
		// ArrayIndexOutOfBoundsException.
		String[] transitions = getResources().getStringArray(R.array.jazzy_effects);		
		mJazzy.setTransitionEffect(JazzyViewPager.TransitionEffect.valueOf(transitions[effect]));
		
		// 设置淡出效果
		mJazzy.setFadeEnabled(ta.getBoolean(1, false));
		
		// 设置描边
		mJazzy.setOutlineEnabled(ta.getBoolean(2, false));
		// Outline color defaults to opaque white.
		mJazzy.setOutlineColor(ta.getColor(3, 0xFFFFFFFF));
		ta.recycle();
	}

	private void inits() {
		mJazzy = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		mJazzy.setPageMargin(0);
		mJazzy.setOnTouchListener(new ImageTouchListener());
		mJazzy.setOnPageChangeListener(new GuidePageChangeListener());
		pointLayout = (LinearLayout) findViewById(R.id.bottom_points);
		// The field is looked up on the pager class's direct superclass. If it is not found or
		// cannot be set, the stack trace is printed and the pager keeps its own scroller and
		// timing.
		try {
            // Replace the pager's scroller to get a fixed scroll duration
            Field mScroller = mJazzy.getClass().getSuperclass().getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(context, new AccelerateInterpolator());  
            mScroller.set(mJazzy, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

		// Images are cached in memory and on disk, scaled exactly to the view, decoded as RGB_565
		// (two bytes per pixel, no alpha) and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(300)).build();
	}
	
	public void setStyle(JazzyViewPager.TransitionEffect style){
		mJazzy.setTransitionEffect(style);
	}
	
	public void setData(List<ICycleImage> list) {
		// Null or empty input is ignored, leaving any earlier adapter and dots in place.
		if(list == null || list.size() == 0){
			return;
		}
		imageList = list;
		mJazzy.setAdapter(new ImageAdapter());
		if (imageList.size() > 1) {
			pointLayout.setVisibility(View.VISIBLE);
			initBottomPoints();
			// Starts deep in the adapter's huge range so the user can also swipe backwards. The
			// position is a multiple of the size, so it maps to image 0, matching the dot that
			// initBottomPoints enables: with 3 images, 300 % 3 = 0.
			mJazzy.setCurrentItem(imageList.size() * 100);
		} else {
			// A single image gets a count of 1 from the adapter, so there is nothing to cycle and
			// no dots are shown.
			pointLayout.setVisibility(View.GONE);
		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Maps the pager position to a dot by modulo and enables only that dot; with 3 images,
			// position 302 lights dot 2.
			if (imageList != null && imageList.size() > 1) {
				if (buttons == null) {
					return;
				}
				for (int i = 0; i < imageList.size(); i++) {
					if (buttons[i] != null) {
						if (position % imageList.size() == i) {
							buttons[i].setEnabled(true);
						} else {
							buttons[i].setEnabled(false);
						}
					}
				}
			}
		}
	}

	private void initBottomPoints() {
		pointLayout.removeAllViews();
		// Rebuilt on each call, so the dot count equals the list size at that moment.
		buttons = new View[imageList.size()];
		int dp5 = context.getResources().getDimensionPixelSize(R.dimen.bottom_oval_size);
		int dp3 = context.getResources().getDimensionPixelSize(R.dimen.bottom_oval_margin);
		
		// One params object serves every dot: a square of bottom_oval_size with a gap of
		// bottom_oval_margin on its left.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dp5, dp5);
		param.leftMargin = dp3;
		for (int i = 0; i < imageList.size(); i++) {
			buttons[i] = new View(context);
			buttons[i].setBackgroundResource(R.drawable.point_back);
			// All dots start disabled; the enabled state marks the current page.
			buttons[i].setEnabled(false);
			pointLayout.addView(buttons[i], param);
		}

		if (buttons != null && buttons.length > 0) {
			buttons[0].setEnabled(true);
		}
	}

	/**
	 * Adapter for an effectively endless pager, in which every position maps to an image by
	 * position modulo list size.
	 */
	private class ImageAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			ImageView img;
			// Returns null and adds no page when the list is empty.
			if(imageList == null || imageList.size() == 0){
				img = null;
				return img;
			}
			img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			container.addView(img, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// Loads the image for this position's list index; the shared listener fades it in on
			// its first load.
			imageLoader.displayImage(imageList.get(position%imageList.size()).getDownLoadUrl(), img, options, animateFirstListener);
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Converts the pager position back to a list index; position 301 with 3
						// images reports item 1.
						listener.onItemClick(imageList.get(position%imageList.size()), position%imageList.size());
					}
				}
			});
			// Registers the view under its position so that destroyItem can find it again through
			// findViewFromObject.
			mJazzy.setObjectForPosition(img, position);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mJazzy.findViewFromObject(position));
		}

		@Override
		public int getCount() {
			if(imageList == null || imageList.size() == 0){
				return 0;
			}
			if(imageList.size() == 1) return 1;
			// Two or more images give Integer.MAX_VALUE pages, so swiping never reaches an end;
			// the pages repeat the list by modulo.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// A page may be an OutlineContainer holding the image as its first child; in that case
			// the object matches when that child is the image returned by instantiateItem.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}
		}

	}

	/**
	 * Created on the constructing thread's looper, so page changes run on that thread even if
	 * scrollToNext is called from another thread.
	 */
	private Handler imgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// An auto-advance that arrives while a finger is down or moving is dropped, not
			// delayed.
			if(!mIsTouchMove){
				mJazzy.setCurrentItem(mJazzy.getCurrentItem() + 1);
			}
		};
	};
	
	/**
	 * Advances one page per call and sets no timer itself, so the caller decides the pace. It does
	 * nothing for a null or single-image list.
	 */
	public void scrollToNext(){
		if(imageList != null && imageList.size() > 1){
			imgHandler.obtainMessage().sendToTarget();
		}
	}

	class ImageTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any action other than down or move, such as up or cancel, clears the flag so that
			// auto-advance resumes.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					mIsTouchMove = true;
					break;
				default:
					mIsTouchMove = false; 
					break;
			}
			// Returning false leaves the event to the pager, so swiping still works.
			return false;
		}
	}

	
	private static class MyAnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so all carousels share it, and wrapped in Collections.synchronizedList so each
		 * add and contains call is synchronized. It holds every URL that has already faded in.
		 */
		private static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				if(!isDownLoadSuccess){
					isDownLoadSuccess = true;
				}
				ImageView imageView = (ImageView) view;
				// Marks the view as showing a loaded bitmap.
				imageView.setTag(true);
				// A URL seen before is shown without the 500 ms fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
