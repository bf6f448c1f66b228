/*
 * Wraps the adapter so each row is a MenuRow: the adapter's view plus a strip of buttons laid out
 * just past the row's edge, revealed by scrolling the row. dispatchTouchEvent records the touched
 * row on each down. onInterceptTouchEvent and onTouchEvent then share startSwipe to decide when a
 * sideways drag becomes a swipe, and scroll the row with the finger. On release the row snaps open
 * or shut. mOpenRow tracks the single open row; openMenu and closeMenu change it and notify the
 * state listener, and getView clears it silently when the open row is recycled.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows carry a menu built by the SwipeMenuCreator. A horizontal swipe on a row
 * slides its menu open (from the right with direction 1, from the left with -1); a tap on a menu
 * button calls the OnMenuItemClickListener, and the menu closes unless the listener returns true.
 * Touching another row closes an open menu.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnMenuStateChangeListener {
		void onMenuOpen(int position);

		void onMenuClose(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnMenuStateChangeListener mOnMenuStateChangeListener;
	/**
	 * Either 1 or -1. It multiplies menuWidth to give the fully open scroll offset.
	 */
	private int mDirection = 1;
	private int mTouchSlop;
	private float mDownX, mDownY;
	/**
	 * The row's scroll at the down event, so dragging an open row continues from its open offset.
	 */
	private int mStartScroll;
	private boolean mSwiping;
	/**
	 * Row under the latest down, or null when the touch is not on a MenuRow.
	 */
	private MenuRow mTouchRow;
	/**
	 * At most one row is open at a time.
	 */
	private MenuRow mOpenRow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
		mOnMenuStateChangeListener = listener;
	}

	/** 1: the menu sits on the right and opens with a swipe to the left; -1: the other way. */
	public void setSwipeDirection(int direction) {
		// Closed first, since an open row's scroll offset has the old direction's sign.
		closeMenu();
		mDirection = direction < 0 ? -1 : 1;
		for (int i = 0; i < getChildCount(); i++) {
			// The relayout moves each row's menu strip to the new side.
			getChildAt(i).requestLayout();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The ListView only sees the wrapper, so every row it lays out is a MenuRow. Passing null
		// clears the adapter.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// Off the rows, pointToPosition gives INVALID_POSITION. getChildAt then returns null,
			// which leaves mTouchRow null.
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			View child = getChildAt(position - getFirstVisiblePosition());
			mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
			mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
			// Touching anywhere but the open row closes it before the list handles the event.
			if (mOpenRow != null && mOpenRow != mTouchRow) {
				closeMenu();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a swipe starts, the list takes over the gesture, so the row's children stop getting
		// the moves.
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (startSwipe(ev)) {
				// The scroll follows the finger: dragging 60px left from scroll 0 gives 60, which
				// swipeTo then clamps.
				mTouchRow.swipeTo(mStartScroll + (int) (mDownX - ev.getX()));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// mTouchRow is non-null here, because startSwipe only sets mSwiping for a touched row.
			if (mSwiping) {
				mSwiping = false;
				// Past half the menu width the row opens: with a 200px menu, releasing at scroll
				// 120 opens it and releasing at 80 does not.
				if (Math.abs(mTouchRow.getScrollX()) > mTouchRow.menuWidth() / 2) {
					openMenu(mTouchRow);
				} else if (mTouchRow == mOpenRow) {
					closeMenu();
				} else {
					mTouchRow.swipeTo(0);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** True once the finger has moved further sideways than up or down on a row with a menu. */
	private boolean startSwipe(MotionEvent ev) {
		// Rows whose menu has zero width never start a swipe, so their touches stay with the list.
		if (!mSwiping && mTouchRow != null && mTouchRow.menuWidth() > 0) {
			float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
			// The move must exceed the touch slop sideways and be more sideways than vertical, so
			// a move of 20px right and 30px down stays a scroll.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				mSwiping = true;
				// The list's own press and long-press end here.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		return mSwiping;
	}

	private void openMenu(MenuRow row) {
		// Direction 1 scrolls to +menuWidth, bringing the strip in from the right. Direction -1
		// scrolls to the negative offset for the left strip.
		row.swipeTo(mDirection * row.menuWidth());
		mOpenRow = row;
		if (mOnMenuStateChangeListener != null) {
			mOnMenuStateChangeListener.onMenuOpen(row.position);
		}
	}

	private void closeMenu() {
		if (mOpenRow == null) {
			return;
		}
		MenuRow row = mOpenRow;
		// Cleared before the callback, so the listener sees no open row and a nested closeMenu
		// returns at once.
		mOpenRow = null;
		row.swipeTo(0);
		if (mOnMenuStateChangeListener != null) {
			mOnMenuStateChangeListener.onMenuClose(row.position);
		}
	}

	/** A row: the adapter's view, with the menu buttons laid out beside it, out of sight until swiped. */
	private class MenuRow extends ViewGroup {
		/**
		 * Null until the first setContent. onMeasure and onLayout need it set, and getView sets it
		 * before returning the row.
		 */
		View content;
		final LinearLayout menuView;
		final SwipeMenu menu;
		int position;

		MenuRow(Context context) {
			super(context);
			menu = new SwipeMenu(context);
			// The creator runs once per new row view, without a position, so every row gets the
			// same buttons. Rows built before setMenuCreator have none.
			if (mMenuCreator != null) {
				mMenuCreator.create(menu);
			}
			menuView = new LinearLayout(context);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView button = new TextView(context);
				button.setText(item.getTitle());
				button.setTextColor(item.getTitleColor());
				// A size of 0 keeps the TextView's default size.
				if (item.getTitleSize() > 0) {
					button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
				button.setGravity(Gravity.CENTER);
				button.setBackgroundDrawable(item.getBackground());
				final int index = i;
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is read at tap time, so it is the row's current adapter
						// position even after recycling.
						boolean keepOpen = mOnMenuItemClickListener != null
								&& mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
						// Returning true from the listener keeps the menu open.
						if (!keepOpen) {
							closeMenu();
						}
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
		}

		void setContent(View view) {
			// The content is replaced only when the adapter returns a different view. Index 0 puts
			// it under the menu strip in drawing order.
			if (content != view) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				addView(view, 0);
			}
		}

		/**
		 * Sum of the item widths. It is 0 when the creator added nothing, which disables swiping
		 * for the row.
		 */
		int menuWidth() {
			int width = 0;
			for (SwipeMenuItem item : menu.getMenuItems()) {
				width += item.getWidth();
			}
			return width;
		}

		/** Scrolls the row by x px, kept between closed and fully open. */
		void swipeTo(int x) {
			int open = mDirection * menuWidth();
			// Clamped to 0..open for direction 1, or open..0 for -1. With a 200px menu and
			// direction 1, 250 becomes 200 and -30 becomes 0.
			scrollTo(Math.max(Math.min(x, Math.max(0, open)), Math.min(0, open)), 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The content takes the list's full width. The row is as high as the content, and the
			// menu strip is forced to that height.
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l, height = b - t;
			content.layout(0, 0, width, height);
			// The strip starts just past the right edge, or ends at the left edge, so it is hidden
			// at scroll 0 and fully shown at scroll direction × menuWidth.
			int left = mDirection > 0 ? width : -menuWidth();
			menuView.layout(left, 0, left + menuWidth(), height);
		}
	}

	/** Hands the list the adapter's rows, each wrapped in a MenuRow. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are ones this method returned, so the cast holds.
			MenuRow row = (MenuRow) convertView;
			if (row == null) {
				row = new MenuRow(getContext());
			} else if (row == mOpenRow) {
				// A recycled open row now shows another item, so it is forgotten without a close
				// callback and its scroll is reset below.
				mOpenRow = null;
			}
			row.scrollTo(0, 0);
			row.position = position;
			// The row's previous content is offered to the wrapped adapter as its convertView.
			row.setContent(mAdapter.getView(position, row.content, parent));
			return row;
		}

		/**
		 * This and the methods below pass straight to the wrapped adapter, so enabled state, ids
		 * and view types are the adapter's own.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
