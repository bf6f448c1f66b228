/*
 * Checks the closed-investment history screen for a logged-in user. Its per-kind totals must match
 * what the server returns. Each bar must start its own history screen. The novice history, built
 * from the intent its bar started, must show its empty state because this user holds no novice
 * product.
 */
package com.fenvoro.assets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.AssetsHistoryInvestActivity;
import com.fenvoro.ui.HistoryInvestActivity;
import com.fenvoro.ui.NewHandHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The history of closed investments: totals per kind, each bar opening its own history. */
@RunWith(RobolectricTestRunner.class)
public class AssetsHistoryJobTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
		// The login must exist before the activity is built, since the screen loads its totals
		// while starting.
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void totalsComeFromServerAndBarsOpenTheirHistories() {
		final AssetsHistoryInvestActivity history = Robolectric.buildActivity(AssetsHistoryInvestActivity.class)
				.setup().get();
		final TextView fund = (TextView) history.findViewById(R.id.fund_assets_value);
		// The fund total arrives from the server, so it is polled. The fixed-income value is read
		// once after it has shown.
		AppTestSupport.waitUntil(() -> "86.40".equals(fund.getText().toString()));
		assertEquals("0", ((TextView) history.findViewById(R.id.gushou_assets_value)).getText().toString());

		history.findViewById(R.id.rl_publicly_fund_bar).performClick();
		// getNextStartedActivity removes the intent it returns, so the second bar's intent is the
		// next one read below.
		Intent next = shadowOf(history).getNextStartedActivity();
		assertEquals(HistoryInvestActivity.class.getName(), next.getComponent().getClassName());

		history.findViewById(R.id.rl_green_hands_bar).performClick();
		next = shadowOf(history).getNextStartedActivity();
		// The bar's intent is used to build the activity, so the novice history runs with exactly
		// the extras the bar passed.
		final NewHandHistoryActivity novice = Robolectric.buildActivity(NewHandHistoryActivity.class, next).setup()
				.get();
		// The user has bought no novice product: the server's empty answer shows the empty state.
		AppTestSupport.waitUntil(() -> novice.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
		// On the novice history page this bar is hidden.
		assertEquals(View.GONE, novice.findViewById(R.id.rl_green_hands_bar).getVisibility());
	}
}
