/*
 * Adds a pull-to-refresh header to an over-scrolling expandable list. Pulling past the top turns
 * into header height, and each move compares that height with the header's measured full height to
 * flip the arrow between the pull and release states. Lifting the finger either starts a refresh,
 * which notifies the listener once, or scrolls the header shut through the inherited scroller. A
 * caller ends a refresh with refreshComplete, which resets the header and posts this view as a
 * Runnable so the closing scroll runs later on the UI thread.
 */
package com.galberia.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galberia.library.R;
import com.galberia.library.interfaces.Refreshable;
import com.galberia.library.listener.OnRefreshListener;
import com.galberia.library.util.ViewUtil;

public class ReFreshOverScrollExpandableListView extends OverScrollExpandableListView implements
        Runnable, Refreshable {

    /**
     * Header states; the values only need to differ. Pull becomes release when the header is fully
     * exposed, release becomes refreshing on finger lift, and refreshComplete returns to pull.
     */
    private static final int STATE_PULL_TO_REFRESH = 2;
    private static final int STATE_RELEASE_TO_REFRESH = 3;
    private static final int STATE_REFRESHING = 4;
    private int mHeaderState = STATE_PULL_TO_REFRESH;

    /**
     * Static, so every instance shares these two animations; setFillAfter keeps the arrow at its
     * end angle after each 250 ms turn.
     */
    private static RotateAnimation mFlipAnimation;
    private static RotateAnimation mReverseFlipAnimation;

    static {
        if (mFlipAnimation == null) {
            mFlipAnimation = new RotateAnimation(0, -180,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mFlipAnimation.setInterpolator(new LinearInterpolator());
            mFlipAnimation.setDuration(250);
            mFlipAnimation.setFillAfter(true);
        }

        if (mReverseFlipAnimation == null) {
            mReverseFlipAnimation = new RotateAnimation(-180, 0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
            mReverseFlipAnimation.setDuration(250);
            mReverseFlipAnimation.setFillAfter(true);
        }
    }

    private ProgressBar mHeaderProgressBar;
    private ImageView mHeaderImageView;
    private View mHeaderView;
    /**
     * Full natural height of the header content, measured once in init; it is both the release
     * threshold and the height kept open while refreshing.
     */
    private int mHeaderViewHeight;
    private OnRefreshListener mOnRefreshListener;

    private View mheaderViewParent;

    /**
     * Layout params of the header parent, fetched on the first setHeadHeight call and reused
     * afterwards.
     */
    private ViewGroup.LayoutParams params;

    public ReFreshOverScrollExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ReFreshOverScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReFreshOverScrollExpandableListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated without attaching so the list can own it through addHeaderView; the content is
        // measured before the parent is collapsed to 0, so mHeaderViewHeight holds the full height
        // while nothing is shown.
        View headerView = LayoutInflater.from(getContext()).inflate(
                R.layout.widget_refresh_header, this, false);
        mheaderViewParent = headerView
                .findViewById(R.id.pull_to_refresh_header_parent);
        mHeaderView = headerView.findViewById(R.id.pull_to_refresh_header);
        mHeaderImageView = (ImageView) mHeaderView
                .findViewById(R.id.pull_to_refresh_image);
        mHeaderProgressBar = (ProgressBar) mHeaderView
                .findViewById(R.id.pull_to_refresh_progress);
        ViewUtil.measureViewHeight(mHeaderView);
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        setHeadHeight(0);
        addHeaderView(headerView, null, false);
    }

    private void setHeadHeight(int height) {
        if (params == null) {
            params = mheaderViewParent.getLayoutParams();
        }
        // Repeated calls with an unchanged height trigger no layout pass.
        if (params.height != height) {
            params.height = height;
            mheaderViewParent.requestLayout();
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // pulling down past the top grows the header instead of scrolling the list
        if (scrollY <= 0) {
            // A negative scrollY is the pull distance: scrollY -80 makes the header 80 px tall,
            // and the superclass is told the scroll is 0 so the rows stay below the header.
            setHeadHeight(-scrollY);
            super.onOverScrolled(scrollX, 0, clampedX, clampedY);
        } else {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
        // Forwards the visible range to onScroll after each over-scroll step, whichever branch
        // ran.
        onScroll(this, getFirstVisiblePosition(), getChildCount(), getCount());
    }

    public void setHeaderViewBackgroundResource(int resid) {
        mHeaderView.setBackgroundResource(resid);
    }

    private boolean refreshable = true;

    @Override
    protected void onMotionMove() {
        // The parent's laid-out height is the current pull distance; the state checks make each
        // flip run once per threshold crossing, and in the refreshing state neither branch
        // applies.
        int headerViewHeight = mheaderViewParent.getHeight();
        if (headerViewHeight >= mHeaderViewHeight) {
            if (mHeaderState == STATE_PULL_TO_REFRESH) {
                mHeaderImageView.startAnimation(mFlipAnimation);
                mHeaderState = STATE_RELEASE_TO_REFRESH;
            }
        } else if (mHeaderState == STATE_RELEASE_TO_REFRESH) {
            mHeaderImageView.startAnimation(mReverseFlipAnimation);
            mHeaderState = STATE_PULL_TO_REFRESH;
        }
    }

    @Override
    protected final void onMotionUp(int currentY) {
        // Stops any running scroll so the new one starts from currentY.
        mScroller.abortAnimation();
        // while refreshing, scroll back only until the header is fully shown
        if (currentY < -mHeaderViewHeight && headerRefreshing()) {
            // Header height 100, currentY -250: the scroll moves by 150 and stops at -100, leaving
            // the header open. headerRefreshing is only evaluated once the pull passes the header
            // height, because && short-circuits.
            mScroller.startScroll(0, currentY, 0, -currentY - mHeaderViewHeight, 400);
        } else {
            // Scrolls fully back to 0 and closes the header; currentY -60 scrolls by +60.
            mScroller.startScroll(0, currentY, 0, -currentY, 400);
        }
    }

    /**
     * Returns true when a refresh is running or has just begun. It begins one only when refreshing
     * is enabled and the state is release, swapping the arrow for the progress bar and notifying
     * the listener.
     */
    private boolean headerRefreshing() {
        if (refreshable && mHeaderState == STATE_RELEASE_TO_REFRESH) {
            mHeaderState = STATE_REFRESHING;
            mHeaderImageView.clearAnimation();
            mHeaderImageView.setVisibility(View.INVISIBLE);
            mHeaderProgressBar.setVisibility(View.VISIBLE);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onHeaderRefresh(this);
            }
        } else if (mHeaderState != STATE_REFRESHING) {
            return false;
        }

        return true;
    }

    private void onHeaderRefreshComplete() {
        // Skips closing while the finger is still down or when the list is not pulled above the
        // top; the float scrollY is truncated to int for the scroll.
        if (!inTouch && scrollY < 0) {
            mScroller.abortAnimation();
            mScroller.startScroll(0, (int) scrollY, 0, -(int) scrollY, 400);
            invalidate();
        }
    }

    /**
     * Calls the listener directly without changing state or showing the progress bar, so a later
     * refreshComplete returns false unless a pull had already started a refresh.
     */
    public final void refresh() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onHeaderRefresh(this);
        }
    }

    @Override
    public final boolean refreshComplete() {
        // Acts only while refreshing, so a second call returns false. Posting defers the closing
        // scroll until after the current message.
        if (mHeaderState == STATE_REFRESHING) {
            mHeaderImageView.setVisibility(View.VISIBLE);
            mHeaderProgressBar.setVisibility(View.INVISIBLE);
            mHeaderState = STATE_PULL_TO_REFRESH;
            if (mScroller != null) {
                post(this);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void run() {
        // Runnable entry reached through the post in refreshComplete.
        onHeaderRefreshComplete();
    }

    public void setRefreshable(boolean refreshable) {
        // When disabled, a pull can no longer enter the refreshing state, but a refresh already
        // running is still reported as running by headerRefreshing.
        this.refreshable = refreshable;
        mHeaderView.setVisibility(refreshable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }
}
