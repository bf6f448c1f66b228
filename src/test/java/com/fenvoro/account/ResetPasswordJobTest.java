/*
 * Walks the forgotten-password flow. From the log-in fragment it opens ForgetAccountActivity,
 * requests and enters the SMS code the test server issued, then sets a new password on the
 * fragment that follows. The flow ends back on the same log-in fragment, which must accept the new
 * password. Each wait covers a step that completes after a server round trip.
 */
package com.fenvoro.account;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.fragment.ResetPasswordFragment;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.ForgetAccountActivity;
import com.fenvoro.ui.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forgotten password: from the log-in dialog, an SMS code, a new password, then log in with it. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordJobTest extends AccountSteps {

	@Test
	public void resetPasswordThenLogInWithTheNewOne() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tapRow((ListView) main.findViewById(R.id.leftMenu), 0);
		// This view is kept because the fragment stays on MainActivity while ForgetAccountActivity
		// runs, and the final log-in is typed into it.
		View login = fragment(main, LoginFragment.class).getView();
		tap(login.findViewById(R.id.btnForgetPassword));

		final ForgetAccountActivity forget = next(main, ForgetAccountActivity.class);
		type(forget, R.id.txtPhone, ApiServer.USER_MOBILE);
		tap(forget.findViewById(R.id.lblTime));
		// The tip becoming visible marks that the code request finished, so smsCode can be read.
		AppTestSupport.waitUntil(() -> forget.findViewById(R.id.tip).getVisibility() == View.VISIBLE);
		type(forget, R.id.txtValidCode, server.smsCode(ApiServer.USER_MOBILE));
		tap(forget.findViewById(R.id.btnSubmit));
		// A correct code swaps in ResetPasswordFragment asynchronously, so the password fields
		// exist only after this wait.
		AppTestSupport.waitUntil(() -> fragment(forget, ResetPasswordFragment.class) != null);

		type(forget, R.id.txtPassword, "reset_2468");
		type(forget, R.id.txtConfirmPassword, "reset_2468");
		tap(forget.findViewById(R.id.btnNext));
		dialogText();
		pressOk();
		// Confirming the success dialog closes the reset screen and returns to the log-in
		// fragment.
		assertTrue(forget.isFinishing());

		type(login, R.id.txtAccount, ApiServer.USER_MOBILE);
		type(login, R.id.txtPassword, "reset_2468");
		tap(login.findViewById(R.id.btnLogin));
		// Log-in goes over the network, so success is polled as the cached login becoming valid.
		AppTestSupport.waitUntil(() -> Utils.CheckIsLogined());
	}
}
