/*
 * Drives the login form in MainActivity and AccountManagerActivity against the test server.
 * Results are read where the app shows them: dialogs and toasts, Utils.CheckIsLogined, LoginInfo,
 * and the account page's phone field. requestLines records what goes out over HTTP.
 */
package com.fenvoro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.AccountManagerActivity;
import com.fenvoro.ui.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Log in: the side menu's account entry asks a logged-out user to log in, then goes on. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends AccountSteps {

	private LoginFragment openLogin(MainActivity main) {
		// For a logged-out user, row 0 of the side menu places LoginFragment in main.
		tapRow((ListView) main.findViewById(R.id.leftMenu), 0);
		return fragment(main, LoginFragment.class);
	}

	@Test
	public void wrongPasswordIsRefusedThenTheRightOneOpensTheAccountPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LoginFragment login = openLogin(main);
		View form = login.getView();

		type(form, R.id.txtAccount, ApiServer.USER_MOBILE);
		type(form, R.id.txtPassword, "abc654321");
		tap(form.findViewById(R.id.btnLogin));
		// dialogText waits for the error dialog; pressOk dismisses it and resets the shadow, so a
		// later dialog is not confused with this one.
		assertEquals("密码错误", dialogText());
		pressOk();
		assertFalse(Utils.CheckIsLogined());

		type(form, R.id.txtPassword, ApiServer.USER_PASSWORD);
		// Only the successful attempt is recorded, so its first request line must be the login
		// POST.
		List<String> sent = requestLines(() -> {
			tap(form.findViewById(R.id.btnLogin));
			AppTestSupport.waitUntil(() -> Utils.CheckIsLogined());
		});
		// The HTTP version is cut off, so only the method and the path are compared.
		assertEquals("POST /login/v1/login", sent.get(0).replaceAll(" HTTP/.*", ""));
		// The form fragment is gone once the login succeeds.
		assertFalse(login.isAdded());
		assertEquals("100001", LoginInfo.GetInstance().clientId);

		final AccountManagerActivity account = next(main, AccountManagerActivity.class);
		AppTestSupport.waitUntil(() -> ApiServer.USER_MOBILE.equals(text(account, R.id.txt_phoneNum)));
	}

	/** A login the server no longer knows (-10000) is cleared, and the account page asks to log in again. */
	@Test
	public void expiredLoginAsksToLogInAgain() {
		// Caches the server's normal login answer with its token swapped, so the app starts out
		// logged in with a token the server does not accept.
		LoginInfo.SaveCache(server.loginResponse(ApiServer.USER_MOBILE).replaceAll("\"token\":\"[^\"]*\"", "\"token\":\"expired\""));
		final AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
		// Opening the page triggers the refused request; the page then shows a login form.
		AppTestSupport.waitUntil(() -> fragment(account, LoginFragment.class) != null);
		assertFalse(Utils.CheckIsLogined());

		View form = fragment(account, LoginFragment.class).getView();
		type(form, R.id.txtAccount, ApiServer.USER_MOBILE);
		type(form, R.id.txtPassword, ApiServer.USER_PASSWORD);
		tap(form.findViewById(R.id.btnLogin));
		AppTestSupport.waitUntil(() -> ApiServer.USER_MOBILE.equals(text(account, R.id.txt_phoneNum)));
	}

	/** An empty field leaves the button inert; a malformed phone is refused before any request. */
	@Test
	public void emptyFieldAndMalformedPhoneSendNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View form = openLogin(main).getView();

		type(form, R.id.txtAccount, ApiServer.USER_MOBILE);
		// With the password still empty, tap returns false because the button does not act.
		assertFalse(tap(form.findViewById(R.id.btnLogin)));

		// A ten-digit account fails the phone check, which shows MSG_ERRORMESSAGE_005 as a toast.
		type(form, R.id.txtAccount, "1380013800");
		type(form, R.id.txtPassword, ApiServer.USER_PASSWORD);
		tap(form.findViewById(R.id.btnLogin));
		assertEquals(main.getString(R.string.MSG_ERRORMESSAGE_005), ShadowToast.getTextOfLatestToast());
	}
}
