/*
 * Runs three coupon screens one after another for a user logged in before the test.
 * ExchangeTicketActivity redeems a code and finishes with the coupon type.
 * CardsTicketPrivilegeListActivity lists the products a coupon applies to, and a tap opens
 * GuShouDetailActivity. ExperienceWithdrawActivity withdraws experience-gold income and confirms
 * it in a dialog. Each screen is built from an intent and waited on through
 * AppTestSupport.waitUntil until its request has answered.
 */
package com.fenvoro.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.gushou.FixedIncomeHistoryJobTest;
import com.fenvoro.entity.ExperienceCoupon;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.CardsTicketPrivilegeListActivity;
import com.fenvoro.ui.ExchangeTicketActivity;
import com.fenvoro.ui.ExperienceWithdrawActivity;
import com.fenvoro.ui.GuShouDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** Coupons and experience gold: redeem a code, see where a coupon applies, withdraw the gold's income. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void redeemCodeListPrivilegesAndWithdrawExperienceIncome() {
		final ExchangeTicketActivity exchange = Robolectric.buildActivity(ExchangeTicketActivity.class).setup().get();
		((TextView) exchange.findViewById(R.id.out_number)).setText("TH2016DY50");
		exchange.findViewById(R.id.btn_buy).performClick();
		AppTestSupport.waitUntil(() -> exchange.isFinishing());
		assertEquals(2, shadowOf(exchange).getResultCode());
		assertEquals("DY", shadowOf(exchange).getResultIntent().getStringExtra("tagCouponType"));

		// The privilege list reads the coupon from the "couponId" extra; coupon "1" applies to
		// both products checked below.
		Intent privileges = new Intent().putExtra("couponId", "1");
		final CardsTicketPrivilegeListActivity list = Robolectric
				.buildActivity(CardsTicketPrivilegeListActivity.class, privileges).setup().get();
		// FixedIncomeHistoryJobTest.find returns null until a row with that product name is
		// present, so the wait ends once the list has loaded.
		AppTestSupport.waitUntil(() -> FixedIncomeHistoryJobTest.find(list.findViewById(R.id.listview),
				"泰和盈·保理精选第18期") != null);
		assertNotNull(FixedIncomeHistoryJobTest.find(list.findViewById(R.id.listview), "新手专享·泰和1号"));
		ListView rows = list.findViewById(R.id.listview);
		View product = FixedIncomeHistoryJobTest.find(rows, "泰和盈·保理精选第18期");
		// The row view and its list position are both passed, so the click handler sees the same
		// arguments as a real tap.
		rows.performItemClick(product, rows.getPositionForView(product), 0);
		final GuShouDetailActivity detail = Robolectric
				.buildActivity(GuShouDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// The detail screen has loaded once txt_limit holds text.
		AppTestSupport.waitUntil(() -> ((TextView) detail.findViewById(R.id.txt_limit)).length() > 0);

		// The coupon is built here and passed as the extra, so the withdraw screen reads its id,
		// name, extract status and rate without a list request.
		ExperienceCoupon coupon = new ExperienceCoupon();
		coupon.id = "1";
		coupon.couponName = "8888元体验金";
		coupon.tyjExtractStatus = "2";
		coupon.tyjAnnualRate = new BigDecimal("8.0");
		Intent gold = new Intent().putExtra(ExperienceWithdrawActivity.EXTRA_EXPERIENCE, coupon);
		final ExperienceWithdrawActivity withdraw = Robolectric.buildActivity(ExperienceWithdrawActivity.class, gold)
				.setup().get();
		withdraw.findViewById(R.id.withdraw).performClick();
		// The dialog shows only after the withdraw request answers.
		AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
		assertEquals("体验金收益58.44元已转入泰金宝", message.getText().toString());
		// Confirming the dialog finishes the withdraw screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		assertTrue(withdraw.isFinishing());
	}
}
