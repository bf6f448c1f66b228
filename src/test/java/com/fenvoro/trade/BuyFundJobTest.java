/*
 * Covers buying a fund against the ApiServer with a cached USER_MOBILE login. openBuyFromHolding
 * goes from the FUND_CODE holding row's buy button to FundBuySelectPayActivity and waits for the
 * fund name that screen loads. payScreen then types an amount and taps next to reach PayActivity.
 * Tests either finish the payment with the trade password, pay from the check box option, or stop
 * at bad input. A finished buy is looked for afterwards on the first record page of the trade
 * query, while risk warnings and a rebuilt card picker are checked separately.
 */
package com.fenvoro.trade;

import static com.fenvoro.trade.TradeScreens.next;
import static com.fenvoro.trade.TradeScreens.position;
import static com.fenvoro.trade.TradeScreens.records;
import static com.fenvoro.trade.TradeScreens.row;
import static com.fenvoro.trade.TradeScreens.start;
import static com.fenvoro.trade.TradeScreens.tap;
import static com.fenvoro.trade.TradeScreens.text;
import static com.fenvoro.trade.TradeScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.adapter.QueryAdapter;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.FundBuyActivity;
import com.fenvoro.ui.FundBuySelectPayActivity;
import com.fenvoro.ui.FundProductActivity;
import com.fenvoro.ui.FundQueryActivity;
import com.fenvoro.ui.PayActivity;
import com.fenvoro.ui.PaySuccess;
import com.galberia.library.widget.LoadMoreOverScrollListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying a public fund: from its holding row to the applied record; the risk step; the checks. */
@RunWith(RobolectricTestRunner.class)
public class BuyFundJobTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		// The trade query takes its month from a DatePicker, which reads Robolectric's clock.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The holdings screen, the held fund's buy button, and the payment screen once it has loaded. */
	private FundBuySelectPayActivity openBuyFromHolding() {
		FundProductActivity holdings = start(FundProductActivity.class);
		View holding = row((ListView) holdings.findViewById(R.id.listview), R.id.fund_code, ApiServer.FUND_CODE);
		// Reading the share count first shows the holding row was filled from the server before
		// its buy button is tapped.
		assertEquals("10000.00份", text(holding, R.id.hold));
		tap(holding.findViewById(R.id.btn_buy));
		FundBuySelectPayActivity select = next(holdings, FundBuySelectPayActivity.class);
		// The fund name is empty until the screen's request returns, so polling it keeps the
		// amount from being typed into an unloaded screen.
		AppTestSupport.waitUntil(() -> !text(select, R.id.fund_name).isEmpty());
		return select;
	}

	private PayActivity payScreen(String amount) {
		FundBuySelectPayActivity select = openBuyFromHolding();
		type(select, R.id.edt_buy_money, amount);
		tap(select, R.id.btn_next);
		return next(select, PayActivity.class);
	}

	@Test
	public void buyFromHoldingIsAppliedAndListed() {
		PayActivity pay = payScreen("2000");
		// 贰仟元整 is 2000 written in Chinese capital numerals, the amount typed on the previous
		// screen.
		assertEquals("贰仟元整", text(pay, R.id.amount_in_words));
		// On the pay screen the field with id edt_buy_money takes the trade password, not an
		// amount.
		type(pay, R.id.edt_buy_money, ApiServer.TRADE_PASSWORD);
		tap(pay, R.id.btn_sure);

		PaySuccess success = next(pay, PaySuccess.class);
		tap(success, R.id.btn_myassets);
		assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
		// Tapping my assets sets the static FragmentCode to the assets tab before the started
		// MainActivity is ever built.
		assertEquals(MainActivity.ASSETS, MainActivity.FragmentCode);

		FundProductActivity holdings = start(FundProductActivity.class);
		tap(holdings, R.id.ll_fund_query);
		FundQueryActivity query = next(holdings, FundQueryActivity.class);
		// Record page 0 is where the new purchase is expected, and its group count stays 0 until
		// the page's request returns.
		ExpandableListView applied = records(query, 0);
		AppTestSupport.waitUntil(() -> applied.getExpandableListAdapter().getGroupCount() > 0);
		View record = applied.getExpandableListAdapter().getChildView(0, 0, false, null, applied);
		assertEquals("(" + ApiServer.FUND_CODE + ")", text(record, R.id.fund_code));
		// The amount is shown with a plus sign and two decimals, so the 2000 typed earlier reads
		// +2000.00.
		assertEquals("+2000.00", text(record, R.id.fund_sum));
		assertEquals("待确认", text(record, R.id.tx_state));
	}

	@Test
	public void buyPaidFromTjb() {
		FundBuySelectPayActivity select = openBuyFromHolding();
		// Ticking check_box before typing the amount makes the payment screen start with tjbTrade
		// set to true.
		tap(select, R.id.check_box);
		type(select, R.id.edt_buy_money, "2000");
		tap(select, R.id.btn_next);
		PayActivity pay = next(select, PayActivity.class);
		assertTrue(pay.getIntent().getBooleanExtra("tjbTrade", false));
		type(pay, R.id.edt_buy_money, ApiServer.TRADE_PASSWORD);
		tap(pay, R.id.btn_sure);
		next(pay, PaySuccess.class);
	}

	@Test
	public void riskCheckOpensPaymentOrWarnsFirst() {
		FundBuyActivity buy = start(FundBuyActivity.class);
		ListView list = (ListView) buy.findViewById(R.id.fund_list);
		// performItemClick counts header rows in its position, so the header count is added to the
		// adapter position found by fund code.
		list.performItemClick(null, position(list, R.id.fund_code, ApiServer.FUND_CODE) + list.getHeaderViewsCount(), 0);
		assertEquals(ApiServer.FUND_CODE, next(buy, FundBuySelectPayActivity.class).getIntent().getStringExtra("fundcode"));

		// Fund 510303 raises a dialog instead of starting a screen, and only the dialog's positive
		// button goes on to the payment screen.
		list.performItemClick(null, position(list, R.id.fund_code, "510303") + list.getHeaderViewsCount(), 0);
		AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertNull(shadowOf(buy).getNextStartedActivity());
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("510303", next(buy, FundBuySelectPayActivity.class).getIntent().getStringExtra("fundcode"));
	}

	@Test
	public void afterAClearedSearchTheTappedRecommendedFundIsBought() {
		FundBuyActivity buy = start(FundBuyActivity.class);
		LoadMoreOverScrollListView list = (LoadMoreOverScrollListView) buy.findViewById(R.id.fund_list);
		// The fund is looked up once before typing, so the search starts from a recommended list
		// that already has its rows.
		position(list, R.id.fund_code, ApiServer.FUND_CODE);
		type(buy, R.id.autoseach, "510303");
		// The list swaps to a QueryAdapter only when the search reply arrives, and delete_btn then
		// clears the search.
		AppTestSupport.waitUntil(() -> list.getAbsAdapter() instanceof QueryAdapter);
		tap(buy, R.id.delete_btn);

		// The position is looked up again after the clear, so the tap lands on the recommended row
		// rather than on a search result.
		list.performItemClick(null, position(list, R.id.fund_code, ApiServer.FUND_CODE) + list.getHeaderViewsCount(), 0);
		assertEquals(ApiServer.FUND_CODE, next(buy, FundBuySelectPayActivity.class).getIntent().getStringExtra("fundcode"));
	}

	/** A card picker that the system re-creates with its screen (as on a rotation) closes; opened again, it lists the cards. */
	@Test
	public void cardPickerClosesWhenItsScreenIsRebuilt() {
		FundProductActivity holdings = start(FundProductActivity.class);
		tap(row((ListView) holdings.findViewById(R.id.listview), R.id.fund_code, ApiServer.FUND_CODE).findViewById(R.id.btn_buy));
		ActivityController<FundBuySelectPayActivity> select = Robolectric.buildActivity(
				FundBuySelectPayActivity.class, shadowOf(holdings).getNextStartedActivity()).setup();
		AppTestSupport.waitUntil(() -> !text(select.get(), R.id.fund_name).isEmpty());
		tap(select.get(), R.id.select_bank);
		// recreate rebuilds the screen as a rotation would, and the open picker must not come
		// back, so the fragment list ends empty.
		select.recreate();
		AppTestSupport.idle();
		assertTrue(select.get().getSupportFragmentManager().getFragments().isEmpty());

		// The rebuilt screen loads its fund again, and the picker is only opened once that data is
		// back.
		AppTestSupport.waitUntil(() -> !text(select.get(), R.id.fund_name).isEmpty());
		tap(select.get(), R.id.select_bank);
		View picker = select.get().getSupportFragmentManager().getFragments().get(0).getView();
		// The reopened picker is the first fragment, and its list must hold at least one card.
		assertTrue(((ListView) picker.findViewById(R.id.listview)).getAdapter().getCount() > 0);
	}

	@Test
	public void emptyOrTooSmallAmountStopsBeforePaying() {
		FundBuySelectPayActivity select = openBuyFromHolding();
		// With no amount the first toast comes up, and 50, below the 100.00 minimum named in the
		// second toast, gives the other.
		tap(select, R.id.btn_next);
		assertEquals("请输入购买金额", ShadowToast.getTextOfLatestToast());
		type(select, R.id.edt_buy_money, "50");
		tap(select, R.id.btn_next);
		assertEquals("买入金额不能低于100.00", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());
	}

	@Test
	public void wrongTradePasswordIsRefused() {
		PayActivity pay = payScreen("2000");
		// The server refuses 000000 as the trade password, so the error toast arrives only after
		// the request returns and no screen starts.
		type(pay, R.id.edt_buy_money, "000000");
		tap(pay, R.id.btn_sure);
		AppTestSupport.waitUntil(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(pay).getNextStartedActivity());
	}
}
