/*
 * Runs the bank-card screens against the test server for a logged-in user. The first test binds a
 * second card through the bank and branch pickers, an SMS code and the trade password, then
 * unbinds it from its detail page. After each of these steps it pauses and resumes the card list
 * so the list reloads, and it counts cards with cardTails. The second test rebuilds the detail
 * screen and compares the bank name.
 */
package com.fenvoro.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.fenvoro.R;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.fragment.BankCardReleaseFragment;
import com.fenvoro.fragment.MessageVerifyFragment;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.AccountManagerActivity;
import com.fenvoro.ui.AddBankcardActivity;
import com.fenvoro.ui.BankCardDetailActivity;
import com.fenvoro.ui.ContractBankCardListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Bank cards from the account page: bind a second card, see it listed, open it and unbind it. */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobTest extends AccountSteps {
	/**
	 * The user logged in for the bind test, also typed as the card's phone and used to fetch the
	 * SMS code.
	 */
	private static final String MOBILE = "13700137000";
	/**
	 * Typed both when binding and when unbinding the card.
	 */
	private static final String TRADE_PASSWORD = "246810";

	/**
	 * Collects subAccount of each BankInfo row and skips any other row, so counts include card
	 * rows only.
	 */
	private static List<String> cardTails(ListView list) {
		List<String> tails = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof BankInfo) {
				tails.add(((BankInfo) item).subAccount);
			}
		}
		return tails;
	}

	@Test
	public void bindSecondCardThenUnbindIt() {
		AppTestSupport.loginAs(server, MOBILE);
		final AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
		// Waits for the page to report one card, so the bind starts from a known count.
		AppTestSupport.waitUntil(() -> "1张".equals(text(account, R.id.txt_numcard)));
		tap(account.findViewById(R.id.lay_bankcard));
		// Built from the intent the tap started and kept as a controller, so the list screen can
		// be paused and resumed later.
		ActivityController<ContractBankCardListActivity> cards = Robolectric.buildActivity(
				ContractBankCardListActivity.class, shadowOf(account).getNextStartedActivity()).setup();
		final ListView list = (ListView) cards.get().findViewById(R.id.list_view);
		AppTestSupport.waitUntil(() -> cardTails(list).size() == 1);

		// The add button is pressed with touch rather than tap; chooseBank then picks from the
		// ChooseBankFragment that appears.
		touch(cards.get().findViewById(R.id.btnAction_lay));
		chooseBank(cards.get(), "招商银行股份有限公司");
		final AddBankcardActivity add = next(cards.get(), AddBankcardActivity.class);
		AppTestSupport.waitUntil(() -> "王丽萍".equals(text(add, R.id.txt_username)));
		type(add, R.id.txt_bank_account, "6225880199887766");
		tap(add.findViewById(R.id.chooseSubBank));
		// chooseBranch returns the branch it picked, which must appear on the add screen.
		assertEquals(chooseBranch(add), text(add, R.id.subBankName));
		type(add, R.id.txt_mobile, MOBILE);
		tap(add.findViewById(R.id.btnSubmit));
		// Submitting brings in the SMS fragment; the code typed into it is the one the server
		// issued to MOBILE.
		AppTestSupport.waitUntil(() -> fragment(add, MessageVerifyFragment.class) != null);
		View verify = fragment(add, MessageVerifyFragment.class).getView();
		type(verify, R.id.txt_validCode, server.smsCode(MOBILE));
		type(verify, R.id.trade_password, TRADE_PASSWORD);
		tap(verify.findViewById(R.id.btnSubmit));
		AppTestSupport.waitUntil(() -> add.isFinishing());

		// Pausing and resuming the list screen is what the test relies on to reload the cards.
		cards.pause().resume();
		AppTestSupport.waitUntil(() -> cardTails(list).size() == 2);
		// The new card is the second row, identified by the last four digits of the number typed
		// above.
		assertEquals("7766", cardTails(list).get(1));

		tapRow(list, 1);
		final BankCardDetailActivity detail = next(cards.get(), BankCardDetailActivity.class);
		assertEquals("招商银行股份有限公司", text(detail, R.id.txt_bankName));
		tap(detail.findViewById(R.id.btnReleaseCard));
		AppTestSupport.waitUntil(() -> fragment(detail, BankCardReleaseFragment.class) != null);
		type(detail, R.id.trade_password, TRADE_PASSWORD);
		tap(detail.findViewById(R.id.btnSubmit));
		AppTestSupport.waitUntil(() -> detail.isFinishing());

		cards.pause().resume();
		AppTestSupport.waitUntil(() -> cardTails(list).size() == 1);
	}

	/** The card's page, re-created by the system (as on a rotation), still shows the card. */
	@Test
	public void cardPageOutlivesARebuildOfItsScreen() {
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		ContractBankCardListActivity cards = Robolectric.buildActivity(ContractBankCardListActivity.class).setup().get();
		ListView list = (ListView) cards.findViewById(R.id.list_view);
		AppTestSupport.waitUntil(() -> cardTails(list).size() == 1);
		tapRow(list, 0);
		ActivityController<BankCardDetailActivity> detail = Robolectric.buildActivity(
				BankCardDetailActivity.class, shadowOf(cards).getNextStartedActivity()).setup();
		String bankName = text(detail.get(), R.id.txt_bankName);
		// recreate tears the activity down and builds a new one from its saved state; detail.get()
		// then returns that new instance.
		detail.recreate();
		assertEquals(bankName, text(detail.get(), R.id.txt_bankName));
	}
}
