package com.fenvoro.gushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.entity.NewUserFund;
import com.fenvoro.fragment.NewUserConfirmPayFragment;
import com.fenvoro.fragment.NewUserPaySuccessFragment;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.NewUserGoToPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

/** The pay screens' own checks: too little, more than is left, no trade password. */
@RunWith(RobolectricTestRunner.class)
public class PayChecksTest {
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
	public void amountUnderTheMinimumIsRefused() throws Exception {
		NewUserGoToPayActivity pay = openPay(NewUserGoToPayActivity.INTENT_PARAMETER_GuShou,
				GuShouSteps.product(server, ApiServer.FIXED_INCOME_ID));
		GuShouSteps.enterAmount(pay, "50");
		assertEquals("起购金额为100元", ShadowToast.getTextOfLatestToast());
		assertNull(GuShouSteps.shown(pay, NewUserConfirmPayFragment.class));
	}

	@Test
	public void amountOverWhatIsLeftOfTheNoviceQuotaIsRefused() {
		NewUserFund fund = new NewUserFund();
		fund.issuanceId = 1;
		fund.name = "新手专享";
		fund.minBuy = 100;
		fund.maxBuy = 10000;
		fund.totalAmount = 100000;
		fund.soldAmount = 99500;
		NewUserGoToPayActivity pay = openPay(NewUserGoToPayActivity.INTENT_PARAMETER_NewUser, fund);
		GuShouSteps.enterAmount(pay, "1000");
		assertEquals("剩余可购额度为500元", ShadowToast.getTextOfLatestToast());
		assertNull(GuShouSteps.shown(pay, NewUserConfirmPayFragment.class));
	}

	@Test
	public void emptyTradePasswordIsNotSent() throws Exception {
		NewUserGoToPayActivity pay = openPay(NewUserGoToPayActivity.INTENT_PARAMETER_GuShou,
				GuShouSteps.product(server, ApiServer.FIXED_INCOME_ID));
		GuShouSteps.enterAmount(pay, "1000");
		assertNotNull(GuShouSteps.shown(pay, NewUserConfirmPayFragment.class));
		GuShouSteps.confirm(pay, "  ");
		assertEquals("密码不可为空", ShadowToast.getTextOfLatestToast());
		AppTestSupport.idle();
		assertNull(GuShouSteps.shown(pay, NewUserPaySuccessFragment.class));
		assertNotNull(GuShouSteps.shown(pay, NewUserConfirmPayFragment.class));
	}

	/** The pay screen as the detail screens open it, once the user's cards are in. */
	private static NewUserGoToPayActivity openPay(String key, Serializable product) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUserGoToPayActivity.class).putExtra(key, product);
		NewUserGoToPayActivity pay = Robolectric.buildActivity(NewUserGoToPayActivity.class, intent).setup().get();
		AppTestSupport.waitUntil(() -> ((TextView) pay.findViewById(R.id.tx_bank_end)).length() > 0);
		return pay;
	}
}
