/*
 * Checks the client-side rules of NewUserGoToPayActivity: each rejected input leaves a toast with
 * its reason and the next fragment unshown. Three cases open the pay screen from the fixed-income
 * detail; the quota case opens it from the novice product screen. Only the empty-password case
 * gets past the amount step, and it idles the looper so that a request, had one been sent, would
 * have had time to show its result.
 */
package com.fenvoro.gushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.fragment.NewUserConfirmPayFragment;
import com.fenvoro.fragment.NewUserPaySuccessFragment;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.GuShouDetailActivity;
import com.fenvoro.ui.NewUserGoToPayActivity;
import com.fenvoro.ui.NewUserProductActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
	public void amountUnderTheMinimumIsRefused() {
		NewUserGoToPayActivity pay = fixedIncomePay();
		GuShouSteps.enterAmount(pay, "50");
		// 50 is below the minimum, so the amount step stops before the confirm fragment.
		assertEquals("起购金额为100元", ShadowToast.getTextOfLatestToast());
		assertNull(GuShouSteps.shown(pay, NewUserConfirmPayFragment.class));
	}

	@Test
	public void amountWithCentsIsNotAMultipleOfAHundred() {
		NewUserGoToPayActivity pay = fixedIncomePay();
		// 1000.5 is above the minimum but has cents, so the toast expected is the whole-hundreds
		// one, not the minimum one.
		GuShouSteps.enterAmount(pay, "1000.5");
		assertEquals("购买金额须为100元的整数倍", ShadowToast.getTextOfLatestToast());
		assertNull(GuShouSteps.shown(pay, NewUserConfirmPayFragment.class));
	}

	@Test
	public void amountOverWhatIsLeftOfTheNoviceQuotaIsRefused() {
		// The server's novice product has 2700 yuan of its quota left.
		NewUserProductActivity product = Robolectric.buildActivity(NewUserProductActivity.class).setup().get();
		AppTestSupport.waitUntil(() -> ((TextView) product.findViewById(R.id.txttips)).length() > 0);
		NewUserGoToPayActivity pay = GuShouSteps.pay(product, product.findViewById(R.id.laybottom));
		GuShouSteps.enterAmount(pay, "3000");
		// 3000 is over the 2700 left, and the toast names that remaining figure.
		assertEquals("剩余可购额度为2700元", ShadowToast.getTextOfLatestToast());
		assertNull(GuShouSteps.shown(pay, NewUserConfirmPayFragment.class));
	}

	@Test
	public void emptyTradePasswordIsNotSent() {
		NewUserGoToPayActivity pay = fixedIncomePay();
		GuShouSteps.enterAmount(pay, "1000");
		assertNotNull(GuShouSteps.shown(pay, NewUserConfirmPayFragment.class));
		// Two spaces count as empty, so the password must be trimmed before the check.
		GuShouSteps.confirm(pay, "  ");
		assertEquals("密码不可为空", ShadowToast.getTextOfLatestToast());
		// Runs pending work so that any request sent anyway would have landed; the confirm
		// fragment must still be the one shown.
		AppTestSupport.idle();
		assertNull(GuShouSteps.shown(pay, NewUserPaySuccessFragment.class));
		assertNotNull(GuShouSteps.shown(pay, NewUserConfirmPayFragment.class));
	}

	/** The pay screen the fixed-income product's detail opens. */
	private static NewUserGoToPayActivity fixedIncomePay() {
		GuShouDetailActivity detail = GuShouSteps.openDetail(ApiServer.FIXED_INCOME_ID);
		return GuShouSteps.pay(detail, detail.findViewById(R.id.btn_buy));
	}
}
