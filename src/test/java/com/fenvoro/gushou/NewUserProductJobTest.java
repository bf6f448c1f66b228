/*
 * Exercises the novice product screens against a local ApiServer, logged in as the test user
 * before each test. One test reads the limit tip and the safety page, buys 1000 yuan, leaves
 * through the success screen, then repeats the same purchase and expects the server's refusal as
 * an alert dialog with no success fragment. The other opens the calendar page and recreates it
 * through its ActivityController to check that its dates survive the rebuild. openPay holds the
 * steps both purchases share, from the buy bar to the confirm screen.
 */
package com.fenvoro.gushou;

import static com.fenvoro.gushou.GuShouSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.fragment.NewUserPaySuccessFragment;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.NewUserGoToPayActivity;
import com.fenvoro.ui.NewUserProductActivity;
import com.fenvoro.ui.NewUserProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 18: the novice product, its safety page, one purchase, and the server refusing a second one. */
@RunWith(RobolectricTestRunner.class)
public class NewUserProductJobTest {
	/**
	 * One server per test: set in setUp and stopped in tearDown.
	 */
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
	public void buysOnceAndSecondTryIsRefused() {
		NewUserProductActivity product = Robolectric.buildActivity(NewUserProductActivity.class).setup().get();
		// The tips text is filled from the server's answer, so an empty TextView means the product
		// data is not in yet.
		AppTestSupport.waitUntil(() -> ((TextView) product.findViewById(R.id.txttips)).length() > 0);
		assertEquals("限购一次，限额10000元", ((TextView) product.findViewById(R.id.txttips)).getText().toString());

		// The safety page and the calendar page are both NewUserProductDetailActivity, opened from
		// different taps with different intents.
		tap(product.findViewById(R.id.laysaft));
		NewUserProductDetailActivity safety = Robolectric.buildActivity(NewUserProductDetailActivity.class,
				shadowOf(product).getNextStartedActivity()).setup().get();
		assertEquals("担保公司全额本息担保，泰和财富风险准备金补充保障。",
				((TextView) safety.findViewById(R.id.txtproductstatic)).getText().toString());

		// The first purchase passes every client check, so confirm reaches the server and the
		// success fragment follows.
		NewUserGoToPayActivity first = openPay(product);
		GuShouSteps.confirm(first, ApiServer.TRADE_PASSWORD);
		AppTestSupport.waitUntil(() -> GuShouSteps.shown(first, NewUserPaySuccessFragment.class) != null);
		// The product screen is still alive after this tap, so the second pay screen is opened
		// from it again.
		tap(GuShouSteps.shown(first, NewUserPaySuccessFragment.class).getView().findViewById(R.id.btn_buy));

		// Same amount and password as the first purchase, so the only difference the server sees
		// is that this user has already bought.
		NewUserGoToPayActivity second = openPay(product);
		GuShouSteps.confirm(second, ApiServer.TRADE_PASSWORD);
		// The refusal arrives as an alert dialog rather than a toast, and the second pay screen
		// must not have reached its success fragment.
		AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新手专享产品每位用户仅限购买一次", shadowOf(refused).getMessage().toString());
		assertEquals(null, GuShouSteps.shown(second, NewUserPaySuccessFragment.class));
	}

	@Test
	public void calendarPageOutlivesARebuildOfItsScreen() {
		NewUserProductActivity product = Robolectric.buildActivity(NewUserProductActivity.class).setup().get();
		AppTestSupport.waitUntil(() -> ((TextView) product.findViewById(R.id.txttips)).length() > 0);
		tap(product.findViewById(R.id.laycalender));
		// The controller is kept, not just the activity, because recreate() needs it and get()
		// afterwards returns the new instance.
		ActivityController<NewUserProductDetailActivity> calendar = Robolectric.buildActivity(
				NewUserProductDetailActivity.class, shadowOf(product).getNextStartedActivity()).setup();
		assertEquals("D+30日", ((TextView) calendar.get().findViewById(R.id.txtdateEnd)).getText().toString());

		// A turn of the phone rebuilds the screen and its fragment from the saved state.
		calendar.recreate();
		assertEquals("D+30日", ((TextView) calendar.get().findViewById(R.id.txtdateEnd)).getText().toString());
		// Both dates are read from the recreated activity's views, not the first instance's.
		assertEquals("D+32日至34日",
				((TextView) calendar.get().findViewById(R.id.txtMoneyBackDate)).getText().toString());
	}

	/** Taps the buy bar of the product screen and goes on to the confirm step with 1000 yuan. */
	private static NewUserGoToPayActivity openPay(NewUserProductActivity product) {
		// Like GuShouSteps.pay up to the cards wait, but without checking the started component,
		// and it goes on to type 1000 and move to the confirm step.
		tap(product.findViewById(R.id.laybottom));
		Intent toPay = shadowOf(product).getNextStartedActivity();
		NewUserGoToPayActivity pay = Robolectric.buildActivity(NewUserGoToPayActivity.class, toPay).setup().get();
		AppTestSupport.waitUntil(() -> ((TextView) pay.findViewById(R.id.tx_bank_end)).length() > 0);
		GuShouSteps.enterAmount(pay, "1000");
		return pay;
	}
}
