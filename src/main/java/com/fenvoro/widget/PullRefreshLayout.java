/*
 * Wraps one content view and lets the user pull it down to reveal a header with an animated GIF; a
 * refresh starts once the drag passes a threshold. onInterceptTouchEvent decides when to take over
 * a gesture, and onTouchEvent then moves the content through moveOffset by changing its top. While
 * a refresh is running, gestures that scroll the content are forwarded back to it. On release, a
 * refresh animation slides the content to finalOffset and then calls the RefreshListener, or a
 * return animation slides it back to the top and hides the header. Both animations run on the
 * header view but reposition the content through the shared fields fromOffset, finalOffset and
 * currentTop.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.galberia.library.widget.GifView;
import com.fenvoro.R;

/*
 * startReturnAnimation(); 启动回弹事件
 * startRefreshAnimation(); 启动刷新事件
 * ensureTarget(); 获取下拉视图
 * setOffsetByScale(float scale); 通过动画进度 设定位置
 * setRefreshingInternal(boolean refreshing, boolean notify); 设定刷新的状态
 * onSecondaryPointerUp(MotionEvent ev); 事件id有关
 * getMotionY(MotionEvent ev, int pointerId); 获取触摸点的y坐标
 * moveOffset(int offset, boolean updateRefreshAnim); 根据偏移量更新视图和高度
 * canChildScrollUp(); 子视图是否可以向上滚动
 * onLayout(boolean changed, int l, int t, int r, int b); 设置view大小
 * dpToPx(int pixel); 单位dp 装换 px
 * interface WaveListener; 触摸更新监听
 * interface RefreshListener; 刷新事件监听
 * setColorSchemeColors(int... colorSchemeColors); 设置刷新进度图标颜色
 * setAnimationDurations(int returnToStartDuration, int returnToRefreshDuration); 设置动画时间
 */
public class PullRefreshLayout extends ViewGroup {

	// 下拉刷新控件
	View headerView;
	private FrameLayout headerBg;// 文字和图标的容器
	GifView gifView;
	// 目标view,要刷新的底下的view，如listview
	View target;
	// 第一次触摸位置
	private float initialMotionY;
	// 从起始位置开始拖拽了多少像素，针对父控件，下拉刷新控件
	private int startOffset;
	// 刷新状态
	boolean refreshing;
	// 当前的偏移量，针对底下的view
	int currentTop;
	// 是否需要监听
	boolean shouldNotify;

	// 监听事件
	RefreshListener refreshListener;
	private WaveListener waveListener;

	// 减速插值器系数
	private static final float DECELERATE_FACTOR = 2.0f;
	// 设置下拉拖动的系数
	private static final float DRAG_FACTOR = 0.5f;

	// 判断最小移动距离
	private int touchSlop;
	// 当前的滑动位置
	private float scrollProgress;

	// 缓冲入插值器
	private Interpolator decelerateInterpolator;
	private static final int INVALID_POINTER = -1;

	// 多点触摸接控
	private int activePointerId;

	/**
	 * Set once a synthetic DOWN has been sent to the content during a drag made while refreshing.
	 * Later moves are then forwarded as they are, and a CANCEL or the final UP closes the
	 * sequence.
	 */
	private boolean dispatchedDown;
	// 结束动画的偏移量
	int finalOffset;
	// 开始回弹的位置
	int fromOffset;
	// 返回动画时间
	public int returnDuration;
	// 刷新动画时间
	public int refreshDuration;
	// 刷新偏移量
	private int refreshHeight;
	// 设置刷新图标颜色
	private int[] colorSchemeColors;
	// 是否在滑动
	private boolean isBeingDragged;
	// 刷新动画监听
	private Animation.AnimationListener refreshAnimListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			// Marks the pull as complete while the content slides to the refresh position.
			scrollProgress = 1;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// 停在刷新位置
			moveOffset(finalOffset - target.getTop(), false);
			// The content has just been snapped to finalOffset. onRefresh fires only for refreshes
			// started by a user release: setRefreshing passes notify as false, so a programmatic
			// refresh gets no callback.
			if (refreshing && shouldNotify) {
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	};
	// 回弹动画监听
	private Animation.AnimationListener returnAnimListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// If a refresh became active during the return, the content is put back at fromOffset,
			// where the return started. Otherwise the header is hidden once the content reaches
			// the top.
			if (refreshing) {
				setOffsetByScale(0);
			} else {
				//隐藏view
				headerView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	};

