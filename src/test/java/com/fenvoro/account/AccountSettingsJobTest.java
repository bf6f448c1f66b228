/*
 * Drives the account page against the test server. Each test starts MainActivity and logs in
 * through accountPage, then follows each screen the app starts by hand with next and returnTo. The
 * tests change the login password and log in again with it, reset the trade password with the SMS
 * code the server issued, and log out and check that both the live login and its cached copy are
 * gone.
 */
package com.fenvoro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.common.CacheManager;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.AccountManagerActivity;
import com.fenvoro.ui.LoginFragment;
import com.fenvoro.ui.ModifyPasswordActivity;
import com.fenvoro.ui.ModifyPayPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account page: change the login password, reset the trade password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobTest extends AccountSteps {

	/** Logs in through the side menu's account entry, which then opens the account page. */
	private AccountManagerActivity accountPage(MainActivity main) {
		// Logged out, a tap on row 0 puts LoginFragment into main, where fragment then finds it.
		tapRow((ListView) main.findViewById(R.id.leftMenu), 0);
		View login = fragment(main, LoginFragment.class).getView();
		type(login, R.id.txtAccount, ApiServer.USER_MOBILE);
		type(login, R.id.txtPassword, ApiServer.USER_PASSWORD);
		tap(login.findViewById(R.id.btnLogin));
		// The login answer arrives asynchronously, so this waits until the app counts itself
		// logged in before reading which activity was started.
		AppTestSupport.waitUntil(() -> Utils.CheckIsLogined());
		final AccountManagerActivity account = next(main, AccountManagerActivity.class);
		// Waiting for the phone number proves the page has loaded this user's data before the test
		// goes on.
		AppTestSupport.waitUntil(() -> ApiServer.USER_MOBILE.equals(text(account, R.id.txt_phoneNum)));
		return account;
	}

	@Test
	public void changedPasswordLogsOutAndTheNewOneLogsIn() {
		final AccountManagerActivity account = accountPage(Robolectric.buildActivity(MainActivity.class).setup().get());
		tap(account.findViewById(R.id.lay_loginpassword));
		final ModifyPasswordActivity modify = next(account, ModifyPasswordActivity.class);
		type(modify, R.id.ex_password, ApiServer.USER_PASSWORD);
		type(modify, R.id.new_password, "changed_135");
		type(modify, R.id.affirm_password, "changed_135");
		tap(modify.findViewById(R.id.btn_affirm));
		// Success is seen as the screen finishing; the assert below then requires the login to be
		// cleared.
		AppTestSupport.waitUntil(() -> modify.isFinishing());
		assertNull(LoginInfo.GetInstance());

		// Handing the result back must bring up a login form on the account page, where only the
		// new password is typed.
		returnTo(account, modify);
		View login = fragment(account, LoginFragment.class).getView();
		type(login, R.id.txtAccount, ApiServer.USER_MOBILE);
		type(login, R.id.txtPassword, "changed_135");
		tap(login.findViewById(R.id.btnLogin));
		AppTestSupport.waitUntil(() -> Utils.CheckIsLogined());
	}

	@Test
	public void tradePasswordIsResetWithIdNumberAndSmsCode() {
		final AccountManagerActivity account = accountPage(Robolectric.buildActivity(MainActivity.class).setup().get());
		tap(account.findViewById(R.id.lay_paypassword));
		final ModifyPayPasswordActivity reset = next(account, ModifyPayPasswordActivity.class);
		tap(reset.findViewById(R.id.lblTime));
		// Waits for the latest dialog to exist and be dismissed again, taken as the end of the
		// code request, before the server's code is read.
		AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

		type(reset, R.id.id_no, "110101199003071234");
		type(reset, R.id.auth_code, server.smsCode(ApiServer.USER_MOBILE));
		type(reset, R.id.new_password, "975310");
		type(reset, R.id.affirm_password, "975310");
		tap(reset.findViewById(R.id.btn_affirm));
		AppTestSupport.waitUntil(() -> reset.isFinishing());
		assertEquals("交易密码重置成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOutClearsTheLoginAndReturnsHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AccountManagerActivity account = accountPage(main);
		// Moves main to another fragment first, so the check after returnTo shows that logging out
		// selects the home button again.
		main.TurnNewFragment(103, -1);
		tap(account.findViewById(R.id.btnLoginOut));
		// The logout confirmation is accepted through its negative button.
		pressDialog(DialogInterface.BUTTON_NEGATIVE);
		assertNull(LoginInfo.GetInstance());
		// Checks both the in-memory login and its cached copy under LOGIN_INFO.
		assertNull(CacheManager.getStringValue(CacheManager.LOGIN_INFO, null));

		returnTo(main, account);
		assertTrue(main.findViewById(R.id.btnMain).isSelected());
	}
}
