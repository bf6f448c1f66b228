/*
 * Opens FundDetailActivity the way product lists do and compares what it shows with the test
 * server's own answers. The compared values are the name, the latest NAV, the chart entries per
 * period and the fee page. The favourite toggle is followed both logged in and logged out. The
 * static helpers open, entries, text, tap and api are also used by ProductBookingJobTest. tap
 * waits before each click, and api reads the server directly with the cached token.
 */
package com.fenvoro.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.FundDetailActivity;
import com.fenvoro.ui.LoginFragment;
import com.fenvoro.ui.PublicFundRateMoreActivity;
import com.github.mikephil.charting.charts.LineChart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Job 8: a public fund's detail page with its NAV chart, chart periods, fee rates and the favourite toggle. */
@RunWith(RobolectricTestRunner.class)
public class FundDetailJobTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void publicFundShowsNameNavChartAndRates() throws Exception {
		final FundDetailActivity a = open(1, ApiServer.FUND_CODE);
		// Expected values come from the same server the page read, so the test follows the seeded
		// data rather than fixed strings.
		JSONObject fund = api(server, "publicFund/v1/basicInfo", "fundCode", ApiServer.FUND_CODE).getJSONObject("body");

		assertEquals(fund.getString("fundName"), text(a, R.id.fundName));
		assertEquals(fund.getString("unitNV"), text(a, R.id.top_item1_down));
		// The page opens on one month, so the chart's first line must have as many entries as the
		// one-month NAV list.
		assertEquals(navCount(1), entries(a));

		// The fee page: rates are fractions shown as percents, redemption tiers are holding days.
		tap(a.findViewById(R.id.layRate));
		PublicFundRateMoreActivity rates = Robolectric.buildActivity(PublicFundRateMoreActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		// The rate list's first child holds the sections; three of them appear once the rates
		// load.
		ViewGroup sections = (ViewGroup) ((ViewGroup) rates.findViewById(R.id.ratelist)).getChildAt(0);
		AppTestSupport.waitUntil(() -> sections.getChildCount() == 3);
		assertEquals("1.50%", text(rates, R.id.txtManagerRate));
		assertEquals("1.50%", ((TextView) sections.getChildAt(1).findViewById(R.id.right_txt)).getText().toString());
		assertEquals("0天<= 持有年限 <= 7天", ((TextView) sections.getChildAt(2).findViewById(R.id.left_txt)).getText().toString());
	}

	@Test
	public void periodButtonReloadsChart() throws Exception {
		final FundDetailActivity a = open(1, ApiServer.FUND_CODE);
		final int year = navCount(12);
		// The one-year count must differ from the first count, or the wait below would pass
		// without any reload.
		assertNotEquals(year, entries(a));

		tap(a.findViewById(R.id.oneYear));
		AppTestSupport.waitUntil(() -> entries(a) == year);
	}

	@Test
	public void favouriteIsMarkedAndUnmarked() throws Exception {
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		final FundDetailActivity a = open(1, ApiServer.FUND_CODE);
		assertEquals("收藏", text(a, R.id.txt_collection));

		tap(a.findViewById(R.id.layCollection));
		AppTestSupport.waitUntil(() -> "已收藏".equals(text(a, R.id.txt_collection)));
		// Reading isFavorite back as "1" shows the server stored the favourite, not only that the
		// label changed.
		assertEquals("1", favourite());

		tap(a.findViewById(R.id.layCollection));
		AppTestSupport.waitUntil(() -> "收藏".equals(text(a, R.id.txt_collection)));
		assertEquals("0", favourite());
	}

	@Test
	public void favouriteWhenLoggedOutLogsInFirst() throws Exception {
		final FundDetailActivity a = open(1, ApiServer.FUND_CODE);
		tap(a.findViewById(R.id.layCollection));
		// idle lets the log-in fragment, tagged "login", be added before it is looked up.
		AppTestSupport.idle();
		LoginFragment login = (LoginFragment) a.getSupportFragmentManager().findFragmentByTag("login");

		((TextView) login.getView().findViewById(R.id.txtAccount)).setText(ApiServer.USER_MOBILE);
		((TextView) login.getView().findViewById(R.id.txtPassword)).setText(ApiServer.USER_PASSWORD);
		tap(login.getView().findViewById(R.id.btnLogin));
		// After logging in, the favourite must be applied without a second tap on the toggle.
		AppTestSupport.waitUntil(() -> "已收藏".equals(text(a, R.id.txt_collection)));
		assertEquals("1", favourite());
	}

	private String favourite() throws Exception {
		return api(server, "publicFund/v1/basicInfo", "fundCode", ApiServer.FUND_CODE).getJSONObject("body")
				.getString("isFavorite");
	}

	private int navCount(int month) throws Exception {
		return api(server, "publicFund/v1/historyNavList", "fundCode", ApiServer.FUND_CODE, "month", "" + month)
				.getJSONArray("body").length();
	}

	/** Opens the detail page as the product lists do and waits for the fund and its chart. */
	static FundDetailActivity open(int fundType, String fundCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundDetailActivity.class);
		intent.putExtra("FundType", fundType);
		intent.putExtra("FundCode", fundCode);
		final FundDetailActivity a = Robolectric.buildActivity(FundDetailActivity.class, intent).setup().get();
		// Both the bottom bar and the chart data are waited for, so callers can read the fund's
		// fields and count entries right away.
		AppTestSupport.waitUntil(() -> a.findViewById(R.id.lay_bottom).getVisibility() == View.VISIBLE
				&& ((LineChart) a.findViewById(R.id.chart1)).getData() != null);
		return a;
	}

	/** Entries of the chart's first line. */
	static int entries(FundDetailActivity a) {
		// Only dataset 0 is counted; a private fund's chart carries a second line, which this
		// ignores.
		return ((LineChart) a.findViewById(R.id.chart1)).getData().getDataSetByIndex(0).getEntryCount();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps as a user does: the screens drop a tap that follows another within 500 ms. */
	static void tap(View v) throws InterruptedException {
		// 510 ms clears the 500 ms window by 10 ms even right after another tap, so every call
		// adds about half a second.
		Thread.sleep(510);
		v.performClick();
	}

	/** Asks the stand-in server directly (with the cached login's token), to read its state. */
	static JSONObject api(ApiServer server, String path, String... keyValues) throws Exception {
		StringBuilder q = new StringBuilder();
		// Arguments come as key, value pairs. ("fundCode", "X", "month", "1") gives
		// "?fundCode=X&month=1". Only values are URL-encoded, and an odd count throws
		// ArrayIndexOutOfBoundsException at the last key.
		for (int i = 0; i < keyValues.length; i += 2)
			q.append(i == 0 ? "?" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path + q).openConnection();
		// The token is sent only when logged in, so server state can also be read while logged
		// out.
		if (LoginInfo.GetInstance() != null)
			c.setRequestProperty("Token", LoginInfo.GetInstance().token);
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes next() return the whole body, which is parsed as one JSON
			// object.
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}
}
