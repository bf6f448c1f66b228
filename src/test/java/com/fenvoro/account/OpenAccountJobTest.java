/*
 * Walks the open-account flow against the test server for a user with no cards.
 * openFromAccountPage logs in and reaches OpenAccountActivity. The helpers then fill its two steps
 * in order: fillIdentityAndCard and chooseBranchAndPhone up to Next, then secondStep up to Submit.
 * The tests cover success, a branch picked after the phone, refused numbers and codes, and an ID
 * number that is already opened. The last test searches branches in SubBankActivity directly.
 */
package com.fenvoro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.fenvoro.R;
import com.fenvoro.entity.BankBranchInfo;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.fragment.OpenAccountCheckNumFragment;
import com.fenvoro.fragment.OpenAccountSuccessFragment;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.AccountManagerActivity;
import com.fenvoro.ui.OpenAccountActivity;
import com.fenvoro.ui.SubBankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Open a trading account from the account page: identity, bank card, branch, SMS check, trade password. */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountJobTest extends AccountSteps {
	private static final String PHONE = ApiServer.NEW_USER_MOBILE;
	private static final String ID_CARD = "110105199205173216";
	private static final String CARD = "6222020200199887766";

	/**
	 * Kept so the success test can hand OpenAccountActivity's result back to this page.
	 */
	private AccountManagerActivity account;

	/** The account page of a logged-in user without an account offers to open one. */
	private OpenAccountActivity openFromAccountPage() {
		AppTestSupport.loginAs(server, PHONE);
		account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
		// Zero cards shows that the page has loaded this user, so the tap below acts for a user
		// without an account.
		AppTestSupport.waitUntil(() -> "0张".equals(text(account, R.id.txt_numcard)));
		tap(account.findViewById(R.id.lay_realName));
		// Confirms the prompt that the real-name row shows before OpenAccountActivity starts.
		pressOk();
		return next(account, OpenAccountActivity.class);
	}

	private void fillIdentityAndCard(OpenAccountActivity open, String idCard, String card) {
		type(open, R.id.txtRealName, "李思雨");
		type(open, R.id.txtID, idCard);
		tap(open.findViewById(R.id.lay_chooseBank));
		chooseBank(open, "中国工商银行");
		type(open, R.id.txtBankNum, card);
	}

	private void chooseBranchAndPhone(OpenAccountActivity open) {
		tap(open.findViewById(R.id.lay_chooseBankbranch));
		// chooseBranch also returns the result to open, so the picked branch must show in its
		// branch field.
		assertEquals(chooseBranch(open), text(open, R.id.bankNamebranch));
		type(open, R.id.txtBankPhone, PHONE);
	}

	/** Trade password twice and the SMS code the server sent (or a wrong one). */
	private void secondStep(final OpenAccountActivity open, boolean rightCode) {
		AppTestSupport.waitUntil(() -> fragment(open, OpenAccountCheckNumFragment.class) != null);
		String smsCode = server.smsCode(PHONE);
		if (!rightCode) {
			// Any code other than the one issued: 000000, or 000001 when the server happened to
			// issue 000000.
			smsCode = smsCode.equals("000000") ? "000001" : "000000";
		}
		type(open, R.id.txtTrading, "258369");
		type(open, R.id.txtCheckTrading, "258369");
		type(open, R.id.txtValidCode, smsCode);
		tap(open.findViewById(R.id.btnSubmit));
	}

	@Test
	public void openAccountSetsClientIdAndTellsTheCaller() {
		final OpenAccountActivity open = openFromAccountPage();
		fillIdentityAndCard(open, ID_CARD, CARD);
		chooseBranchAndPhone(open);
		tap(open.findViewById(R.id.btnNext));
		secondStep(open, true);
		AppTestSupport.waitUntil(() -> fragment(open, OpenAccountSuccessFragment.class) != null);
		// A client id set after success shows that the login now carries the new account.
		assertFalse(TextUtils.isEmpty(LoginInfo.GetInstance().clientId));

		tap(open.findViewById(R.id.btn_financing));
		// The financing button finishes the screen with this extra set to true.
		assertTrue(shadowOf(open).getResultIntent()
				.getBooleanExtra(OpenAccountActivity.OnActivityResult_OpenAccount_Parameter, false));
		returnTo(account, open);
		// The page hides imgarrow only after it takes in the result, so this wait shows the result
		// reached it.
		AppTestSupport.waitUntil(() -> account.findViewById(R.id.imgarrow).getVisibility() == View.GONE);
	}

	/** The phone typed before the branch is picked: picking the branch makes Next ready. */
	@Test
	public void branchPickedAfterThePhoneMakesNextReady() {
		final OpenAccountActivity open = openFromAccountPage();
		fillIdentityAndCard(open, ID_CARD, CARD);
		type(open, R.id.txtBankPhone, PHONE);
		tap(open.findViewById(R.id.lay_chooseBankbranch));
		assertEquals(chooseBranch(open), text(open, R.id.bankNamebranch));
		// tap returns true only if Next acted, so picking the branch last must still complete the
		// form.
		assertTrue(tap(open.findViewById(R.id.btnNext)));
		AppTestSupport.waitUntil(() -> fragment(open, OpenAccountCheckNumFragment.class) != null);
	}

	/** A card or ID number that fails Utils' patterns stops on the screen; a wrong SMS code is refused. */
	@Test
	public void badCardNumberBadIdNumberAndWrongSmsCodeAreRefused() {
		OpenAccountActivity open = openFromAccountPage();
		// Both numbers fail: the card is refused when the branch picker is opened, the ID number
		// only later at Next.
		fillIdentityAndCard(open, "710105199205173216", "1222020200199887766");
		tap(open.findViewById(R.id.lay_chooseBankbranch));
		assertEquals(open.getString(R.string.MSG_ERRORMESSAGE_009), ShadowToast.getTextOfLatestToast());
		// No branch screen may have been started.
		assertNull(shadowOf(open).peekNextStartedActivity());

		type(open, R.id.txtBankNum, CARD);
		chooseBranchAndPhone(open);
		tap(open.findViewById(R.id.btnNext));
		assertEquals(open.getString(R.string.MSG_ERRORMESSAGE_006), ShadowToast.getTextOfLatestToast());

		type(open, R.id.txtID, ID_CARD);
		tap(open.findViewById(R.id.btnNext));
		secondStep(open, false);
		assertEquals("验证码错误", dialogText());
		assertNull(fragment(open, OpenAccountSuccessFragment.class));
		// A refused code leaves the login without a client id.
		assertTrue(TextUtils.isEmpty(LoginInfo.GetInstance().clientId));
	}

	/** An ID number already opened elsewhere (-10007) leads to the account page instead. */
	@Test
	public void alreadyOpenedIdLeadsToTheAccountPage() {
		OpenAccountActivity open = openFromAccountPage();
		fillIdentityAndCard(open, "110101199003071234", CARD);
		chooseBranchAndPhone(open);
		tap(open.findViewById(R.id.btnNext));
		assertEquals("该身份证已开户", dialogText());
		pressOk();
		assertTrue(open.isFinishing());
		// next asserts that the finishing screen started AccountManagerActivity.
		next(open, AccountManagerActivity.class);
	}

	/** A branch search that matches nothing empties the list; clearing it brings every branch back. */
	@Test
	public void branchSearchWithNoMatchShowsNoBranch() {
		// Starts the branch screen directly with bank, province and city codes for which the
		// server returns three branches.
		BankBranchInfo start = new BankBranchInfo();
		start.bankCode = "002";
		start.provinceCode = "11";
		start.cityNo = "1000";
		final SubBankActivity branches = Robolectric.buildActivity(SubBankActivity.class,
				new Intent().putExtra("StartBankBranchInfo", start)).setup().get();
		final ListView list = (ListView) branches.findViewById(R.id.behind_list_show);
		AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 3);

		type(branches, R.id.txtKeyWord, "不存在的支行");
		AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, branches.findViewById(R.id.delete_btn).getVisibility());
		assertFalse(branches.isFinishing());

		tap(branches.findViewById(R.id.delete_btn));
		// The delete button clears the keyword, and the full list is back without waiting.
		assertEquals(3, list.getAdapter().getCount());
	}
}
