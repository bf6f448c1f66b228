/*
 * A ListView that lets the user drag past either end, keeps that drag offset in scrollY, and eases
 * it back to zero with an OverScroller when the finger lifts. Touches go through
 * onInterceptTouchEvent and onTouchEvent into a GestureDetector. Its onScroll callback divides the
 * drag by SPEED and passes the offset to onOverScrolled, which first offers it to the overridable
 * setHeadHeight and setFootHeight hooks. The list also shows an empty view as an extra header,
 * driven by a DataSetObserver on an AbsAdapter, and keeps a padded blank header, an optional blank
 * footer and an optional height cap. Reflection on private AbsListView fields cancels pending tap
 * and long-press checks once a drag begins.
 */
package com.galberia.library.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ProgressBar;

import com.galberia.library.R;
import com.galberia.library.abs.AbsAdapter;
import com.galberia.library.interfaces.BlankHeadInterface;
import com.galberia.library.interfaces.ListSaveInstanceStateInterface;
import com.galberia.library.interfaces.ResizeChangeInterface;
import com.galberia.library.listener.OnSizeChangedListener;
import com.galberia.library.util.DipUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OverScrollListView extends ListView implements BlankHeadInterface, AbsListView.OnScrollListener,
        GestureDetector.OnGestureListener, ResizeChangeInterface, ListSaveInstanceStateInterface {

    // divisor applied to the finger distance while over scrolling
    private final static short SPEED = 3;
    /**
     * Height cap in pixels, enforced in onSizeChanged; zero or less means no cap.
     */
    private int max_height;

    // shows or hides the empty view and resumes image loading when the data changes
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // With no AbsAdapter or an empty one the empty view is shown; otherwise visible list
            // positions become adapter positions by subtracting header rows, e.g. first visible 3
            // with 2 headers gives adapter position 1.
            if (adapter == null || adapter.isEmpty()) {
                showEmptyView();
            } else {
                int headCount = getHeaderViewsCount();
                adapter.unlockloadingImageThread(getFirstVisiblePosition() - headCount, getLastVisiblePosition() - headCount);
                hideEmptyView();
            }
        }
    };

    // widget
    protected OverScroller mScroller;
    private GestureDetector gestureDetector;
    protected ProgressBar progressBar;
    /**
     * Added as the first header in init, so getHeaderViewsCount() is at least one and item
     * positions are shifted by it.
     */
    private View blankHeader;
    private View blankFooter;

    // touch state and listeners
    protected boolean inTouch;
    protected boolean moved;
    private OnSizeChangedListener onSizeChangedListener;
    private OnSingleTapUpListener onSingleTapUpListener;
    private OnSingleTapUpInNoItemListener onSingleTapUpInNoItemListener;
    private AbsListView.OnScrollListener onScrollListener;
    protected boolean needParentOnScrollListener = true;
    private View.OnClickListener onClickListener;

    // parameter
    private int blankHeaderHeight;
    private int blankFooterHeight;
    /**
     * Current overscroll offset in pixels: negative when pulled down past the top, positive when
     * pushed up past the bottom, zero when not overscrolled. Written by onScroll during a drag and
     * by computeScroll during the bounce back.
     */
    protected float scrollY;

    private AbsAdapter<?> adapter;

    /**
     * Looked up by reflection in init and left null if the lookup fails; every use catches the
     * resulting exception.
     */
    private Field mPendingCheckForTap;
    private Field mPendingCheckForLongPress;
    private Field mTouchMode;

    private View emptyView;
    /**
     * True while emptyView is attached as a header; it keeps the view from being added or removed
     * twice.
     */
    protected boolean isEmptyViewShown;
    private int scrollState;

    public OverScrollListView(Context context) {
        super(context);
        init(null);
    }

    /**
     * The height is stored before init, which turns it into top padding on the blank header; attrs
     * is null here, so init does not overwrite it.
     */
    public OverScrollListView(Context context, int blankHeadHeight) {
        super(context);
        this.blankHeaderHeight = blankHeadHeight;
        init(null);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OverScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // make the overscroll looks better by disabling all fade effects
        setFadingEdgeLength(0);
        setCacheColorHint(0);
        setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        setSelector(R.color.transparent);

        // receive scroll events here and forward them to the user's listener
        super.setOnScrollListener(this);

        gestureDetector = new GestureDetector(getContext(), this);
        mScroller = new OverScroller(getContext());

        // read the blank header height from the layout attributes
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OverScrollListView);
            // Reads the first attribute of the styleable, defaulting to 0 when it is absent.
            blankHeaderHeight = a.getDimensionPixelSize(0, 0);
            a.recycle();
        }
        blankHeader = new FrameLayout(getContext());
        // Goes through the overridden addHeaderView, so the blank header is not selectable.
        addHeaderView(blankHeader);
        if (blankHeaderHeight > 0) {
            // Top padding on an empty FrameLayout gives the header its height, e.g. 100 px of
            // padding makes a 100 px blank row.
            blankHeader.setPadding(0, blankHeaderHeight, 0, 0);
        }

        try {
            mPendingCheckForTap = AbsListView.class.getDeclaredField("mPendingCheckForTap");
            mPendingCheckForTap.setAccessible(true);
            mPendingCheckForLongPress = AbsListView.class.getDeclaredField("mPendingCheckForLongPress");
            mPendingCheckForLongPress.setAccessible(true);
            mTouchMode = AbsListView.class.getDeclaredField("mTouchMode");
            mTouchMode.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the progress bar from the window before the list leaves it, so the bar does not
        // stay on screen.
        hideProgress();
        super.onDetachedFromWindow();
    }

    /**
     * Lazily builds a 30 dp centered ProgressBar and adds it to the Activity's decor view, above
     * the whole window. getContext() must be an Activity or the cast throws ClassCastException.
     * The empty view is hidden while loading.
     */
    public void showProgress() {
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext());
            int s = DipUtil.getIntDip(30);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(s, s);
            params.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(params);
        }
        // The parent check keeps repeated calls from adding the bar twice.
        if (progressBar.getParent() == null) {
            ViewGroup parent = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            if (parent != null) {
                parent.addView(progressBar);
            }
        }
        hideEmptyView();
    }

    public void hideProgress() {
        if (progressBar != null && progressBar.getParent() != null) {
            ViewGroup parent = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            if (parent != null) {
                parent.removeView(progressBar);
            }
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Zero collapses both hooks. A negative offset is passed to setHeadHeight as a positive
        // height, e.g. -30 gives setHeadHeight(30). If a hook handles it, the super call gets 0,
        // so the list itself is not shifted. With the default hooks returning false, the raw
        // offset reaches super.
        if (scrollY == 0) {
            setHeadHeight(0);
            setFootHeight(0);
        } else if (scrollY < 0) {
            if (setHeadHeight(-scrollY)) {
                super.onOverScrolled(scrollX, 0, clampedX, clampedY);
                return;
            }
        } else if (scrollY > 0) {
            if (setFootHeight(scrollY)) {
                super.onOverScrolled(scrollX, 0, clampedX, clampedY);
                return;
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * called when over scrolled and need to show the head header height
     *
     * @return true if handled it
     */
    protected boolean setHeadHeight(int height) {
        return false;
    }

    /**
     * called when over scrolled and need to show the foot height
     *
     * @return true if handled it
     */
    protected boolean setFootHeight(int height) {
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (emptyView != null) {
            if (emptyView.getLayoutParams() == null) {
                // The empty view fills the list minus the blank rows, e.g. h 800, header 100,
                // footer 0 gives 700.
                emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, h - blankHeaderHeight - blankFooterHeight));
            } else {
                AbsListView.LayoutParams lp = (LayoutParams) emptyView.getLayoutParams();
                lp.height = h - blankHeaderHeight - blankFooterHeight;
                emptyView.requestLayout();
            }
        }
        // A height above the cap is forced down to max_height with a relayout, and the listener is
        // skipped for that pass. For example, a cap of 600 with h 900 sets the height to 600.
        if (max_height > 0 && h > max_height) {
            getLayoutParams().height = max_height;
            requestLayout();
        } else if (onSizeChangedListener != null) {
            onSizeChangedListener.sizeChanged(this, w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                inTouch = true;
                moved = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inTouch = false;
                break;
        }
        // While the bounce animation runs, every event is intercepted so children get no touches.
        // Otherwise, events the list does not intercept are also fed to onTouchEvent so the
        // gesture detector sees the whole gesture.
        if (mScroller.isFinished()) {
            boolean intercepted = super.onInterceptTouchEvent(ev);
            if (!intercepted) {
                onTouchEvent(ev);
            }
            return intercepted;
        } else {
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs the detector first; on ACTION_MOVE, consumed is true only when onScroll took the
        // move as overscroll.
        boolean consumed = gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                inTouch = true;
                moved = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inTouch = false;
                // Lifting with a nonzero offset starts the animated return to zero.
                if (scrollY != 0) {
                    onMotionUp((int) scrollY);
                }
                if (getParent() != null) {
                    // Lets the parent intercept again after onScroll blocked it during an
                    // overscroll.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (consumed) {
                    onMotionMove();
                    // Only the first overscrolling move cancels AbsListView's pending tap and
                    // long-press runnables, so the row under the finger is not clicked or
                    // long-pressed. It then changes the touch mode and clears the first pressed
                    // child.
                    if (!moved) {
                        moved = true;
                        if (getHandler() != null) {
                            try {
                                Runnable pendingCheckForTap = (Runnable) mPendingCheckForTap.get(this);
                                getHandler().removeCallbacks(pendingCheckForTap);
                                Runnable pendingCheckForLongPress = (Runnable) mPendingCheckForLongPress.get(this);
                                getHandler().removeCallbacks(pendingCheckForLongPress);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // raw value of AbsListView's internal touch mode
                        setTouchMode(5);
                        int i = 0, size = getChildCount();
                        for (; i < size; i++) {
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
        // While an offset is held, ListView's own touch handling is skipped so normal scrolling
        // does not compete with the overscroll.
        if (scrollY == 0) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    private void setTouchMode(int touchMode) {
        try {
            mTouchMode.set(this, touchMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * callback for ACTION_MOVE
     */
    protected void onMotionMove() {
    }

    protected void onMotionUp(int scrollY) {
        // Animates from the current offset to zero over 400 ms, e.g. scrollY -60 gives
        // startScroll(0, -60, 0, 60, 400). invalidate leads to computeScroll frames.
        mScroller.startScroll(0, scrollY, 0, -scrollY, 400);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame stores the scroller's current Y as the offset, reapplies it through
        // onOverScrolled and schedules another frame until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollY = mScroller.getCurrY();
            onOverScrolled(0, (int) scrollY, false, false);
            postInvalidate();
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                // Listeners get adapter positions, e.g. with only the blank header, list position
                // 3 is reported as 2. The long-click wrapper below shifts positions the same way.
                listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return listener.onItemLongClick(parent, view, position - getHeaderViewsCount(), id);
            }
        });
    }

    @Override
    public void addHeaderView(View v) {
        // Unlike ListView's default, headers added this way are not selectable.
        addHeaderView(v, null, false);
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        boolean tackBackEmptyView = false;
        // Keeps the empty view as the last header: if it is showing, it is taken out, the new
        // header is added, and the empty view is appended again. isEmptyViewShown stays true
        // throughout.
        if (emptyView != null && isEmptyViewShown) {
            removeHeaderView(emptyView);
            tackBackEmptyView = true;
        }
        super.addHeaderView(v, data, isSelectable);
        if (tackBackEmptyView) {
            super.addHeaderView(emptyView, data, isSelectable);
        }
    }

    @Override
    public void addFooterView(View v) {
        // Footers added this way are likewise not selectable.
        addFooterView(v, null, false);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The stored click listener runs on every single tap, including taps on rows. Only the
        // OnSingleTapUpListener's result decides whether the tap counts as consumed.
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
        boolean b = false;
        if (onSingleTapUpListener != null) {
            b = onSingleTapUpListener.onSingleTapUp(e);
        }
        // 如果没有被本事件消耗，判断单击的是不是item
        if (!b && onSingleTapUpInNoItemListener != null) {
            int position = pointToPosition((int) e.getX(), (int) e.getY());
            // pointToPosition returns a negative value when the point hits no row.
            if (position < 0) {
                // 单击不是item
                onSingleTapUpInNoItemListener.onSingleTapUpInNoItem(e);
            }
        }
        return b;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // GestureDetector reports distanceY as previous minus current position, so dragging the
        // finger down gives a negative value. For example, a 30 px pull at the top adds -10 to
        // scrollY.
        boolean atTop = isAtTop();
        boolean atBottom = isAtBottom();
        if (atTop && atBottom) {
            // nothing can be scrolled
            scrollY += distanceY / SPEED;
        } else if (atTop && distanceY < 0 || scrollY < 0) {
            // reach top, pulling down
            scrollY += distanceY / SPEED;
            if (scrollY > 0) {
                scrollY = 0;
            }
        } else if ((atBottom && distanceY > 0) || scrollY > 0) {
            // reach bottom, pulling up
            scrollY += distanceY / SPEED;
            if (scrollY < 0) {
                scrollY = 0;
            }
        } else {
            // Not at an edge and no offset: return false so ListView scrolls normally.
            return false;
        }

        // Stops any bounce in progress so it does not overwrite the dragged offset.
        mScroller.abortAnimation();
        onOverScrolled(0, (int) scrollY, false, false);
        if (!isVerticalScrollBarEnabled()) {
            invalidate();
        }

        // Once the offset exceeds 3 px in either direction, ancestors may no longer intercept the
        // gesture.
        if (Math.abs(scrollY) > SPEED) {
            // if overscroll, disallow parent's touch event
            // otherwise, we don't do anything else
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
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
        // A new touch halts the bounce, leaving scrollY where the animation stopped.
        mScroller.abortAnimation();
        return false;
    }

    /**
     * override this to change how the top is detected
     *
     * @return true if it reached the top
     */
    protected boolean isAtTop() {
        // True only when the first child (the blank header at position 0) is visible with its top
        // at or below the top padding. With no children laid out, it is false.
        return getChildCount() > 0 && getFirstVisiblePosition() == 0 && getChildAt(0).getTop() - getPaddingTop() >= 0;
    }

    /**
     * override this to change how the bottom is detected
     *
     * @return true if it reached the bottom
     */
    protected boolean isAtBottom() {
        // True only when the last position is visible and its bottom plus the bottom padding fits
        // within the list height; false with no children.
        return getChildCount() > 0 && getLastVisiblePosition() == getCount() - 1 && getChildAt(getChildCount() - 1).getBottom() + getPaddingBottom() <= getHeight();
    }

    public AbsAdapter<?> getAbsAdapter() {
        return adapter;
    }

    /**
     * Stops the bounce and, by reflection, ends AbsListView's own fling. Any reflection failure,
     * such as no fling runnable, is silently ignored.
     */
    public void stopFling() {
        mScroller.abortAnimation();
        try {
            Field mFlingEndField = AbsListView.class.getDeclaredField("mFlingRunnable");
            mFlingEndField.setAccessible(true);
            Object flingRunnable = mFlingEndField.get(this);
            Method mFlingEndMethod = mFlingEndField.getType().getDeclaredMethod("endFling");
            mFlingEndMethod.setAccessible(true);
            mFlingEndMethod.invoke(flingRunnable);
        } catch (Exception e1) {
        }
    }

    // interface implemented
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Records the state, then lets the adapter unlock image loading for the visible adapter
        // range when idle and lock it during touch scroll or fling. Either way the event is
        // forwarded to the caller's listener.
        this.scrollState = scrollState;
        if (adapter != null && needParentOnScrollListener) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    int headCount = getHeaderViewsCount();
                    adapter.unlockloadingImageThread(getFirstVisiblePosition() - headCount, getLastVisiblePosition() - headCount);
                    break;
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    adapter.lockLoadingImageThreadWhenScrolling();
                    break;
                case OnScrollListener.SCROLL_STATE_FLING:
                    adapter.lockLoadingImageThreadWhenScrolling();
                    break;
            }
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        // An AbsAdapter goes to the typed overload so the observer is registered. Any other
        // adapter unregisters the observer from a previous AbsAdapter and clears the field.
        if (adapter instanceof AbsAdapter<?>) {
            setAdapter((AbsAdapter<?>) adapter);
        } else {
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(observer);
                this.adapter = null;
            }
            super.setAdapter(adapter);
        }
    }

    protected void setAdapter(AbsAdapter<?> adapter) {
        // The old adapter is unregistered first so it no longer drives this list. The empty view
        // is re-evaluated only on the adapter's next change notification or in setEmptyView.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Stored instead of set on the View, so clicks are raised from onSingleTapUp rather than
        // View's own click handling.
        this.onClickListener = l;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Only stored; init made this view the real listener, which forwards to this one.
        this.onScrollListener = l;
    }

    public void setOnSingleTapUpListener(OnSingleTapUpListener onSingleTapUpListener) {
        this.onSingleTapUpListener = onSingleTapUpListener;
    }

    public void setOnSingleTapUpInNoItemListener(OnSingleTapUpInNoItemListener onSingleTapUpInNoItemListener) {
        this.onSingleTapUpInNoItemListener = onSingleTapUpInNoItemListener;
    }

    public void setNeedParentOnScrollListener(boolean b) {
        // When false, adapter image-loading lock and unlock are skipped, but the caller's scroll
        // listener is still called.
        this.needParentOnScrollListener = b;
    }

    public interface OnSingleTapUpInNoItemListener {

        /**
         * 点击Item外的回调
         */
        boolean onSingleTapUpInNoItem(MotionEvent ev);
    }

    public interface OnSingleTapUpListener {
        boolean onSingleTapUp(MotionEvent ev);
    }

    public int getBlankHeaderHeight() {
        return blankHeaderHeight;
    }

    @Override
    public void setBlankHeaderHeight(int blankHeadHeight) {
        // Updates the padding immediately; the empty view's height picks up the change on the next
        // onSizeChanged.
        this.blankHeaderHeight = blankHeadHeight;
        if (blankHeader != null) {
            blankHeader.setPadding(0, blankHeadHeight, 0, 0);
        }
    }

    public int getBlankFooterHeight() {
        return blankFooterHeight;
    }

    public void setBlankFooterHeight(int blankFooterHeight) {
        this.blankFooterHeight = blankFooterHeight;
        // The footer is created and added, not selectable, on the first call, even for a height of
        // 0.
        if (blankFooter == null) {
            blankFooter = new FrameLayout(getContext());
            addFooterView(blankFooter);
        }
        blankFooter.setPadding(0, blankFooterHeight, 0, 0);
    }

    public void setMaxHeight(int max_height) {
        // Only stores the cap; it takes effect on the next onSizeChanged.
        this.max_height = max_height;
        invalidate();
    }

    public int getScrollState() {
        return scrollState;
    }

    private void showEmptyView() {
        if (emptyView != null && !isEmptyViewShown) {
            if (emptyView.getLayoutParams() == null) {
                // Before the first layout the height is 0, so sizing waits for a pre-draw pass
                // with a nonzero height. Returning false there cancels that frame so it is redrawn
                // with the new layout params. The header is added immediately either way.
                if (getHeight() == 0) {
                    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (getHeight() != 0) {
                                getViewTreeObserver().removeOnPreDrawListener(this);
                                emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getHeight() - blankHeaderHeight - blankFooterHeight));
                                return false;
                            }
                            return true;
                        }
                    });
                } else {
                    emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getHeight() - blankHeaderHeight - blankFooterHeight));
                }
            }
            addHeaderView(emptyView);
            isEmptyViewShown = true;
        }
    }

    private void hideEmptyView() {
        if (emptyView != null && isEmptyViewShown) {
            // removeHeaderView is the inherited one; the flag is cleared so showEmptyView can add
            // the view again.
            removeHeaderView(emptyView);
            isEmptyViewShown = false;
        }
    }

    @Override
    public void setEmptyView(View emptyView) {
        // ListView's own empty-view handling is not used; the view lives inside the list as a
        // header. Passing the current view again does nothing. The old view is hidden before the
        // new one is shown when there is no data.
        if (this.emptyView != emptyView) {
            hideEmptyView();
            this.emptyView = emptyView;
            if (adapter == null || adapter.isEmpty()) {
                showEmptyView();
            }
        }
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }

}
