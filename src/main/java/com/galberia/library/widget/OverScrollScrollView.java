/*
 * Lets a ScrollView be dragged past its top and bottom with resistance and spring back on release.
 * A GestureDetector's onScroll, onFling and onDown keep a float scrollY that holds the offset plus
 * any overshoot, and apply it through onOverScrolled. Meanwhile overScrollBy blocks ScrollView's
 * own dragging. One OverScroller runs both flings and the return animation from scrollBack.
 * computeScroll advances it each frame and retries scrollBack whenever it is idle and no finger is
 * down.
 */
package com.galberia.library.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.galberia.library.interfaces.ListSaveInstanceStateInterface;
import com.galberia.library.listener.OnScrollListener;
import com.galberia.library.util.DipUtil;

public final class OverScrollScrollView extends ScrollView implements OnGestureListener, ListSaveInstanceStateInterface {

    private GestureDetector gestureDetector;
    /**
     * Offset including overshoot: negative above the top, beyond content height minus view height
     * past the bottom. It is a float so that one-third drag steps are not lost between events.
     */
    private float scrollY;
    private OverScroller mScroller;
    private boolean isTouching;
    /**
     * Divides the drag distance while out of range, so overshoot follows the finger at a third of
     * its speed.
     */
    private static final short SPEED = 3;
    private OnScrollListener onScrollListener;

    public OverScrollScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OverScrollScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverScrollScrollView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setFadingEdgeLength(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        gestureDetector = new GestureDetector(getContext(), this);
        mScroller = new OverScroller(getContext());
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Touch-driven calls return true without moving, so only onScroll positions the view
        // during a drag. Other calls keep the default but may overshoot by a third of the view
        // height.
        return isTouchEvent || super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, getHeight() / 3, isTouchEvent);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != onScrollListener)
            onScrollListener.onScroll(this, l, t, oldl, oldt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Feeds the gesture detector even when a child receives the touches, so drags that start
        // on a child still stretch the view.
        onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // If a return animation starts, the release is consumed here and ScrollView never
                // sees it.
                if (scrollBack())
                    return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Returns whether a 400 ms return was started. Above the top it runs to 0: scrollY -60 gives
     * startScroll(0, -60, 0, 60). Past the bottom it runs to content minus view height: content
     * 1000, view 600 and scrollY 450 give 1000 - 600 - 450 = -50, ending at 400. If the content
     * fits in the view, any positive offset returns to 0.
     */
    protected boolean scrollBack() {
        boolean b = false;
        if (getChildCount() > 0) {
            if (scrollY < 0) {
                mScroller.startScroll(0, (int) scrollY, 0, -(int) scrollY, 400);
                invalidate();
                b = true;
            } else if (scrollY > 0) {
                int scrollViewHeight = getHeight();
                int scrollContentHeight = getChildAt(0).getHeight();
                if (scrollContentHeight > scrollViewHeight) {
                    if (scrollY + scrollViewHeight > scrollContentHeight) {
                        mScroller.startScroll(0, (int) scrollY, 0, scrollContentHeight - scrollViewHeight - (int) scrollY, 400);
                        invalidate();
                        b = true;
                    }
                } else {
                    mScroller.startScroll(0, (int) scrollY, 0, -(int) scrollY, 400);
                    invalidate();
                    b = true;
                }
            }
        }
        return b;
    }

    @Override
    public void computeScroll() {
        // Once the scroller stops, scrollBack invalidates only when it starts a return, so the
        // frame cycle ends as soon as the offset is in range.
        if (mScroller.computeScrollOffset()) {
            scrollY = mScroller.getCurrY();
            onOverScrolled(0, (int) scrollY, false, false);
            postInvalidate();
        } else if (!isTouching) scrollBack();
    }

    private boolean isAtTop() {
        return !canScrollVertically(-1);
    }

    private boolean isAtBottom() {
        return !canScrollVertically(1);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e1) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (getChildCount() == 0) return false;
        boolean isAtTop = isAtTop(), isAtBottom = isAtBottom();
        int scrollContentHeight = getChildAt(0).getHeight();
        int scrollViewHeight = getHeight();
        int maxScrollY = scrollContentHeight - scrollViewHeight;
        if (isAtTop && isAtBottom) {
            scrollY += distanceY / SPEED;
        } else {
            // distanceY is negative when the finger moves down. At or beyond an edge the step is a
            // third of the drag and clamps at that edge: scrollY -6 with distanceY 30 gives -6 +
            // 10 = 4, clamped to 0.
            if ((isAtTop && distanceY < 0) || scrollY < 0) {
                scrollY += distanceY / SPEED;
                if (scrollY > 0) scrollY = 0;
            } else if ((isAtBottom && distanceY > 0) || scrollY > maxScrollY) {
                scrollY += distanceY / SPEED;
                if (scrollY < maxScrollY) scrollY = maxScrollY;
            } else scrollY += distanceY;
        }
        onOverScrolled(0, (int) scrollY, false, false);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (getChildCount() > 0) {
            // The velocity is negated because it follows the finger while the offset moves the
            // other way. A fling that ends outside the range is brought back by computeScroll.
            int m = DipUtil.getIntDip(50);
            // 只在Y方向惯性滑动, 上下各允许越界 m 像素
            mScroller.fling(0, getScrollY(), 0, (int) -velocityY, 0, 0, -m,
                    getChildAt(0).getHeight() - getHeight() + m);
            invalidate();
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch halts any animation and resyncs scrollY with the shown offset, so the drag
        // continues from there.
        mScroller.abortAnimation();
        scrollY = getScrollY();
        return false;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

}
