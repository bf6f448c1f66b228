/*
 * Runs the Find tab of MainActivity against a local ApiServer with no login: waits until the
 * sector names and the first sector's funds are in, switches to the second sector, and taps its
 * first fund to check the intent that opens FundDetailActivity.
 */
package com.fenvoro.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.entity.HotProducts;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.FundDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 22: the product library tab lists the server's sectors; a sector shows its funds, a fund opens. */
@RunWith(RobolectricTestRunner.class)
public class FindJobTest {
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
	 * Fund code of the first data row, just past the list's header views.
	 */
	private static String firstCode(ListView list) {
		return ((HotProducts) list.getAdapter().getItem(list.getHeaderViewsCount())).fundCode;
	}

	@Test
	public void sectorsShowTheirFundsAndAFundOpens() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// idle() lets the tab switch finish so the tab's views exist before they are looked up.
		AppTestSupport.tap(main.findViewById(R.id.linFind));
		AppTestSupport.idle();
		final ListView list = (ListView) main.findViewById(R.id.listview);
		final TextView second = (TextView) main.findViewById(R.id.text2);
		// Until all of this holds, the adapter may be null or hold only headers and footers; a
		// bond fund as first row marks the first sector's funds as loaded.
		AppTestSupport.waitUntil(() -> "成长优选".contentEquals(second.getText()) && list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
				&& ApiServer.BOND_FUND_CODE.equals(firstCode(list)));

		AppTestSupport.tap(second);
		// The same ListView shows the second sector, so the switch is seen only when its first
		// code changes.
		AppTestSupport.waitUntil(() -> ApiServer.FUND_CODE.equals(firstCode(list)));

		// The position counts header views, so this clicks the first fund row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(FundDetailActivity.class.getName(), detail.getComponent().getClassName());
		// With 0 as the default, a missing FundType extra fails this check.
		assertEquals(1, detail.getIntExtra("FundType", 0));
		assertEquals(ApiServer.FUND_CODE, detail.getStringExtra("FundCode"));
	}
}
