/*
 * Drives phone registration through the UI. The first left-menu row opens the log-in fragment, its
 * register link opens RegisterActivity, and the label tap asks the test server for an SMS code.
 * The code that server issued for the phone is then typed back and submitted. The happy path
 * checks the request sent, the cached login and the hand-off to account opening. The second test
 * checks that bad input is refused with toasts. The unqualified helpers (type, tap, next, server
 * and others) are inherited from AccountSteps.
 */
package com.fenvoro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.LoginFragment;
import com.fenvoro.ui.OpenAccountActivity;
import com.fenvoro.ui.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Register a new phone from the log-in dialog, with the SMS code the server sent it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest extends AccountSteps {
	private static final String PHONE = "13600136000";

	private RegisterActivity openRegister() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tapRow((ListView) main.findViewById(R.id.leftMenu), 0);
		tap(fragment(main, LoginFragment.class).getView().findViewById(R.id.txtRegister));
		return next(main, RegisterActivity.class);
	}

	@Test
	public void registerWithIssuedCodeLogsInAndOffersAccountOpening() {
		final RegisterActivity register = openRegister();
		type(register, R.id.txtPhone, PHONE);
		type(register, R.id.txtPassword, "new_pass1");
		tap(register.findViewById(R.id.lblTime));
		// The wait makes sure a code has been issued for this phone before server.smsCode reads
		// it.
		AppTestSupport.waitUntil(() -> text(register, R.id.txtsendValidCode).contains(PHONE));

		type(register, R.id.txtValidCode, server.smsCode(PHONE));
		List<String> sent = requestLines(() -> {
			tap(register.findViewById(R.id.btnRegister));
			assertEquals("注册成功", dialogText());
		});
		// Only the first captured line is compared, with its HTTP version stripped, so the
		// register POST must be the first request the tap sends.
		assertEquals("POST /account/v1/register", sent.get(0).replaceAll(" HTTP/.*", ""));
		// A successful register fills the cached login itself, so no separate log-in step is
		// needed.
		assertEquals(PHONE, LoginInfo.GetInstance().mobile);

		// Dismissing the success dialog must finish the register screen and start
		// OpenAccountActivity, which next asserts.
		pressOk();
		assertTrue(register.isFinishing());
		next(register, OpenAccountActivity.class);
	}

	/** A malformed phone or a weak password is refused on the screen. */
	@Test
	public void weakPasswordAndMalformedPhoneAreRefused() {
		RegisterActivity register = openRegister();
		// A code is filled in so that only the phone and password checks can refuse the form.
		type(register, R.id.txtValidCode, "123456");
		type(register, R.id.txtPhone, "23600136000");
		type(register, R.id.txtPassword, "abc123");
		tap(register.findViewById(R.id.btnRegister));
		assertEquals(register.getString(R.string.MSG_ERRORMESSAGE_005), ShadowToast.getTextOfLatestToast());

		// The latest toast must change between the two taps. The two messages differ, so a second
		// tap that showed no new toast fails the assertion.
		type(register, R.id.txtPhone, PHONE);
		type(register, R.id.txtPassword, "abcdef");
		tap(register.findViewById(R.id.btnRegister));
		assertEquals(register.getString(R.string.MSG_ERRORMESSAGE_004), ShadowToast.getTextOfLatestToast());
	}
}
