/*
 * Drives the paging list and the pull-to-refresh list inside a bare activity and counts how often
 * each asks its listener for work. Paging is checked through list positions and the footer views.
 * Refresh is checked through synthetic touch drags built by pull. Both tests run queued
 * main-thread work with idle before they assert, because the lists react to scrolling and touches
 * through that queue.
 */
package com.galberia.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.entity.MessageCenter;
import com.fenvoro.ui.MessageCenterAdapter;
import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.interfaces.Refreshable;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.listener.OnRefreshListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The lists' paging and refresh, driven as the list screens drive them (MessageCenterActivity). */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreListTest {
	private Activity activity;
	/**
	 * Counters that the listeners bump; each test starts from 0 because JUnit builds a new
	 * instance per test.
	 */
	private int loads;
	private int refreshes;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static List<MessageCenter> page(int size) {
		List<MessageCenter> list = new ArrayList<MessageCenter>();
		for (int i = 0; i < size; i++) {
			MessageCenter m = new MessageCenter();
			m.title = "消息" + i;
			list.add(m);
		}
		return list;
	}

	/**
	 * Runs every task queued on the main looper, so that layout and scroll work the lists posted
	 * have happened before an assert.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pagingAsksOncePerPageUntilTheLastPage() {
		LoadMoreOverScrollListView list = new LoadMoreOverScrollListView(activity);
		activity.setContentView(list);
		list.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(LoadMoreable loadMoreable) {
				loads++;
			}
		});
		MessageCenterAdapter adapter = new MessageCenterAdapter();
		list.setAdapter(adapter);
		adapter.setList(page(3));
		list.setHasMore(true);
		// The three rows leave the footer on screen, so the test expects one request without any
		// scrolling.
		idle();
		assertEquals(1, loads);

		// Still loading: reaching the end again asks nothing.
		list.onScroll(list, 0, list.getChildCount(), list.getCount());
		assertEquals(1, loads);

		// Thirteen rows push the footer off screen, so completing the load alone must not ask
		// again (loads stays 1).
		adapter.addAll(page(10));
		list.setHasMore(true);
		list.loadMoreComplete();
		idle();
		assertEquals(1, loads);
		// Selecting the row before the footer brings the end into view, which gives the second
		// request.
		list.setSelection(list.getCount() - 2);
		idle();
		assertEquals(2, loads);

		adapter.addAll(page(1));
		// With hasMore false, reaching the end again asks nothing. The footer switches to its end
		// text and hides its progress view.
		list.setHasMore(false);
		list.loadMoreComplete();
		list.setSelection(list.getCount() - 2);
		idle();
		assertEquals(2, loads);
		assertEquals("已无更多数据", ((TextView) list.findViewById(android.R.id.text1)).getText().toString());
		assertEquals(View.GONE, list.findViewById(android.R.id.progress).getVisibility());
	}

	@Test
	public void pullPastTheHeaderRefreshesOnceUntilComplete() {
		ReFreshListView list = new ReFreshListView(activity);
		activity.setContentView(list);
		list.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onHeaderRefresh(Refreshable refreshlayout) {
				refreshes++;
			}
		});
		MessageCenterAdapter adapter = new MessageCenterAdapter();
		list.setAdapter(adapter);
		adapter.setList(page(2));
		idle();
		// It is not refreshing yet, so there is nothing to complete.
		assertFalse(list.refreshComplete());

		// A pull shorter than the header springs back without refreshing.
		pull(list, 60);
		assertEquals(0, refreshes);

		// 400 px is past the header, so letting go starts exactly one refresh and shows its
		// progress view.
		pull(list, 400);
		assertEquals(1, refreshes);
		assertEquals(View.VISIBLE, list.findViewById(R.id.pull_to_refresh_progress).getVisibility());
		// Pulling again while it refreshes asks nothing more.
		pull(list, 400);
		assertEquals(1, refreshes);

		// The first call ends the refresh and returns true. A second call finds none running and
		// returns false.
		assertTrue(list.refreshComplete());
		assertFalse(list.refreshComplete());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.pull_to_refresh_progress).getVisibility());
	}

	/** Drags down from the top by dy px in steps and lets go. */
	private static void pull(View list, int dy) {
		// For dy 60 the moves go to y 30, 50 and 70, each timed t + y, and the release is at y 70.
		// The idle after each move lets the list handle it before the next one.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 10 + dy; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
			idle();
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + dy + 20, MotionEvent.ACTION_UP, 100, 10 + dy, 0));
		idle();
	}
}
