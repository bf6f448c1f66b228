/*
 * Adds a pull-to-refresh header to an over-scrolling list, with header height set through
 * setHeadHeight, which overrides an inherited method. Each finger move compares the exposed header
 * height with the measured full height and flips the arrow between pull and release states. On
 * finger lift a pull in the release state starts a refresh and keeps the header open; otherwise
 * the inherited scroller closes it. refreshComplete restores the arrow and posts this view as a
 * Runnable, which later scrolls the header shut if the finger is up.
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

public class ReFreshOverScrollListView extends OverScrollListView implements
        Runnable, Refreshable {

    /**
     * Header states; the values only need to differ. Release is reached at full header height and
     * refreshing on finger lift, and refreshComplete returns to pull.
     */
    private static final int STATE_PULL_TO_REFRESH = 2;
    private static final int STATE_RELEASE_TO_REFRESH = 3;
    private static final int STATE_REFRESHING = 4;
    private int mHeaderState = STATE_PULL_TO_REFRESH;

    /**
     * Shared by every instance; setFillAfter keeps the arrow at its end angle after each 250 ms
     * turn.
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
     * Full header content height, measured once; it is the release threshold and the height kept
     * open while refreshing.
     */
    private int mHeaderViewHeight;
    private OnRefreshListener mOnRefreshListener;

    private View mheaderViewParent;

    public ReFreshOverScrollListView(Context context) {
        super(context);
        init();
    }

    public ReFreshOverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReFreshOverScrollListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Passes blankHeadHeight to the superclass; the refresh header is still added by init.
     */
    public ReFreshOverScrollListView(Context context, int blankHeadHeight) {
        super(context, blankHeadHeight);
        init();
    }

    private void init() {
        // Inflated unattached so addHeaderView can add it as a non-selectable header; measuring
        // before collapsing the parent to 0 keeps the full height in mHeaderViewHeight.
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

    /**
     * Layout params of the header parent, fetched on first use and reused.
     */
    private ViewGroup.LayoutParams params;

    @Override
    protected final boolean setHeadHeight(int height) {
        if (params == null) {
            params = mheaderViewParent.getLayoutParams();
        }
        // Unchanged heights skip requestLayout, so repeated calls cost no layout pass.
        if (params.height != height) {
            params.height = height;
            mheaderViewParent.requestLayout();
            return true;
        }
        return true;
    }

    @Override
    public final void setDividerHeight(int height) {
        // Only delegates; final stops subclasses from overriding it.
        super.setDividerHeight(height);
    }

    public void setHeaderViewBackgroundResource(int resid) {
        mHeaderView.setBackgroundResource(resid);
    }

    private boolean refreshable = true;

    @Override
    protected final void onMotionMove() {
        // The parent's height is the current pull distance; the state checks make each flip run
        // once per crossing, and while refreshing nothing changes.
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
            // Header height 100, currentY -250: the scroll moves by 150 and stops at -100, keeping
            // the header open. headerRefreshing runs only past the threshold, because &&
            // short-circuits.
            mScroller.startScroll(0, currentY, 0, -currentY - mHeaderViewHeight, 400);
        } else {
            // Scrolls fully back to 0; currentY -60 scrolls by +60.
            mScroller.startScroll(0, currentY, 0, -currentY, 400);
        }
        // Requests a redraw after starting the scroll, as onHeaderRefreshComplete also does.
        invalidate();
    }

    /**
     * True when a refresh is running or just begun. It begins one only if enabled and in the
     * release state, showing the progress bar in place of the arrow and notifying the listener.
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
        // Leaves the header alone while the finger is down or the list is not pulled above the
        // top; the float scrollY is truncated to int.
        if (!inTouch && scrollY < 0) {
            mScroller.abortAnimation();
            mScroller.startScroll(0, (int) scrollY, 0, -(int) scrollY, 400);
            invalidate();
        }
    }

    /**
     * Notifies the listener without entering the refreshing state, so refreshComplete afterwards
     * returns false unless a pull had already started one.
     */
    public final void refresh() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onHeaderRefresh(this);
        }
    }

    @Override
    public final boolean refreshComplete() {
        // Only ends an active refresh, so a second call returns false; posting defers the closing
        // scroll.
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
        // When disabled, pulls no longer start a refresh, but one already running stays reported
        // as running.
        this.refreshable = refreshable;
        mHeaderView.setVisibility(refreshable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }
}
