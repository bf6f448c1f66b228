/*
 * Gives a WebView rubber-band overscroll on both axes. While enabled, single-finger drags never
 * reach the WebView. Instead, a GestureDetector's onScroll moves the page through scrollTo, using
 * float offsets that may leave the content range, and onFling starts this class's OverScroller.
 * Down, pointer and multi-finger move events reach the WebView only while the page is in range,
 * which keeps pinch zoom working. On release scrollBack animates back into range, and
 * computeScroll applies the scroller's position each frame.
 */
package com.galberia.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.OverScroller;

import com.galberia.library.util.DipUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class OverScrollWebView extends WebView implements OnGestureListener {
    /**
     * Offsets including overshoot, resynced from the real scroll in onDown and after multi-finger
     * moves.
     */
    private float scrollX, scrollY;
    private GestureDetector gestureDetector;
    private static final short SPEED = 3;
    protected OverScroller mScroller;
    /**
     * How far a fling may carry past either edge, in pixels.
     */
    private int max_overscroll_distance = DipUtil.getIntDip(100);

    private boolean overScrollEnable = true;

    public OverScrollWebView(Context context) {
        super(context);
        init();
    }

    public OverScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OverScrollWebView(Context context, AttributeSet attrs,
                             int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        init();
    }

    private void init() {
        setHapticFeedbackEnabled(false);
        gestureDetector = new GestureDetector(getContext(), this);
        mScroller = new OverScroller(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (overScrollEnable) {
            gestureDetector.onTouchEvent(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    if (scrollX >= 0 && scrollX <= getMaxScrollX()
                            && scrollY >= 0 && scrollY <= getMaxScrollY())
                        super.onTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only multi-finger moves such as a pinch reach the WebView. A zoom changes
                    // the scroll, so the floats are refreshed from it.
                    if (ev.getPointerCount() > 1 && scrollX >= 0 && scrollX <= getMaxScrollX()
                            && scrollY >= 0 && scrollY <= getMaxScrollY()) {
                        super.onTouchEvent(ev);
                        scrollX = getScrollX();
                        scrollY = getScrollY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The release always reaches the WebView to close its gesture; after that a
                    // return to range may start.
                    super.onTouchEvent(ev);
                    scrollBack();
            }
            return true;
        } else return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (overScrollEnable) {
            if (mScroller.computeScrollOffset()) {
                scrollX = mScroller.getCurrX();
                scrollY = mScroller.getCurrY();
                scrollTo((int) scrollX, (int) scrollY);
                postInvalidate();
            }
        } else super.computeScroll();
    }

    private void scrollBack() {
        // Skipped while an animation runs. GestureDetector reports a fling during the same
        // ACTION_UP before scrollBack is reached, so a fling keeps the scroller busy and no return
        // starts.
        if (mScroller.isFinished()) {
            int scrollXDistance = 0;
            float scrollYDistance = 0;
            int maxX = getMaxScrollX();
            int maxY = getMaxScrollY();
            if (maxX > 0) {
                if (scrollX < 0 || scrollX > maxX) {
                    if (scrollX > maxX) scrollXDistance = (int) (maxX - scrollX);
                    else scrollXDistance = -(int) scrollX;
                }
            }
            if (scrollY < 0 || scrollY > maxY) {
                // Example: maxY 800 and scrollY 850 give -50; scrollY -30 gives +30. Horizontal
                // correction applies only when the page is wider than the view.
                if (scrollY > maxY) scrollYDistance = (int) (maxY - scrollY);
                else scrollYDistance = -(int) scrollY;
            }
            if (scrollXDistance != 0 || scrollYDistance != 0) {
                mScroller.startScroll(getScrollX(), getScrollY(), scrollXDistance, (int) scrollYDistance, 400);
                invalidate();
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch resyncs the floats with the real scroll and halts any running animation.
        scrollX = getScrollX();
        scrollY = getScrollY();
        mScroller.abortAnimation();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean needToConsume = false;
        if (e2.getPointerCount() > 1) return needToConsume;
        boolean topEdge = !canScrollVertically(-1);
        boolean bottomEdge = !canScrollVertically(1);
        if (getMaxScrollX() > 0) {
            boolean leftEdge = !canScrollHorizontally(-1);
            boolean rightEdge = !canScrollHorizontally(1);
            // At any edge, the whole drag on that axis runs at a third of the finger's speed,
            // whichever way it moves.
            if (leftEdge || rightEdge) {
                scrollX += distanceX / SPEED;
                needToConsume = true;
            } else scrollX += distanceX;
        }
        if (topEdge || bottomEdge) {
            scrollY += distanceY / SPEED;
            needToConsume = true;
        } else scrollY += distanceY;
        scrollTo((int) scrollX, (int) scrollY);
        return needToConsume;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The press is re-sent to the WebView as a cancel, so the gesture it began with
        // ACTION_DOWN ends.
        e.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e2.getPointerCount() > 1) return false;
        // Cancelling the WebView's gesture keeps its own fling from running alongside this one.
        e2.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(e2);
        int maxX = getMaxScrollX(), maxY = getMaxScrollY();
        // An axis's velocity is dropped when that axis has no range, or when the page is out of
        // range and the velocity points further out. For example, scrollX -40 with velocityX > 0
        // (finger moving right) gives 0.
        if (velocityX == 0 || maxX == 0
                || (scrollX < 0 && velocityX > 0)
                || (scrollX > maxX && velocityX < 0))
            velocityX = 0;
        if (velocityY == 0
                || (scrollY < 0 && velocityY > 0)
                || (scrollY > maxY && velocityY < 0))
            velocityY = 0;
        if (velocityX != 0 || velocityY != 0) {
            // Velocities are negated to turn finger direction into scroll direction. The fling
            // stays within 0 to max, plus max_overscroll_distance on each side.
            mScroller.fling(getScrollX(), getScrollY(), (int) -velocityX,
                    (int) -velocityY, 0, maxX, 0, maxY, max_overscroll_distance,
                    max_overscroll_distance);
            invalidate();
        }
        return true;
    }

    // WebView.getContentWidth() is hidden, so it is called through reflection
    private int getContentWidth_2() {
        // On any failure it returns 0, which makes getMaxScrollX 0 and turns off horizontal
        // overshoot and flinging.
        int i = 0;
        try {
            Method m = WebView.class.getDeclaredMethod("getContentWidth");
            m.setAccessible(true);
            i = (int) m.invoke(this);
        } catch (InvocationTargetException e) {
            e.getTargetException().printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return i;
    }

    private int getMaxScrollX() {
        // The content width is scaled by getScale: 400 at scale 2.0 in a 720 px view gives 800 -
        // 720 = 80. Negative results become 0.
        int i = (int) (getContentWidth_2() * getScale() - getWidth());
        if (i < 0) i = 0;
        return i;
    }

    private int getMaxScrollY() {
        int i = (int) (getContentHeight() * getScale() - getHeight());
        if (i < 0) i = 0;
        return i;
    }

    public void setOverScrollEnable(boolean b) {
        // False hands every touch and computeScroll back to the WebView.
        overScrollEnable = b;
    }

}