	/**
	 * 回弹动画
	 */
	private final Animation returnAnim = new Animation() {
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			PullRefreshLayout.this.setOffsetByScale(interpolatedTime);
		}
	};

	/**
	 * 刷新动画
	 */
	private final Animation refreshAnim = new Animation() {
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Blends linearly from the start offset to finalOffset; e.g. going from 300 to 180, an
			// interpolated time of 0.5 gives a top of 240. moveOffset takes a delta, so the
			// current top is subtracted.
			int targetTop = fromOffset + (int) ((finalOffset - fromOffset) * interpolatedTime);
			PullRefreshLayout.this.moveOffset(targetTop - target.getTop(), false);
		}
	};

	public int getFinalOffset() {
		return finalOffset;
	}

	public int getmCurrentOffsetTop() {
		return currentTop;
	}

	public PullRefreshLayout(Context context) {
		this(context, null);
	}

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		int refresh_type = 0;//默认为没有效果
        int progressColor = 0;
        int progressBgColor = 0;
        int progressStyle = 0;
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.refresh_PullRefreshLayout);
        refresh_type = typedArray.getInteger(0, 0);
        progressStyle = typedArray.getResourceId(1, 0);
        progressBgColor = typedArray.getResourceId(1, 0);
        progressColor = typedArray.getResourceId(2, 0);
        typedArray.recycle();
		
		//设置插值器
		decelerateInterpolator = new DecelerateInterpolator(DECELERATE_FACTOR);
		// get min moving when touch
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Both durations start as the platform's medium animation time; setAnimationDurations can
		// replace them.
		refreshDuration = returnDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
		// default refresh height(offset when refreshing) is 60dp
		refreshHeight = dpToPx(DEFAULT_OFFSET_DP);
		// The refresh position equals the trigger distance, so content that is refreshing rests
		// exactly refreshHeight below the top.
		finalOffset = refreshHeight;

		// A resource id of 0 counts as unset: no colour array is built for it. Likewise, a
		// background id of 0 leaves the header white.
		if (progressColor > 0) {
			colorSchemeColors = new int[] { context.getResources().getColor(progressColor) };
		}
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.widget_refresh_header, null);
		headerBg = (FrameLayout) headerView.findViewById(R.id.pull_down_bg);

		if (progressBgColor > 0) {
			headerBg.setBackgroundResource(progressBgColor);
		} else {
			headerBg.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		gifView = (GifView) headerView.findViewById(R.id.pull_to_refresh_gifview);
		gifView.setPlaying(true, true);
		
		headerView.setVisibility(View.GONE);
		// Index 0 puts the header first in drawing order, under any content children added from
		// XML; ensureTarget picks the target from those children.
		addView(headerView, 0);
		setWillNotDraw(false);
		ViewCompat.setChildrenDrawingOrderEnabled(this, true);
	}

	//设置刷新进度颜色
	public void setColorSchemeColors(int... colorSchemeColors) {
		this.colorSchemeColors = colorSchemeColors;
	}

	//设置刷新进度颜色
	public void setColor(int color) {
		this.setColorSchemeColors(color);
	}

	/**
	 *  动画1. 启动回弹 
	 */
	final void startReturnAnimation() {
		//记录滑动大小
		fromOffset = currentTop;
		// 重置动画
		returnAnim.reset();
		//设置动画播放时间
		returnAnim.setDuration(returnDuration);
		//设置插值器
		returnAnim.setInterpolator(decelerateInterpolator);

		returnAnim.setAnimationListener(returnAnimListener);
		//清除头部动画
		headerView.clearAnimation();
		//启动动画
		headerView.startAnimation(returnAnim);
	}

	/**
	 * 2. 开始刷新动画
	 */
	private void startRefreshAnimation() {
		// Starts from the current top so the animation continues from wherever the drag left the
		// content. Clearing the header first stops any return animation that is running.
		fromOffset = currentTop;
		refreshAnim.reset();
		refreshAnim.setDuration(refreshDuration);
		refreshAnim.setInterpolator(decelerateInterpolator);
		refreshAnim.setAnimationListener(refreshAnimListener);
		headerView.clearAnimation();
		headerView.startAnimation(refreshAnim);
	}
	
	/**
	 *  3. 根据动画进度隐藏视图顶部
	 * @param scale 动画刷新的进度
	 */
	private void setOffsetByScale(float scale) {
		// Goes from fromOffset at scale 0 down to 0 at scale 1; e.g. fromOffset 280 at scale 0.25
		// gives 210. The target's current top is subtracted because moveOffset applies a relative
		// shift.
		int offset = fromOffset - (int) (fromOffset * scale);
		// translate distance is base distance(innerview's top), translate
		// offset from current position
		offset -= target.getTop();
		moveOffset(offset, false);
	}

	public void setRefreshing(boolean refreshing) {
		// Programmatic changes never trigger the RefreshListener.
		if (this.refreshing != refreshing) {
			setRefreshingInternal(refreshing, false);
		}
	}

	/**
	 * 4. 设定刷新状态
	 * @param refreshing 刷新加载中或者不刷新状态
	 * @param notify 回调方法
	 */
	private void setRefreshingInternal(boolean refreshing, boolean notify) {
		// Calls that repeat the current state are ignored, so an animation already running is not
		// restarted.
		if (this.refreshing != refreshing) {
			this.shouldNotify = notify;
			// Resolves the target first, because both animations move it.
			ensureTarget();
			this.refreshing = refreshing;
			/**
			 * 5. 开始刷新
			 */
			if (this.refreshing) {
				/**
				 * 2. 开始刷新动画
				 */
				startRefreshAnimation();
			} else {
				/**
				 * 动画1. 启动回弹 ;
				 */
				startReturnAnimation();
			}
		}
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		int pointerIndex = MotionEventCompat.getActionIndex(ev);
		int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
		if (pointerId == activePointerId) {
			// When the tracked finger lifts, tracking switches to the other of the first two
			// pointers: index 1 if index 0 lifted, otherwise index 0.
			int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
		}
	}

	private float getMotionY(MotionEvent ev, int pointerId) {
		int pointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
		if (pointerIndex < 0) {
			// Callers treat -1 as meaning the pointer is absent from this event, and abort that
			// gesture step.
			return -1;
		}
		return MotionEventCompat.getY(ev, pointerIndex);
	}

	/**
	 * 动画 9. 根据偏移量更新视图和高度
	 * @param offset 偏移量
	 * @param updateRefreshAnim 是否需要刷新界面
	 */
	private void moveOffset(int offset, boolean updateRefreshAnim) {
		// offsetTopAndBottom shifts by a delta, so callers pass the wanted top minus the current
		// top; currentTop then mirrors the target's real top.
		target.offsetTopAndBottom(offset);
		currentTop = target.getTop();
		if (waveListener != null) {
			waveListener.onPullOffset(currentTop);
		}
		// Explicit invalidation is requested only before Honeycomb, and only for moves driven by
		// touch.
		if (updateRefreshAnim && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			invalidate();
		}
	}

	/**
	 *  6. 子视图是否可以向上滚动
	 * @return
	 */
	private boolean canChildScrollUp() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// 低版本
			if (target instanceof AbsListView) {
				final AbsListView absListView = (AbsListView) target;
				// Check for older platforms: a list can scroll up if its first visible item is not
				// item 0, or if its first child sits above the top padding.
				return absListView.getChildCount() > 0
						&& (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView
								.getPaddingTop());
			} else {
				return target.getScrollY() > 0;
			}
		} else {
			// Direction -1 asks whether the content can scroll toward its top.
			return ViewCompat.canScrollVertically(target, -1);
		}
	}

	/**
	 * 7. 设置view大小
	 * 
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		ensureTarget();
		if (target != null) {
			//控件高度
			final int height = getMeasuredHeight();
			//控件宽度
			final int width = getMeasuredWidth();
			final int paddingLeft = getPaddingLeft();
			final int paddingTop = getPaddingTop();
			final int paddingRight = getPaddingRight();
			final int paddingBottom = getPaddingBottom();
			//目标目标子control
			final int targetTop = Math.max(paddingTop, target.getTop());
			target.layout(paddingLeft, targetTop, paddingLeft + width - paddingRight,
					targetTop + height - paddingTop - paddingBottom);
			headerView.layout(paddingLeft, paddingTop, paddingLeft + width - paddingRight, paddingTop + height
					- paddingBottom);
		}
	}

	/**
	 *  8. 单位dp 装换 px
	 * @param pixel
	 * @return
	 */
	private int dpToPx(int pixel) {
		// Converts by screen density; e.g. 60 dp at density 3.0 gives 180 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixel, getContext().getResources()
				.getDisplayMetrics());
	}

	/**
	 *  11. scrollView 或者listView 事件拦截
	 * @param e
	 * @return
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		boolean onInterceptTouchEvent = true;
		// Gestures are left to the content while it can still scroll up, unless a refresh is
		// running.
		if (!isEnabled() || (canChildScrollUp() && !refreshing)) {
			onInterceptTouchEvent = false;
		} else {
			switch (MotionEventCompat.getActionMasked(e)) {
			case MotionEvent.ACTION_DOWN:
				if (!refreshing) {
					// A zero shift moves nothing; it only resyncs currentTop with the target and
					// notifies the wave listener.
					moveOffset(0, true);
				}
				activePointerId = MotionEventCompat.getPointerId(e, 0);
				isBeingDragged = false;
				final float initialMotionY = getMotionY(e, activePointerId);
				if (initialMotionY == -1) {
					return false;
				}
				this.initialMotionY = initialMotionY;
				// Records where the content was at touch-down, so drags made during a refresh are
				// measured from that point.
				startOffset = currentTop;
				dispatchedDown = false;
				scrollProgress = 0;
				break;

			case MotionEvent.ACTION_MOVE:
				if (activePointerId == INVALID_POINTER) {
					return false;
				}

				final float y = getMotionY(e, activePointerId);
				if (y == -1) {
					return false;
				}
				final float yDiff = y - this.initialMotionY;

				if (refreshing) {
					// During a refresh the gesture is taken for any downward move, or for an
					// upward one while the content is still offset below the top.
					isBeingDragged = !(yDiff < 0) || currentTop > 0;
					return isBeingDragged;
				}

				// Outside a refresh, only a downward move beyond the touch slop starts a drag;
				// upward moves stay with the content.
				if (yDiff > touchSlop && !isBeingDragged) {
					isBeingDragged = true;
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isBeingDragged = false;
				activePointerId = INVALID_POINTER;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				break;

			case MotionEvent.ACTION_POINTER_UP:
				onSecondaryPointerUp(e);
				break;
			}

			onInterceptTouchEvent = isBeingDragged;
		}
		return onInterceptTouchEvent;
	}

	/**
	 * 10. 根据拦截处理结果 时间分发
	 * 如果不想根据上往下拖拽刷新，则在写个想要的效果即可
	 * @param e
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		final boolean b;
		// Until interception has claimed the drag, events get the default ViewGroup handling.
		if (!isBeingDragged) {
			b = super.onTouchEvent(e);
		} else {
			b = true;
			switch (MotionEventCompat.getActionMasked(e)) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE: {
				int pointerIndex = MotionEventCompat.findPointerIndex(e, activePointerId);
				if (pointerIndex >= 0) {
					final float y = MotionEventCompat.getY(e, pointerIndex);
					final float yDiff = y - initialMotionY;
					int newMotionY;
					if (refreshing) {
						// During a refresh the content follows the finger from where it was at
						// touch-down, clamped between 0 and refreshHeight.
						newMotionY = (int) (yDiff + startOffset);
						// Once the content can scroll up again, the drag is handed to it. The
						// baseline resets to the current y and an offset of 0, the target top is
						// set to -1, and the content receives a synthetic DOWN and then the raw
						// moves.
						if (canChildScrollUp()) {
							newMotionY = -1;
							initialMotionY = y;
							startOffset = 0;
							if (dispatchedDown) {
								target.dispatchTouchEvent(e);
							} else {
								MotionEvent down = MotionEvent.obtain(e);
								down.setAction(MotionEvent.ACTION_DOWN);
								dispatchedDown = true;
								target.dispatchTouchEvent(down);
								down.recycle();
							}
						} else if (newMotionY < 0) {
							newMotionY = 0;
							if (dispatchedDown) {
								target.dispatchTouchEvent(e);
							} else {
								MotionEvent down = MotionEvent.obtain(e);
								down.setAction(MotionEvent.ACTION_DOWN);
								dispatchedDown = true;
								target.dispatchTouchEvent(down);
								down.recycle();
							}
						} else if (newMotionY > refreshHeight) {
							newMotionY = refreshHeight;
						} else {
							// Back within the header range, content that was receiving the gesture
							// gets a CANCEL so it stops handling it.
							if (dispatchedDown) {
								MotionEvent up = MotionEvent.obtain(e);
								up.setAction(MotionEvent.ACTION_CANCEL);
								dispatchedDown = false;
								target.dispatchTouchEvent(up);
								up.recycle();
							}
						}
					} else {
						// Outside a refresh, the content follows half the finger distance up to
						// finalOffset, then adds a damped extra. Example with refreshHeight and
						// finalOffset both 180: a yDiff of 180 gives a top of 90. A yDiff of 600
						// gives progress 1, extraOS 120, tension input 0.667, tensionPercent 0.278
						// and an extra of 100, so the top is 280.
						float dragPercent = (yDiff * DRAG_FACTOR) / refreshHeight;
						if (dragPercent < 0) {
							return false;
						}

						scrollProgress = Math.min(1f, Math.abs(dragPercent));
						float extraOS = Math.abs(DRAG_FACTOR * yDiff) - refreshHeight;
						final float slingshotDist = finalOffset;
						// The tension input runs from 0 to 2. At 2, tensionPercent is (0.5 - 0.25)
						// * 2 = 0.5, so extraMove peaks at finalOffset and the top never exceeds
						// twice finalOffset.
						float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
						float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow(
								tensionSlingshotPercent / 4, 2)) * 2f;
						float extraMove = slingshotDist * tensionPercent * 2;

						newMotionY = (int) ((slingshotDist * scrollProgress) + extraMove);
						// The header is shown and its GIF restarted only on the first drag frame
						// that finds it hidden.
						if (headerView.getVisibility() != View.VISIBLE) {
							headerView.setVisibility(View.VISIBLE);
							gifView.setPlaying(true, true);
						}

						if (yDiff * DRAG_FACTOR < refreshHeight) {
						}
					}
					// Turns the absolute top into the delta that moveOffset expects.
					moveOffset(newMotionY - currentTop, true);
					break;
				}
				// A move whose active pointer is not in the event is not consumed.
				return false;
			}
			case MotionEvent.ACTION_POINTER_DOWN:
				final int index = MotionEventCompat.getActionIndex(e);
				// The newest finger becomes the tracked one.
				activePointerId = MotionEventCompat.getPointerId(e, index);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (activePointerId == INVALID_POINTER) {
					return false;
				}

				if (refreshing) {
					// During a refresh, a release only closes the sequence forwarded to the
					// content; the refresh keeps running.
					if (dispatchedDown) {
						target.dispatchTouchEvent(e);
						dispatchedDown = false;
					}
					return false;
				}

				final float y = MotionEventCompat.getY(e, MotionEventCompat.findPointerIndex(e, activePointerId));
				final float overScrollTop = (y - initialMotionY) * DRAG_FACTOR;
				isBeingDragged = false;
				// Half the finger travel must exceed refreshHeight; with 180 px the finger must
				// move more than 360 px. Otherwise the content returns to the top.
				if (overScrollTop > refreshHeight) {
					setRefreshingInternal(true, true /* notify */);
				} else {
					refreshing = false;
					startReturnAnimation();
				}
				activePointerId = INVALID_POINTER;
				return false;

			case MotionEvent.ACTION_POINTER_UP:
				onSecondaryPointerUp(e);
				break;
			}
		}
		return b;
	}

	/**
	 * 动画时间
	 * 
	 * @param returnToStartDuration
	 *            返回原始位置动画时间
	 * @param returnToRefreshDuration
	 *            返回刷新位置动画时间
	 */
	public void setAnimationDurations(int returnToStartDuration, int returnToRefreshDuration) {
		returnDuration = returnToStartDuration;
		refreshDuration = returnToRefreshDuration;
	}

	/**
	 * 非刷新 位置时触摸监听
	 * 
	 * @param waveListener
	 *            刷新过程中监听事件
	 */
	public void setOnWaveListener(WaveListener waveListener) {
		this.waveListener = waveListener;
	}

	/**
	 * 触摸 刷新 位置时监听
	 * 
	 * @param refreshListener
	 *            接收监听事件
	 */
	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 非刷新状态
	 * 
	 */
	public static final int STATE_NORMAL = 0;

	/**
	 * 下拉状态
	 */
	public static final int STATE_PULLING = 1;

	/**
	 * 正在刷新状态
	 */
	public static final int STATE_REFRESHING = 2;

	/**
	 * 释放刷新状态
	 */
	public static final int STATE_RELEASED = 3;

	/**
	 * 刷新完成状态
	 */
	public static final int STATE_DONE = 4;

	/**
	 * 下拉距离
	 */
	private static final int DEFAULT_OFFSET_DP = 60;

	/**
	 * The loop keeps overwriting target, so the target ends up as the last child that is not the
	 * header. Once set, it is never resolved again.
	 */
	private void ensureTarget() {
		if (target == null) {
			if (getChildCount() > 0) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (!child.equals(headerView)) {
						target = child;
					}
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both children are measured at exactly the padded inner size, so the header covers the
		// same area as the content.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ensureTarget();
		if (target != null) {
			int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingRight() - getPaddingLeft(),
					MeasureSpec.EXACTLY);
			int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
					MeasureSpec.EXACTLY);
			target.measure(width, height);
			headerView.measure(width, height);
		}
	}

	/**
	 * ListView 刷新监听 接口
	 * 
	 */
	public interface RefreshListener {
		public void onRefresh();
	}

	/**
	 * ListView 刷新悬停监听 接口
	 */

	public interface WaveListener {
		/**
		 * 监听当前下拉刷新的进度
		 * 
		 * @param offset
		 */
		void onPullOffset(int offset);
	}
}
