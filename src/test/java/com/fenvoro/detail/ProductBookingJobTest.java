/*
 * Covers the detail screens for private, trust and asset-management products and the booking form,
 * against the test server. Trust and asset products open Xintuo_ZiguanDetailActivity through the
 * local open. The private fund opens FundDetailActivity through FundDetailJobTest.open. The shared
 * tap, text, entries and api helpers come from that class, so every tap here waits about half a
 * second. Booking is checked through the UI, then confirmed against the server by booking again
 * through the API.
 */
package com.fenvoro.detail;

import static com.fenvoro.detail.FundDetailJobTest.api;
import static com.fenvoro.detail.FundDetailJobTest.entries;
import static com.fenvoro.detail.FundDetailJobTest.tap;
import static com.fenvoro.detail.FundDetailJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.AppointmentSuccessActivity;
import com.fenvoro.ui.FundDetailActivity;
import com.fenvoro.ui.ProductAppointmentActivity;
import com.fenvoro.ui.Xintuo_ZiguanDetailActivity;
import com.fenvoro.ui.ZiguanMoreDetailActivity;
import com.fenvoro.widget.ActionBar;
import com.github.mikephil.charting.charts.LineChart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 17: private, trust and asset-management products, and booking one. */
@RunWith(RobolectricTestRunner.class)
public class ProductBookingJobTest {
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
	public void trustProductOpens() throws Exception {
		// FundType 3 with the trust code must produce the trust layout, checked through its title,
		// progress label and button.
		Xintuo_ZiguanDetailActivity a = open(3, ApiServer.TRUST_CODE);

		assertEquals("信托详情", ((ActionBar) a.findViewById(R.id.actionBar)).getTitleView().getText().toString());
		assertEquals("募集进度", text(a, R.id.txtsedTitle));
		assertEquals("立即预约", text(a, R.id.btnbottom));
		// Both the short and the full name must match the server's product record.
		JSONObject product = api(server, "trustFund/v1/info", "fundCode", ApiServer.TRUST_CODE).getJSONObject("body");
		assertEquals(product.getString("fundShortName"), text(a, R.id.fundName));
		assertEquals(product.getString("fundName"), text(a, R.id.txtnameXintuo));
	}

	@Test
	public void assetProductShowsDetailAndMore() throws Exception {
		Xintuo_ZiguanDetailActivity a = open(4, ApiServer.ASSET_FUND_CODE);
		JSONObject product = api(server, "assetFund/v1/info", "fundCode", ApiServer.ASSET_FUND_CODE).getJSONObject("body");
		assertEquals(product.getString("fundShortName"), text(a, R.id.fundName));
		assertEquals(product.getString("fundName"), text(a, R.id.txtnameXintuo));
		assertEquals("100万", text(a, R.id.txtStartStep));

		// The more link must start ZiguanMoreDetailActivity, which shows the company background
		// from the same record.
		tap(a.findViewById(R.id.txtMore));
		Intent more = shadowOf(a).getNextStartedActivity();
		ZiguanMoreDetailActivity m = Robolectric.buildActivity(ZiguanMoreDetailActivity.class, more).setup().get();
		assertEquals(product.getString("companyBackground"), text(m, R.id.txt_manager_recommend));
	}

	@Test
	public void privateFundIsBookedAndLeadsBackToProducts() throws Exception {
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		FundDetailActivity detail = FundDetailJobTest.open(2, ApiServer.PRIVATE_FUND_CODE);
		// The private fund's NAV list is read from the public-fund endpoint for one month,
		// matching the period the page opens on.
		int navs = api(server, "publicFund/v1/historyNavList", "fundCode", ApiServer.PRIVATE_FUND_CODE, "month", "1")
				.getJSONArray("body").length();
		// A private fund's chart has two lines; the first has one entry per NAV.
		assertEquals(2, ((LineChart) detail.findViewById(R.id.chart1)).getData().getDataSetCount());
		assertEquals(navs, entries(detail));

		tap(detail.findViewById(R.id.btnbottom));
		final ProductAppointmentActivity form = Robolectric
				.buildActivity(ProductAppointmentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		((TextView) form.findViewById(R.id.txt_personname)).setText("张三");
		((TextView) form.findViewById(R.id.txt_phonenumber)).setText("13812345678");
		tap(form.findViewById(R.id.btn_next));
		// The form finishes itself once the booking is accepted, so finishing marks success.
		AppTestSupport.waitUntil(() -> form.isFinishing());

		// Booking the same name, phone and fund again through the API must be refused as already
		// booked, which proves the form's booking reached the server.
		JSONObject again = api(server, "fund/v1/booking", "name", "张三", "phone", "13812345678", "fundClass", "2",
				"fundCode", ApiServer.PRIVATE_FUND_CODE);
		assertTrue(again.getJSONObject("head").getString("msg").contains("已预约"));

		// The success screen was started before the form finished; its intent is read only now.
		Intent success = shadowOf(form).getNextStartedActivity();
		AppointmentSuccessActivity done = Robolectric.buildActivity(AppointmentSuccessActivity.class, success).setup().get();
		assertEquals(api(server, "privateFund/v1/basic", "fundCode", ApiServer.PRIVATE_FUND_CODE).getJSONObject("body")
				.getString("fundName"), text(done, R.id.txt_name));
		assertEquals("13812345678", text(done, R.id.txt_appointment_phone));
		tap(done.findViewById(R.id.btn_continue));
		Intent main = shadowOf(done).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Continue must return to MainActivity with the page tags 101 and 1001 as extras.
		assertEquals(101, main.getIntExtra("pageTag", 0));
		assertEquals(1001, main.getIntExtra("productPageTag", 0));
	}

	@Test
	public void bookingFormRejectsEmptyFields() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductAppointmentActivity.class);
		intent.putExtra("fundClass", 2);
		intent.putExtra("fundCode", ApiServer.PRIVATE_FUND_CODE);
		ProductAppointmentActivity form = Robolectric.buildActivity(ProductAppointmentActivity.class, intent).setup().get();

		tap(form.findViewById(R.id.btn_next));
		// The name is checked before the phone, and each tap stops at the first empty field with a
		// toast.
		assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.txt_personname)).setText("张三");
		tap(form.findViewById(R.id.btn_next));
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// idle runs any pending work, so a start or finish queued by the taps would show up in the
		// checks below.
		AppTestSupport.idle();
		assertNull(shadowOf(form).getNextStartedActivity());
		assertFalse(form.isFinishing());
	}

	/**
	 * Unlike FundDetailJobTest.open, this waits only for the bottom bar, since these product pages
	 * are not checked for a chart.
	 */
	private static Xintuo_ZiguanDetailActivity open(int fundType, String fundCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Xintuo_ZiguanDetailActivity.class);
		intent.putExtra("FundType", fundType);
		intent.putExtra("FundCode", fundCode);
		final Xintuo_ZiguanDetailActivity a = Robolectric.buildActivity(Xintuo_ZiguanDetailActivity.class, intent)
				.setup().get();
		AppTestSupport.waitUntil(() -> a.findViewById(R.id.lay_bottom).getVisibility() == View.VISIBLE);
		return a;
	}
}
