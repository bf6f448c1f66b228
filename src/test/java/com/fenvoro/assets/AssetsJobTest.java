/*
 * Opens MainActivity on the assets tab for several kinds of user: a holder, a logged-out visitor,
 * a user without an account, and a user with nothing held. It checks the totals, the daily chart,
 * the composition pie and the guards. Some tests first change the server's state through its API
 * with post, which uses the cached login's token, so a login must come first. A pie slice is
 * selected with a raw touch built by touch, at a point computed from the chart's size.
 */
package com.fenvoro.assets;

import static com.fenvoro.testutil.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.AssetsProportionActivity;
import com.fenvoro.ui.OpenAccountActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

/** My assets (tab 103): totals, the composition pie and the branches without holdings. */
@RunWith(RobolectricTestRunner.class)
public class AssetsJobTest {
	/**
	 * A fresh server is started for each test and stopped after it.
	 */
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MainActivity openAssetsTab() {
		// FragmentCode is static and read when MainActivity is set up, so it must be assigned
		// before buildActivity. As a static field it stays set for later builds as well.
		MainActivity.FragmentCode = MainActivity.ASSETS;
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void holderOfTwoProductsSeesTotalsAndTwoSlicePie() throws Exception {
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		// Cash the whole money-market balance out, leaving public funds and fixed income.
		post("tjb/v1/outtoSave", "shares=20000&bankAccount=6225880112345678&password=" + ApiServer.TRADE_PASSWORD);

		MainActivity main = openAssetsTab();
		TextView total = (TextView) main.findViewById(R.id.txt_total_assets);
		// A non-empty total means the assets reply has been shown; the other fields are read after
		// it.
		AppTestSupport.waitUntil(() -> total.length() > 0);
		assertEquals("0.00", ((TextView) main.findViewById(R.id.earnings_value)).getText().toString());
		assertFalse("—— ——".equals(((TextView) main.findViewById(R.id.fund_capitalisation_value)).getText().toString()));
		assertEquals(View.VISIBLE, main.findViewById(R.id.gushou_show).getVisibility());
		LineChart daily = (LineChart) main.findViewById(R.id.chart1);
		AppTestSupport.waitUntil(() -> daily.getData() != null);
		assertEquals("公募基金", daily.getData().getDataSetByIndex(0).getLabel());
		assertEquals("泰金宝", daily.getData().getDataSetByIndex(1).getLabel());

		// The action button inside the fragment tagged 103 must start AssetsProportionActivity,
		// passing the displayed total as the totalAssets extra.
		AppTestSupport.touch(main.getSupportFragmentManager().findFragmentByTag("103").getView().findViewById(R.id.actionBar).findViewById(R.id.btnAction_lay));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(total.getText().toString(), next.getStringExtra("totalAssets"));
		AssetsProportionActivity pie = Robolectric.buildActivity(AssetsProportionActivity.class, next).setup().get();
		PieChart chart = (PieChart) pie.findViewById(R.id.chart1);
		AppTestSupport.waitUntil(() -> chart.getData() != null);
		PieData data = chart.getData();
		// Two slices are expected, in this order, because the money-market balance was cashed out
		// above.
		assertEquals(Arrays.asList("公募基金", "固收理财"), data.getXVals());
		assertEquals(2, data.getDataSet().getEntryCount());

		// Tap the middle of the first slice: its legend row names it.
		float share = data.getDataSet().getYVals().get(0).getVal()
				/ (data.getDataSet().getYVals().get(0).getVal() + data.getDataSet().getYVals().get(1).getVal());
		// share is the first slice's fraction of the two values; values 300 and 100 give 0.75.
		// That slice spans 0.75 × 360 = 270 degrees, so its middle is 135 degrees along. Since y
		// grows downward, the angle below turns clockwise from the positive x axis.
		float d = chart.getResources().getDisplayMetrics().density;
		// The centre is the middle of the chart after offsets of 10 and 5 density units. For a
		// 400×400 view at density 1, cx = 200 and cy = (10 + 395) / 2 = 202.5.
		float cx = chart.getWidth() / 2f, cy = (10 * d + chart.getHeight() - 5 * d) / 2f;
		// The radius is 70% of half the smaller side of the box left after the offsets. For the
		// same view, min(390, 385) / 2 × 0.7 = 134.75, a point well inside the circle.
		float r = Math.min(chart.getWidth() - 10 * d, chart.getHeight() - 15 * d) / 2f * 0.7f;
		double a = Math.toRadians(share * 180);
		touch(chart, cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)));
		// Selecting the slice fills the legend row with the slice's name and shows its icon.
		assertTrue(((TextView) pie.findViewById(R.id.assets_name)).getText().toString().startsWith("公募基金("));
		assertEquals(View.VISIBLE, pie.findViewById(R.id.icon).getVisibility());
	}

	@Test
	public void returningToTheShownTabReloadsTotals() throws Exception {
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		MainActivity.FragmentCode = MainActivity.ASSETS;
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		TextView tjb = (TextView) main.get().findViewById(R.id.earnings_value);
		// Waiting for a non-zero value first makes sure the later wait sees a real change, not the
		// value shown before loading.
		AppTestSupport.waitUntil(() -> tjb.length() > 0 && !"0.00".equals(tjb.getText().toString()));

		// A screen opened from the tab cashes the whole money-market balance out, then returns.
		post("tjb/v1/outtoSave", "shares=20000&bankAccount=6225880112345678&password=" + ApiServer.TRADE_PASSWORD);
		// pause then resume reruns the tab's resume path, which must fetch the totals again for
		// the new value to appear.
		main.pause().resume();
		AppTestSupport.waitUntil(() -> "0.00".equals(tjb.getText().toString()));
	}

	@Test
	public void loggedOutShowsServerMessageAndNoFigures() {
		MainActivity main = openAssetsTab();
		// Without a login, the server's expired-session reply must appear as a dialog. The cached
		// login must be cleared and the total must stay empty.
		AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		assertEquals("登录已失效，请重新登录",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", ((TextView) main.findViewById(R.id.txt_total_assets)).getText().toString());
		assertNull(LoginInfo.GetInstance());
	}

	@Test
	public void withoutAccountOffersOpeningOne() {
		AppTestSupport.loginAs(server, ApiServer.NEW_USER_MOBILE);
		MainActivity main = openAssetsTab();
		AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否开户？", shadowOf(dialog).getMessage().toString());

		tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// idle runs the posted click handling before the started intent is read.
		AppTestSupport.idle();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(OpenAccountActivity.class.getName(), started.intent.getComponent().getClassName());
		// The mask keeps only the low 16 bits. The support library's fragment
		// startActivityForResult keeps the caller's code there and can use the bits above for the
		// fragment's index.
		assertEquals(24, started.requestCode & 0xffff);
	}

	@Test
	public void withoutHoldingsShowsZeroAndDisablesSellAndCashOut() {
		AppTestSupport.loginAs(server, "13700137000");
		MainActivity main = openAssetsTab();
		TextView total = (TextView) main.findViewById(R.id.txt_total_assets);
		AppTestSupport.waitUntil(() -> total.length() > 0);

		assertEquals("0.00", total.getText().toString());
		assertEquals("—— ——", ((TextView) main.findViewById(R.id.earnings_value)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_goto_buy).getVisibility());
		// Both buttons must do nothing for this user, which the two assertNull checks below prove:
		// no started screen and no dialog.
		tap(main.findViewById(R.id.btn_roll_out));
		tap(main.findViewById(R.id.btn_sale));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * A down event and an up event at the same point, 50 ms apart and sharing downTime t, form a
	 * tap. This reaches views that handle raw touches, as the pie chart does for selection.
	 */
	private static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Puts the server in a state through its API, as the logged-in user. */
	private void post(String path, String form) throws Exception {
		// The token comes from the cached login, so a user must be logged in first; otherwise
		// GetInstance() returns null and this line throws.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Token", LoginInfo.GetInstance().token);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			// Form values are written as given, without URL encoding, so callers must pass values
			// that need none.
			out.write(form.getBytes("UTF-8"));
		}
		// The \A delimiter matches only at the start of input, so next() returns the whole body.
		// The body is also the assertion message, so a failure shows the server's answer.
		String answer = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(answer, answer.contains("\"code\":\"0\""));
	}
}
