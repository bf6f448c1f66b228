/*
 * Tests the home tab of MainActivity against a local ApiServer: adverts and hot products opening
 * their screens, the unread dot after a refresh while logged in, and hot products surviving a
 * failed reload. Each test polls the view tree for server-driven content, and hotRows reads the
 * product rows out of productlay, skipping the lines between them. Taps are checked through the
 * intent read with getNextStartedActivity; in the failure test that intent is handed back as a
 * cancelled result to set off the reload.
 */
package com.fenvoro.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.MainFragment;
import com.fenvoro.R;
import com.fenvoro.common.CacheManager;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.FundDetailActivity;
import com.fenvoro.ui.PromotionH5Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 1: the home tab shows the server's adverts and hot products, and each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The hot-product rows of the home page (HotProductListLay puts a split line after each). */
	static List<View> hotRows(MainActivity main) {
		// Rows are the even children of productlay's first child: with a line after each row, four
		// products make eight children and i takes 0, 2, 4 and 6.
		ViewGroup rows = (ViewGroup) ((ViewGroup) main.findViewById(R.id.productlay)).getChildAt(0);
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < rows.getChildCount(); i += 2) {
			out.add(rows.getChildAt(i).findViewById(R.id.main_product_lay));
		}
		return out;
	}

	@Test
	public void homeShowsAdvertsAndHotProductsThatOpenTheirScreens() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Four hot rows and three banner dots show that both the product and the advert answers
		// have been laid out.
		AppTestSupport.waitUntil(() -> hotRows(main).size() == 4
				&& ((ViewGroup) main.findViewById(R.id.bottom_points)).getChildCount() == 3);

		List<String> codes = new ArrayList<String>();
		for (View row : hotRows(main)) {
			codes.add(((TextView) row.findViewById(R.id.txtStockCode)).getText().toString());
		}
		// The order is checked too, not just the set of codes.
		assertEquals(Arrays.asList(ApiServer.FUND_CODE, ApiServer.BOND_FUND_CODE, "510303", ApiServer.MONEY_FUND_CODE),
				codes);

		// The page on screen is the child whose left edge equals the pager's scroll offset; the
		// loop keeps the last child that matches.
		ViewPager banner = (ViewPager) main.findViewById(R.id.jazzy_pager);
		View shown = null;
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				shown = banner.getChildAt(i);
			}
		}
		AppTestSupport.tap(shown);
		Intent h5 = shadowOf(main).getNextStartedActivity();
		assertEquals(PromotionH5Activity.class.getName(), h5.getComponent().getClassName());
		assertEquals("新手专享 年化9.8%", h5.getStringExtra("Title"));

		AppTestSupport.tap(hotRows(main).get(0));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(FundDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("FundType", 0));
		assertEquals(ApiServer.FUND_CODE, detail.getStringExtra("FundCode"));
	}

	@Test
	public void refreshWhileLoggedInShowsTheUnreadDot() {
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Hidden at first even though the user is logged in, so a visible dot later comes from the
		// refresh.
		assertEquals(View.GONE, main.findViewById(R.id.main_unRead).getVisibility());

		// What the refresh container calls when the page is pulled down.
		((MainFragment) main.getSupportFragmentManager().findFragmentByTag("100")).onHeaderRefresh(null);
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.main_unRead).getVisibility() == View.VISIBLE);
	}

	@Test
	public void hotProductsStayWhenTheirReloadFails() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for all the home page asks for at start (adverts and their images, hot products,
		// rates), so that the failure below meets the reload and nothing else.
		AppTestSupport.waitUntil(() -> hotRows(main).size() == 4
				&& ((ViewGroup) main.findViewById(R.id.bottom_points)).getChildCount() == 3
				&& imageLoaded(server, "banner1") && imageLoaded(server, "banner2")
				&& imageLoaded(server, "banner3") && imageLoaded(server, "bar1")
				&& !CacheManager.getStringValue(CacheManager.TJB_rate, "").isEmpty());

		AppTestSupport.tap(hotRows(main).get(0));
		Intent detail = shadowOf(main).getNextStartedActivity();
		// The next request gets status 500; it is set after the tap, so only the reload meets it.
		server.failNext(500);
		// Back from the product, the home page reloads its hot products, and that reload fails.
		shadowOf(main).receiveResult(detail, Activity.RESULT_CANCELED, null);
		// The failure is seen through the app's standard error toast, read from its string
		// resources.
		AppTestSupport.waitUntil(() -> main.getString(R.string.MSG_ERRORMESSAGE_003)
				.equals(ShadowToast.getTextOfLatestToast()));

		// After the failed reload, the product layout must still be visible with its four rows.
		assertEquals(View.VISIBLE, main.findViewById(R.id.productlay).getVisibility());
		assertEquals(4, hotRows(main).size());
	}

	private static boolean imageLoaded(ApiServer server, String name) {
		// Memory-cache keys start with the image URL and may carry a suffix, so a prefix match
		// counts the image as loaded.
		for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
			if (key.startsWith(server.baseUrl() + "img/" + name + ".png")) {
				return true;
			}
		}
		return false;
	}
}
