/*
 * Checks the favourites and footprint screens, each opened as from the main menu, for a logged-in
 * user against the ApiServer started per test. Favourites are seeded by calling the server through
 * SocialTestSupport.call. One is then removed by a touch swipe that the touch helper sends as
 * MotionEvents, and the server's list is read again to confirm. Footprints appear after a fund's
 * basic info has been fetched, and both screens show their emptyView while they have no rows.
 */
package com.fenvoro.social;

import static com.fenvoro.social.SocialTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.CollectionActivity;
import com.fenvoro.ui.FootPrintActivity;
import com.fenvoro.ui.MainMenuAdapter;
import com.fenvoro.widget.SwipeMenuListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 24: favourites are listed and removed by a swipe; footprints list the funds viewed; empty lists say so. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds any menu screen from the intent openFromMenu makes for the given menu code.
	 */
	private static <T extends android.app.Activity> T open(Class<T> type, int menuCode) {
		return Robolectric.buildActivity(type, SocialTestSupport.openFromMenu(menuCode)).setup().get();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no modifier state, which is enough for the
		// list's own touch handling.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void swipeRemovesFavourite() throws Exception {
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		// Seeds one favourite straight on the server, so the list opens with exactly one row.
		SocialTestSupport.call(server, "favorite/v1/becomeFavorite?fundCode=" + ApiServer.FUND_CODE);
		CollectionActivity collection = open(CollectionActivity.class, MainMenuAdapter.COLLECTION);
		SwipeMenuListView list = collection.findViewById(R.id.listView);
		// The wait also needs one child view, because the touch events below need a laid-out row.
		AppTestSupport.waitUntil(() -> rows(list) == 1 && list.getChildCount() == 1);

		View row = list.getChildAt(0);
		TextView yield = row.findViewById(R.id.txtreturn_productList);
		assertTrue(yield.isShown() && yield.length() > 0);
		// y is the middle of the row, and right is 10 px inside the list's right edge.
		float y = row.getTop() + row.getHeight() / 2f, right = list.getWidth() - 10f;
		touch(list, MotionEvent.ACTION_DOWN, right, y);
		// The finger moves left by 100 px, then to 400 px in all, and lifts there. That swipe
		// leaves the row's menu open.
		touch(list, MotionEvent.ACTION_MOVE, right - 100, y);
		touch(list, MotionEvent.ACTION_MOVE, right - 400, y);
		touch(list, MotionEvent.ACTION_UP, right - 400, y);
		// The swipe has slid the row's 删除 button in under the right edge: tap it there.
		touch(list, MotionEvent.ACTION_DOWN, right, y);
		touch(list, MotionEvent.ACTION_UP, right, y);

		// The toast "删除成功" marks the end of the delete request. The list then has no rows, and the
		// server's favoriteList returns an empty items array.
		AppTestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(list));
		assertEquals(0, SocialTestSupport.call(server, "favorite/v1/favoriteList").getJSONArray("items").length());
	}

	@Test
	public void footprintListsViewedFundsAndEmptyListsSaySo() throws Exception {
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		CollectionActivity collection = open(CollectionActivity.class, MainMenuAdapter.COLLECTION);
		// A user with no favourites and no footprints sees emptyView on both screens.
		AppTestSupport.waitUntil(() -> collection.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
		FootPrintActivity footprint = open(FootPrintActivity.class, MainMenuAdapter.FOOTPRINT);
		AppTestSupport.waitUntil(() -> footprint.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

		// Viewing a fund's detail leaves a footprint.
		SocialTestSupport.call(server, "publicFund/v1/basicInfo?fundCode=" + ApiServer.FUND_CODE);
		// A new footprint screen is opened, since the one above loaded before the footprint
		// existed.
		FootPrintActivity again = open(FootPrintActivity.class, MainMenuAdapter.FOOTPRINT);
		AppTestSupport.waitUntil(() -> rows((ListView) again.findViewById(R.id.behind_list_show)) == 1);
		// Once a row is shown, emptyView is hidden again.
		assertEquals(View.GONE, again.findViewById(R.id.emptyView).getVisibility());
	}
}
