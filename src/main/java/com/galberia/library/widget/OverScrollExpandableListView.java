/*
 * Extends ExpandableListView with a rubber-band over-scroll, a group title pinned over the list,
 * blank header and footer spacing, an empty view shown as a list header, and a progress spinner on
 * the window. Touch events reach the GestureDetector through onInterceptTouchEvent and
 * onTouchEvent. Its scroll callback adds drag distance to scrollY while the list is at an edge,
 * and on release OverScroller animates scrollY back to zero frame by frame in computeScroll. The
 * list's own scroll callback skips rows hidden behind the blank header, updates the pinned title
 * and passes the adjusted values on to the outside listener.
 */
package com.galberia.library.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galberia.library.R;
import com.galberia.library.abs.AbsExpandableListAdapter;
import com.galberia.library.interfaces.BlankHeadInterface;
import com.galberia.library.interfaces.ListSaveInstanceStateInterface;
import com.galberia.library.util.DipUtil;

import java.lang.reflect.Field;

public class OverScrollExpandableListView extends ExpandableListView implements GestureDetector.OnGestureListener, ExpandableListView.OnScrollListener,
		BlankHeadInterface, ListSaveInstanceStateInterface {

	/**
	 * Called when the pinned title switches to another group, except when it is first built for
	 * group 0.
	 */
	public interface OnGroupChangedListener {
		public void onGroupdChange(OverScrollExpandableListView view, int groupPosition);
	}

	/**
	 * Divides finger travel while over-scrolling, so a 30 px drag moves the content 10 px.
	 */
	private static final short SPEED = 3;
	private AbsExpandableListAdapter<?, ?> adapter;
	protected boolean inTouch;
	/**
	 * Current over-scroll offset in pixels: negative when pulled past the top, positive when
	 * pulled past the bottom, zero when at rest.
	 */
	protected float scrollY;
	protected OverScroller mScroller;
	private boolean moved;
	private GestureDetector gestureDetector;
	protected OnScrollListener onScrollListener;

	private View emptyView;
	protected boolean isEmptyViewShown;
	private View groupTitle;
	private ProgressBar progressBar;
	protected int blankHeaderHeight, blankFooterHeight;

	private View blankHeader, blankFooter;
	protected OnGroupChangedListener onGroupChangedListener;

	public OverScrollExpandableListView(Context context) {
		super(context);
		init(null);
	}

	public OverScrollExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public OverScrollExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	/**
	 * Group shown in the pinned title; -1 forces the title to rebind on the next scroll callback,
	 * which the adapter observer relies on.
	 */
	protected int lastPosition = -1;

	private void init(AttributeSet attrs) {
		setFadingEdgeLength(0);
		setCacheColorHint(Color.TRANSPARENT);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
		setGroupIndicator(null);
		setChildIndicator(null);
		setSelector(R.color.transparent);
		// Registers this view with the base class, while the overridden setOnScrollListener stores
		// the outside listener, so both get every scroll callback.
		super.setOnScrollListener(this);
		gestureDetector = new GestureDetector(getContext(), this);
		mScroller = new OverScroller(getContext());

		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OverScrollListView);
			// Reads the first attribute of the styleable as the blank header height, defaulting to
			// 0.
			blankHeaderHeight = a.getDimensionPixelSize(0, 0);
			a.recycle();
		}
		blankHeader = new FrameLayout(getContext());
		addHeaderView(blankHeader);
		if (blankHeaderHeight > 0) {
			blankHeader.setPadding(0, blankHeaderHeight, 0, 0);
		}
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// Any adapter that is not an AbsExpandableListAdapter fails this cast with a
		// ClassCastException.
		setAdapter((AbsExpandableListAdapter<?, ?>) adapter);
	}

	private void setAdapter(AbsExpandableListAdapter<?, ?> adapter) {
		// Unregisters from the old adapter first so that only the current adapter can toggle the
		// empty view.
		if (getAbsAdapter() != null) {
			getAbsAdapter().unregisterDataSetObserver(observer);
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		this.adapter = adapter;
		super.setAdapter(adapter);
		if (adapter != null && !adapter.isEmpty()) {
			hideEmptyView();
		}
	}

	public AbsExpandableListAdapter<?, ?> getAbsAdapter() {
		return adapter;
	}

	/**
	 * After any data change, an empty or missing adapter shows the empty view and hides the title;
	 * otherwise image loading resumes for the visible rows.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			lastPosition = -1;
			if (adapter == null || adapter.isEmpty()) {
				showEmptyView();
				if (groupTitle != null && groupTitle.getVisibility() == VISIBLE) {
					groupTitle.setVisibility(GONE);
				}
			} else {
				adapter.unlockloadingImageThread(getFirstVisiblePosition(), getLastVisiblePosition());
				hideEmptyView();
			}
		}
	};

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.onScrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// skip the items hidden behind the blank header
		int offset;
		// Counts leading rows whose bottom is at or above the blank header's lower edge. With a
		// header height of 100 and scrollY 0, a first row ending at 100 is skipped and a row
		// ending at 180 stops the loop, so offset is 1.
		for (offset = 0; offset < visibleItemCount; offset++) {
			View childView = getChildAt(offset);
			if (scrollY + blankHeaderHeight < childView.getBottom()) {
				break;
			}
		}
		firstVisibleItem += offset;
		visibleItemCount -= offset;
		long pos = getExpandableListPosition(firstVisibleItem);
		int groupPackedPosition = ExpandableListView.getPackedPositionGroup(pos);
		// Hides the title when group 0's header row sits exactly under the blank header, or when
		// the first row is a header or footer row, for which the base class gives a negative
		// group.
		if ((groupPackedPosition == 0 && firstVisibleItem - getHeaderViewsCount() == 0 && getChildAt(offset).getTop() == blankHeaderHeight)
				|| (groupPackedPosition < 0 && ((visibleItemCount > 0 && offset == 0) || (visibleItemCount > 1 && offset > 0)))) {
			if (groupTitle != null && groupTitle.getVisibility() == VISIBLE) {
				groupTitle.setVisibility(GONE);
			}
		} else {
			int childPackedPosition = ExpandableListView.getPackedPositionChild(getExpandableListPosition(firstVisibleItem));
			int nextChildPackedPosition = ExpandableListView.getPackedPositionChild(getExpandableListPosition(firstVisibleItem + 1));
			// A child of -1 marks a group row, so the title is hidden when the first two rows are
			// both group headers.
			if (childPackedPosition == -1 && nextChildPackedPosition == -1) {
				if (groupTitle != null && ((visibleItemCount > 0 && offset == 0) || (visibleItemCount > 1 && offset > 0))) {
					if (groupTitle.getVisibility() == VISIBLE) {
						groupTitle.setVisibility(GONE);
					}
				}
			} else {
				if (groupTitle != null && groupTitle.getVisibility() != VISIBLE) {
					groupTitle.setVisibility(VISIBLE);
				}
				// Rebinds only when the group changes, not on every scroll frame.
				if (lastPosition != groupPackedPosition) {
					lastPosition = groupPackedPosition;
					if (groupTitle == null) {
						// On first use the title comes from the adapter and is added to the list's
						// parent, which must be a ViewGroup, so it draws above the list.
						groupTitle = changeGroupTitle(groupPackedPosition);
						ViewGroup parent = (ViewGroup) getParent();
						parent.addView(groupTitle);
						// Keeps the index view and title bar above the newly added title.
						View indexView = parent.findViewById(R.id.indexView);
						if (indexView != null) {
							indexView.bringToFront();
						}
						// In a RelativeLayout the title is aligned to the list's top, left and
						// right edges and pushed down by the blank header height.
						if (parent instanceof RelativeLayout) {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							params.addRule(RelativeLayout.ALIGN_TOP, getId());
							params.addRule(RelativeLayout.ALIGN_LEFT, getId());
							params.addRule(RelativeLayout.ALIGN_RIGHT, getId());
							params.topMargin = blankHeaderHeight;
							groupTitle.setLayoutParams(params);

							View titleLay = ((RelativeLayout) getParent()).findViewById(R.id.titleLay);
							if (titleLay != null) {
								titleLay.bringToFront();
							}
						} else {
							MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							params.topMargin = blankHeaderHeight;
							groupTitle.setLayoutParams(params);
						}
					} else {
						// Later rebinds pass the existing title in for reuse and ignore the
						// returned view.
						changeGroupTitle(groupPackedPosition);
					}
				}
				// Turns the next group's flat position into a child index. With the next group at
				// flat 12, firstVisibleItem 10 after adding offset 1, the index is 12 - 10 + 1 =
				// 3; getChildAt gives null when that row is off screen.
				View nextGroupView = groupPackedPosition < adapter.getGroupCount() - 1 ? getChildAt(getFlatListPosition(getPackedPositionForGroup(groupPackedPosition + 1))
						- firstVisibleItem + offset) : null;
				if (nextGroupView != null) {
					// Distance from the blank header's lower edge down to the next group's top.
					int topMargin = nextGroupView.getTop() - getScrollY() - blankHeaderHeight;
					// When the next header enters the title's height it pushes the title up. With
					// a title 60 high and topMargin 40, the shift is 40 - 60 = -20, giving the
					// title a scrollY of 20.
					if (topMargin < groupTitle.getHeight()) {
						if (topMargin <= 0) {
							if (groupTitle.getTop() != blankHeaderHeight) {
								changeGroupTitle(groupPackedPosition);
								scrollGroupTitle(0);
							}
						} else {
							topMargin -= groupTitle.getHeight();
							// While pulled past the bottom, the title is rebound before its first
							// shift.
							if (getScrollY() > 0 && groupTitle.getScrollY() == 0 && topMargin != blankHeaderHeight) {
								changeGroupTitle(groupPackedPosition);
							}
							scrollGroupTitle(topMargin);
						}
					} else {
						scrollGroupTitle(0);
					}
				} else {
					scrollGroupTitle(0);
				}
			}
		}

		// The registered listener gets the position and count with the covered rows removed.
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

	}

	/**
	 * Uses the adapter's group view with expanded true, passing the current title for reuse.
	 */
	private View changeGroupTitle(int groupPosition) {
		if (onGroupChangedListener != null && (groupTitle != null || groupPosition != 0)) {
			onGroupChangedListener.onGroupdChange(this, groupPosition);
		}
		return adapter.getGroupView(groupPosition, true, groupTitle, this);
	}

	/**
	 * Image loading is paused during touch scrolls and flings and resumed for the visible range
	 * once the list goes idle.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (adapter != null) {
			switch (scrollState) {
			case SCROLL_STATE_TOUCH_SCROLL:
				adapter.lockLoadingImageThreadWhenScrolling();
				break;
			case SCROLL_STATE_FLING:
				adapter.lockLoadingImageThreadWhenScrolling();
				break;
			case SCROLL_STATE_IDLE:
				adapter.unlockloadingImageThread(getFirstVisiblePosition(), getLastVisiblePosition());
				break;
			default:
				break;
			}
		}
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * Negates the margin, so a negative margin scrolls the title content up; it skips the call
	 * when nothing changes.
	 */
	private void scrollGroupTitle(int topMargin) {
		int scroll = -topMargin;
		if (groupTitle.getScrollY() != scroll) {
			groupTitle.setScrollY(scroll);
		}
	}

	/**
	 * Builds a 30 dp spinner once and centres it on the window's decor view; the context must be
	 * an Activity or the cast fails.
	 */
	public final void showProgress() {
		if (progressBar == null) {
			progressBar = new ProgressBar(getContext());
			int pro = DipUtil.getIntDip(30);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pro, pro);
			params.gravity = Gravity.CENTER;
			progressBar.setLayoutParams(params);
		}
		if (progressBar.getParent() == null) {
			ViewGroup viewGroup = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
			if (viewGroup != null) {
				viewGroup.addView(progressBar);
			}
		}
	}

	public final void hideProgress() {
		if (progressBar != null && progressBar.getParent() != null) {
			ViewGroup viewGroup = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
			if (viewGroup != null) {
				viewGroup.removeView(progressBar);
			}
		}
	}

	/**
	 * Sizes the empty view to the list height minus the blank areas: 800 high with a 100 px header
	 * and no footer gives 700.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (emptyView != null) {
			if (emptyView.getLayoutParams() == null) {
				emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h - blankHeaderHeight - blankFooterHeight));
			} else {
				AbsListView.LayoutParams params = (AbsListView.LayoutParams) emptyView.getLayoutParams();
				params.height = h - blankHeaderHeight - blankFooterHeight;
				emptyView.requestLayout();
			}
		}
	}

	/**
	 * Hook for subclasses, run on each move that the gesture handler consumed.
	 */
	protected void onMotionMove() {
	}

	protected void onMotionUp(int dy) {
		// Animates from the current offset back to zero over 400 ms. A scrollY of -120 starts at
		// -120 and moves +120.
		mScroller.startScroll(0, dy, 0, -dy, 400);
	}

	@Override
	public void computeScroll() {
		// On each frame while the animation runs, the scroller's position is copied into scrollY
		// and applied, and postInvalidate requests the next frame.
		if (mScroller.computeScrollOffset()) {
			scrollY = mScroller.getCurrY();
			onOverScrolled(0, (int) scrollY, false, false);
			postInvalidate();
		}
	}

	@Override
	public void addHeaderView(View v) {
		addHeaderView(v, null, false);
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		// Keeps the empty view as the last header: it is removed, the new header is added, then it
		// is added back.
		boolean isEmpty = false;
		if (emptyView != null && isEmptyViewShown) {
			removeHeaderView(emptyView);
			isEmpty = true;
		}
		super.addHeaderView(v, data, isSelectable);
		if (isEmpty) {
			super.addHeaderView(emptyView, data, isSelectable);
		}
	}

	@Override
	public void addFooterView(View v) {
		addFooterView(v, null, false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a bounce is still running the list intercepts every event, so its rows get no
		// touches. Otherwise events the base class lets through are also fed to onTouchEvent, so
		// the gesture detector sees them.
		boolean intercept = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			inTouch = true;
			moved = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			inTouch = false;
			break;
		default:
			break;
		}
		if (mScroller.isFinished()) {
			intercept = super.onInterceptTouchEvent(ev);
			if (!intercept) {
				onTouchEvent(ev);
			}
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// True when the gesture handler took a drag at an edge.
		boolean consume = gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			inTouch = true;
			moved = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			inTouch = false;
			// Releasing with a non-zero offset starts the bounce back.
			if (scrollY != 0) {
				onMotionUp((int) scrollY);
				invalidate();
			}
			if (getParent() != null) {
				// Undoes the request made once a drag goes past 3 px.
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (consume) {
				onMotionMove();
				if (!moved) {
					// Runs once per gesture: it cancels the base class's pending tap and
					// long-press callbacks through reflection and changes its touch mode;
					// reflection failures are only printed.
					moved = true;
					// remove pressed state
					try {
						Field field = AbsListView.class.getDeclaredField("mPendingCheckForTap");
						field.setAccessible(true);
						removeCallbacks((Runnable) field.get(this));
						field = AbsListView.class.getDeclaredField("mPendingCheckForLongPress");
						field.setAccessible(true);
						removeCallbacks((Runnable) field.get(this));

						// AbsListView's hidden touch mode for over-scrolling
						field = AbsListView.class.getDeclaredField("mTouchMode");
						field.setAccessible(true);
						field.set(this, 5);
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

					// Clears the first pressed row so it does not stay highlighted during the
					// drag.
					int count = getChildCount();
					for (int i = 0; i < count; i++) {
						View child = getChildAt(i);
						if (child.isPressed()) {
							child.setPressed(false);
							break;
						}
					}
				}
			}
			break;
		}
		// While over-scrolled, the base list does not get the event, so its contents do not scroll
		// at the same time.
		return scrollY == 0 ? super.onTouchEvent(event) : true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// When all rows fit, dragging is free in both directions. At the top, only a downward pull
		// (negative distance) or an existing negative offset is taken, and the offset is clamped
		// at zero so it cannot cross to the other side; the bottom case mirrors this. Anything
		// else returns false and the list scrolls normally.
		boolean atTop = isAtTop();
		boolean atBotom = isAtBottom();
		if (atTop && atBotom) {
			scrollY += distanceY / SPEED;
		} else if (atTop && distanceY < 0 || scrollY < 0) {
			scrollY += distanceY / SPEED;
			if (scrollY > 0) {
				scrollY = 0;
			}
		} else if (atBotom && distanceY > 0 || scrollY > 0) {
			scrollY += distanceY / SPEED;
			if (scrollY < 0) {
				scrollY = 0;
			}
		} else {
			return false;
		}

		// A new drag stops any running bounce.
		mScroller.abortAnimation();
		onOverScrolled(0, (int) scrollY, false, false);
		if (!isVerticalScrollBarEnabled()) {
			invalidate();
		}
		if (Math.abs(scrollY) > 3 && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Touching down stops the bounce, and scrollY stays where the animation left it.
		mScroller.abortAnimation();
		return false;
	}

	protected final boolean isAtTop() {
		// True only when rows exist and the first row starts at or below the top padding.
		return getChildCount() > 0 && getFirstVisiblePosition() == 0 && getChildAt(0).getTop() - getPaddingTop() >= 0;
	}

	protected final boolean isAtBottom() {
		return getChildCount() > 0 && getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() + getPaddingBottom() <= getHeight();
	}

	@Override
	public void setVisibility(int visibility) {
		// The title lives in the parent, not in the list, so it has to follow the list's
		// visibility.
		super.setVisibility(visibility);
		if (groupTitle != null) {
			groupTitle.setVisibility(visibility);
		}
	}

	@Override
	public final void setSelectedGroup(int groupPosition) {
		// Places the group's header row just below the blank header rather than at the list's top
		// edge.
		setSelectionFromTop(getFlatListPosition(getPackedPositionForGroup(groupPosition)), blankHeaderHeight);
	}

	@Override
	public final int getBlankHeaderHeight() {
		return blankHeaderHeight;
	}

	@Override
	public final void setBlankHeaderHeight(int blankHeaderHeight) {
		this.blankHeaderHeight = blankHeaderHeight;
		if (blankHeader != null) {
			// The blank header is an empty FrameLayout, so its top padding is its whole height.
			blankHeader.setPadding(0, this.blankHeaderHeight, 0, 0);
		}
	}

	public final int getBlankFooterHeight() {
		return blankFooterHeight;
	}

	public final void setBlankFooterHeight(int blankFooterHeight) {
		this.blankFooterHeight = blankFooterHeight;
		// The footer is created and added on the first call only; later calls just change its
		// padding.
		if (blankFooter == null) {
			blankFooter = new FrameLayout(getContext());
			addFooterView(blankFooter);
		}
		blankFooter.setPadding(0, this.blankFooterHeight, 0, 0);
	}

	private void showEmptyView() {
		if (emptyView != null && !isEmptyViewShown) {
			if (emptyView.getLayoutParams() == null) {
				// When the height is not known yet, a pre-draw listener waits for it. Once it is
				// known, the listener removes itself, sets the size and returns false, which skips
				// that frame; while the height is still zero it returns true.
				if (getHeight() == 0) {
					ViewTreeObserver observer = getViewTreeObserver();
					observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							boolean cancel = false;
							if (getHeight() != 0) {
								getViewTreeObserver().removeOnPreDrawListener(this);
								emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeight() - blankHeaderHeight - blankFooterHeight));
								cancel = false;
							} else {
								cancel = true;
							}
							return cancel;
						}
					});
				} else {
					emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeight() - blankHeaderHeight - blankFooterHeight));
				}
			}
			// The empty view is shown as a list header, so it scrolls with the blank areas.
			addHeaderView(emptyView);
			isEmptyViewShown = true;
		}
	}

	private void hideEmptyView() {
		if (emptyView != null && isEmptyViewShown) {
			removeHeaderView(emptyView);
			isEmptyViewShown = false;
		}
	}

	@Override
	public void setEmptyView(View emptyView) {
		// Removes any empty view that is already showing before replacing it; the view is then
		// shown only if the adapter is missing or empty.
		hideEmptyView();
		this.emptyView = emptyView;
		if (adapter == null || adapter.isEmpty()) {
			showEmptyView();
		}
	}

	@Override
	public View getEmptyView() {
		return emptyView;
	}

	public void setOnGroupChangedListener(OnGroupChangedListener onGroupChangedListener) {
		this.onGroupChangedListener = onGroupChangedListener;
	}
}
