/*
 * Drives the products tab of MainActivity through its sub-tabs, each a child fragment of the
 * fragment tagged "101" that holds a ListView filled by requests. The list helper switches sub-tab
 * and returns that list. The rows and code helpers read data rows past the header and footer
 * views, and pick works the popup filter menu. The tests cover filtering the asset-management
 * list, paging the fund list until its footer goes, the empty view for a fund list with no funds,
 * and the notice dialog over the private list. Opening a product is checked from the intent each
 * row starts.
 */
package com.fenvoro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.common.CacheManager;
import com.fenvoro.fragment.ProductFragment;
import com.fenvoro.fragment.SimuFirstFragment;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.FundDetailActivity;
import com.fenvoro.ui.Xintuo_ZiguanDetailActivity;
import com.fenvoro.widget.ListEmptyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the products tab lists each kind of product, filters, pages and opens a product. */
@RunWith(RobolectricTestRunner.class)
public class ProductListJobTest {
	private ApiServer server;
	private MainActivity main;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
		// MainActivity is built and switched to the products tab before every test. The idle call
		// lets the fragment transactions run, so "101" exists by the time list() looks it up.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.tap(main.findViewById(R.id.linProduct));
		AppTestSupport.idle();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The list of the product sub-tab now shown. */
	private ListView list(int tabId, int childCode) {
		AppTestSupport.tap(main.findViewById(tabId));
		// Idling after the tap commits the child fragment for this sub-tab. Without it, the lookup
		// by childCode would find nothing.
		AppTestSupport.idle();
		Fragment products = main.getSupportFragmentManager().findFragmentByTag("101");
		Fragment child = products.getChildFragmentManager().findFragmentByTag(String.valueOf(childCode));
		return (ListView) child.getView().findViewById(R.id.list_view);
	}

	private static int rows(ListView list) {
		// Counts data rows only. For example, 10 products with one header and one footer give
		// getCount 12 and a result of 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String code(ListView list, int row) {
		// Builds a fresh row view from the adapter at the header-offset position rather than
		// reading an on-screen child, so the row need not be laid out.
		View item = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		return ((TextView) item.findViewById(R.id.txtStockCode)).getText().toString();
	}

	/** Opens a filter column of the menu and picks the entry at position (0 is 不限). */
	private static void pick(ViewGroup menu, int column, int position) {
		// Tapping the column shows a PopupWindow. The latest popup known to the application shadow
		// is that menu's, and an item click on its lv_menu picks the entry, with the position also
		// passed as the id.
		AppTestSupport.tap(menu.getChildAt(column));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.lv_menu)).performItemClick(null, position, position);
	}

	@Test
	public void assetManagementListFiltersAndOpensAProduct() {
		final ListView list = list(R.id.ziguantab, ProductFragment.ZIGUANTAG);
		// The filter menu sits two levels above the list, so it is found from the list's
		// grandparent view.
		final ViewGroup menu = (ViewGroup) ((View) list.getParent().getParent()).findViewById(R.id.menu);
		// Both the two rows and the six filter columns come from requests, so the test waits for
		// both before picking.
		AppTestSupport.waitUntil(() -> rows(list) == 2 && menu.getChildCount() == 6);

		// 认购起点 → 100万-300万: only the product starting at one million is left.
		pick(menu, 0, 1);
		AppTestSupport.waitUntil(() -> rows(list) == 1);
		assertEquals(ApiServer.ASSET_FUND_CODE, code(list, 0));
		assertEquals("100万-300万", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_menu_title)).getText());
		// 投资领域 (sent as its dictionary code) → 工商企业 leaves none, → 金融市场 brings it back.
		pick(menu, 4, 3);
		AppTestSupport.waitUntil(() -> rows(list) == 0);
		pick(menu, 4, 4);
		AppTestSupport.waitUntil(() -> rows(list) == 1);

		// The header count is the position of the first data row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(Xintuo_ZiguanDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries FundType 4 and the code of the one row left after filtering.
		assertEquals(4, detail.getIntExtra("FundType", 0));
		assertEquals(ApiServer.ASSET_FUND_CODE, detail.getStringExtra("FundCode"));
	}

	@Test
	public void fundListPagesUntilTheLastPage() {
		// With recommendAll(true) the server has funds for the fund list. The test sees 10 rows on
		// the first page and 14 after the next one.
		server.recommendAll(true);
		final ListView list = list(R.id.jijintab, ProductFragment.JIJINTAG);
		AppTestSupport.waitUntil(() -> rows(list) == 10);
		assertEquals(1, list.getFooterViewsCount());

		// Tapping the footer loads the next page. Once the last page is in, the footer is removed,
		// so the footer count goes from 1 to 0.
		AppTestSupport.tap(list.findViewById(R.id.xlistview_footer_content));
		AppTestSupport.waitUntil(() -> rows(list) == 14);
		assertEquals(0, list.getFooterViewsCount());

		// Opens the row at position 0 and checks that its code travels as FundCode.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(FundDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(code(list, 0), detail.getStringExtra("FundCode"));
	}

	@Test
	public void fundListWithoutFundsShowsTheEmptyView() {
		// With no funds from the server, the list installs a ListEmptyView, shows it and hides the
		// list itself.
		server.recommendAll(false);
		final ListView list = list(R.id.jijintab, ProductFragment.JIJINTAG);
		AppTestSupport.waitUntil(() -> list.getEmptyView() != null);
		assertTrue(list.getEmptyView() instanceof ListEmptyView);
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void privateListShowsTheNoticeUntilItIsDeclined() {
		final ListView list = list(R.id.simutab, ProductFragment.SIMUTAG);
		Fragment products = main.getSupportFragmentManager().findFragmentByTag("101");
		// The notice is a SimuFirstFragment added to the products fragment's child manager under
		// the empty tag.
		DialogFragment notice = (DialogFragment) products.getChildFragmentManager().findFragmentByTag("");
		assertTrue(notice instanceof SimuFirstFragment);
		// The list fills behind the notice, so three rows load while it is still showing.
		AppTestSupport.waitUntil(() -> rows(list) == 3);

		((CheckBox) notice.getDialog().findViewById(R.id.check_box1)).setChecked(true);
		AppTestSupport.tap(notice.getDialog().findViewById(R.id.btn_next));
		AppTestSupport.idle();
		assertTrue(CacheManager.getBooleanValue("simuFirstShow", false));
		assertTrue(products.getChildFragmentManager().findFragmentByTag("") == null);
	}
}
