/*
 * Runs one fixed-income purchase through the app's screens against a local ApiServer, logged in as
 * the test user, then checks that the purchase appears everywhere it is listed. The product detail
 * is opened through GuShouSteps, 3000 is paid, and the detail's GuShouListInfo extra is kept as
 * the reference for names and URLs in later assertions. Each later screen is built with
 * Robolectric from the intent the previous tap started, so every step depends on the tap before it
 * having recorded a started activity. Server-backed lists are awaited with waitUntil before their
 * rows are read.
 */
package com.fenvoro.gushou;

import static com.fenvoro.gushou.GuShouSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.entity.GuShouAssetInfoItem;
import com.fenvoro.entity.GuShouDealQueryInfo;
import com.fenvoro.entity.GuShouListInfo;
import com.fenvoro.entity.GushouRecord;
import com.fenvoro.fragment.NewUserConfirmPayFragment;
import com.fenvoro.fragment.NewUserPaySuccessFragment;
import com.fenvoro.fragment.ToBeConfirmedFragment;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.GuShouAssetsActivity;
import com.fenvoro.ui.GuShouDetailActivity;
import com.fenvoro.ui.GuShouProductRecordActivity;
import com.fenvoro.ui.GuShouQueryTransactionActivity;
import com.fenvoro.ui.NewUserGoToPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Instant;

/**
 * Job 16: buy a fixed-income product, then see its H5 page, and find the purchase in its trading
 * records, the holdings and the to-be-confirmed deals.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedIncomeJobTest {
	/**
	 * One server per test: set in setUp and stopped in tearDown.
	 */
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		// The deal query asks for the month the device's clock shows; the server dates the deal by its own.
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void boughtProductShowsInHoldingsAndPendingDeals() throws Exception {
		GuShouDetailActivity detail = GuShouSteps.openDetail(ApiServer.FIXED_INCOME_ID);
		// The date field must read as a four-digit year, two-digit month and two-digit day joined
		// by hyphens; an empty text or any other layout fails.
		assertTrue(((TextView) detail.findViewById(R.id.txt_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
		// Read before paying, so later checks compare against the product as its list row handed
		// it over rather than against values written here.
		GuShouListInfo info = (GuShouListInfo) detail.getIntent().getSerializableExtra("GuShouListInfo");
		// pay returns only once the bank card field has text, so the amount can be typed at once.
		NewUserGoToPayActivity pay = GuShouSteps.pay(detail, detail.findViewById(R.id.btn_buy));
		GuShouSteps.enterAmount(pay, "3000");
		// A visible confirm fragment means 3000 passed the client's amount checks; the success
		// fragment comes only after the server answers, so it is waited for rather than asserted.
		assertNotNull(GuShouSteps.shown(pay, NewUserConfirmPayFragment.class));
		GuShouSteps.confirm(pay, ApiServer.TRADE_PASSWORD);
		AppTestSupport.waitUntil(() -> GuShouSteps.shown(pay, NewUserPaySuccessFragment.class) != null);
		NewUserPaySuccessFragment done = GuShouSteps.shown(pay, NewUserPaySuccessFragment.class);
		// The success screen names the product the detail was opened with.
		assertEquals(info.name, ((TextView) done.getView().findViewById(R.id.fund_name)).getText().toString());

		// The holdings button sets the static MainActivity.FragmentCode and starts MainActivity
		// from the pay activity, not from the detail.
		tap(done.getView().findViewById(R.id.btn_myassets));
		assertEquals(103, MainActivity.FragmentCode);
		assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

		// The detail activity is still alive after paying, so its links can be tapped; the H5 URL
		// is the server's base URL followed by the product's relative mobile summary URL.
		tap(detail.findViewById(R.id.lay_detail));
		assertEquals(server.baseUrl() + info.summaryUrlMobile, shadowOf(detail).getNextStartedActivity().getStringExtra("URL"));
		tap(detail.findViewById(R.id.lay_number));
		// Built from the exact intent the tap started, so the record screen gets the product's
		// extras.
		GuShouProductRecordActivity records = Robolectric.buildActivity(GuShouProductRecordActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView recordList = records.findViewById(R.id.list_view);
		// Waits until there is at least one data row besides header and footer views; the first
		// data row, just past the headers, is taken as the newest purchase.
		AppTestSupport.waitUntil(() -> recordList.getAdapter().getCount() > recordList.getHeaderViewsCount() + recordList.getFooterViewsCount());
		GushouRecord newest = (GushouRecord) recordList.getAdapter().getItem(recordList.getHeaderViewsCount());
		// The account comes back masked from the server, and the amount is compared as a double
		// with zero tolerance.
		assertEquals("138****8000", newest.account);
		assertEquals(3000, newest.amount, 0);

		GuShouAssetsActivity assets = Robolectric.buildActivity(GuShouAssetsActivity.class).setup().get();
		ListView holdings = assets.findViewById(R.id.list_view);
		AppTestSupport.waitUntil(() -> holdings.getAdapter().getCount() > holdings.getHeaderViewsCount() + holdings.getFooterViewsCount());
		// Every adapter row is scanned, headers included, since only GuShouAssetInfoItem rows can
		// match; tradeMoney goes through BigDecimal.compareTo, so 3000 and 3000.00 both count as
		// equal.
		boolean held = false;
		for (int i = 0; i < holdings.getAdapter().getCount(); i++) {
			Object row = holdings.getAdapter().getItem(i);
			held |= row instanceof GuShouAssetInfoItem && info.name.equals(((GuShouAssetInfoItem) row).productName)
					&& new BigDecimal(3000).compareTo(new BigDecimal(((GuShouAssetInfoItem) row).tradeMoney)) == 0;
		}
		assertTrue(held);

		// Opens the transaction query screen, whose intent is read next.
		GuShouSteps.tapAction(assets.findViewById(R.id.actionBar));
		Intent toQuery = shadowOf(assets).getNextStartedActivity();
		// The query is made visible as well as set up, and the wait below allows for the
		// to-be-confirmed fragment and its groups arriving later.
		GuShouQueryTransactionActivity query = Robolectric.buildActivity(GuShouQueryTransactionActivity.class, toQuery).setup().visible().get();
		AppTestSupport.waitUntil(() -> pendingDeals(query) != null && pendingDeals(query).getGroupCount() > 0);
		// The first child of the first group is taken as the new deal; the status and the card
		// number are checked as the server reports them.
		GuShouDealQueryInfo deal = (GuShouDealQueryInfo) pendingDeals(query).getChild(0, 0);
		assertEquals(info.name, deal.productName);
		assertEquals(0, deal.tradeMoney.compareTo(new BigDecimal(3000)));
		assertEquals("0", deal.status);
		assertEquals("5678", deal.cardNO);
	}

	/** The list of the first tab, "to be confirmed", once the pager has made it. */
	private static ExpandableListAdapter pendingDeals(Activity query) {
		// Looks in the framework FragmentManager, not the support one GuShouSteps.shown uses,
		// because ToBeConfirmedFragment is matched as an android.app.Fragment.
		for (android.app.Fragment f : query.getFragmentManager().getFragments())
			if (f instanceof ToBeConfirmedFragment)
				return ((ExpandableListView) ((ToBeConfirmedFragment) f).view.findViewById(R.id.expandable_listview)).getExpandableListAdapter();
		// Null tells waitUntil to keep polling.
		return null;
	}
}
