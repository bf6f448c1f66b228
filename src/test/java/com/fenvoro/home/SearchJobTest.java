/*
 * Checks fund search in SearchActivity in two ways. Opened from the search icon of MainActivity, a
 * result opens the fund's details. Opened with pageTag 10, it acts as a picker and returns the
 * chosen fund. The search helper types a keyword and waits for the answer, and both tests go
 * through it against the ApiServer started for each test.
 */
package com.fenvoro.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.entity.QueryFund;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.FundDetailActivity;
import com.fenvoro.ui.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 23: searching funds by code, from the main screen and as the picker of a fund switch. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Types the keyword and waits for the answer to it. */
	private static ListView search(final SearchActivity search, String keyword) {
		final ListView results = (ListView) search.findViewById(R.id.searchList);
		// The adapter is cleared first, so the wait below ends only when the answer to this
		// keyword installs a new one. An adapter left from an earlier search would end the wait at
		// once.
		results.setAdapter(null);
		((TextView) search.findViewById(R.id.txtKeyWord)).setText(keyword);
		AppTestSupport.waitUntil(() -> results.getAdapter() != null);
		return results;
	}

	@Test
	public void searchFindsAKnownCodeAndNothingForAnUnknownOne() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.tap(main.findViewById(R.id.img_search));
		// The activity is built from the intent MainActivity recorded when its search icon was
		// tapped.
		SearchActivity search = Robolectric
				.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		ListView results = search(search, ApiServer.FUND_CODE);
		// A known code shows searchLayout with exactly one result, and tapping it starts
		// FundDetailActivity with that code.
		assertEquals(View.VISIBLE, search.findViewById(R.id.searchLayout).getVisibility());
		assertEquals(1, results.getCount());
		results.performItemClick(null, 0, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(FundDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(ApiServer.FUND_CODE, detail.getStringExtra("FundCode"));

		// An unknown code still installs an adapter, with zero rows.
		assertEquals(0, search(search, "999999").getCount());
	}

	@Test
	public void pickerReturnsTheChosenFund() {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchActivity.class);
		// With pageTag 10, a click on a result sets RESULT_OK with the QueryFund under "fund" and
		// finishes the activity, instead of opening details.
		intent.putExtra("pageTag", 10);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

		search(search, ApiServer.BOND_FUND_CODE).performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		QueryFund fund = (QueryFund) shadowOf(search).getResultIntent().getSerializableExtra("fund");
		assertEquals(ApiServer.BOND_FUND_CODE, fund.fundCode);
		assertEquals(true, search.isFinishing());
	}
}
