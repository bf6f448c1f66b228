/*
 * Switches part of the FUND_CODE holding into BOND_FUND_CODE with a cached USER_MOBILE login. The
 * switch screen is reached from the holding row's switch button, and the target fund is picked in
 * SearchActivity. The test builds that search screen from the intent the switch screen started,
 * then hands its result back with receiveResult, as returning from it would. Verifying with the
 * trade password then leads to the success screen. A second test checks that a lone decimal point
 * is refused before anything starts.
 */
package com.fenvoro.trade;

import static com.fenvoro.trade.TradeScreens.next;
import static com.fenvoro.trade.TradeScreens.position;
import static com.fenvoro.trade.TradeScreens.row;
import static com.fenvoro.trade.TradeScreens.start;
import static com.fenvoro.trade.TradeScreens.tap;
import static com.fenvoro.trade.TradeScreens.text;
import static com.fenvoro.trade.TradeScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenvoro.R;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.FundProductActivity;
import com.fenvoro.ui.FundShiftToSelectActivity;
import com.fenvoro.ui.FundSwitchPreviewVerify;
import com.fenvoro.ui.SearchActivity;
import com.fenvoro.ui.SwitchSuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Switching part of a holding into another fund of the same company, picked in the search screen. */
@RunWith(RobolectricTestRunner.class)
public class SwitchFundJobTest {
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
	public void switchPartOfHolding() {
		FundProductActivity holdings = start(FundProductActivity.class);
		tap(row((ListView) holdings.findViewById(R.id.listview), R.id.fund_code, ApiServer.FUND_CODE)
				.findViewById(R.id.btn_switch));
		FundShiftToSelectActivity shift = next(holdings, FundShiftToSelectActivity.class);
		type(shift, R.id.edt_switch_share, "1000");
		// The remaining share is worked out as the amount is typed: 10000 held minus 1000 gives
		// 9000.0.
		assertEquals("9000.0", text(shift, R.id.surplus_share));

		tap(shift, R.id.select_fund_bar);
		Intent pick = shadowOf(shift).getNextStartedActivity();
		// The switch screen starts the search screen with pageTag 10 for this pick.
		assertEquals(10, pick.getIntExtra("pageTag", 0));
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, pick).setup().get();
		ListView funds = (ListView) search.findViewById(R.id.behind_list_show);
		funds.performItemClick(null, position(funds, R.id.fund_code, ApiServer.BOND_FUND_CODE), 0);
		// The result is delivered under the same intent that started the search, so the switch
		// screen fills in the chosen fund's code.
		shadowOf(shift).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertEquals("(" + ApiServer.BOND_FUND_CODE + ")", text(shift, R.id.tx_bank_code));

		tap(shift, R.id.btn_next);
		FundSwitchPreviewVerify verify = next(shift, FundSwitchPreviewVerify.class);
		// The verify screen shows the share as it was typed, 1000, without decimals.
		assertEquals("1000", text(verify, R.id.shift_out_share));
		type(verify, R.id.edt_password, ApiServer.TRADE_PASSWORD);
		tap(verify, R.id.btn_verify);
		SwitchSuccessActivity success = next(verify, SwitchSuccessActivity.class);
		assertEquals("已受理", text(success, R.id.state));
		assertEquals("连续赎回", text(success, R.id.big_redeem));
	}

	@Test
	public void aLoneDecimalPointCountsAsNoShare() {
		FundProductActivity holdings = start(FundProductActivity.class);
		tap(row((ListView) holdings.findViewById(R.id.listview), R.id.fund_code, ApiServer.FUND_CODE)
				.findViewById(R.id.btn_switch));
		FundShiftToSelectActivity shift = next(holdings, FundShiftToSelectActivity.class);
		type(shift, R.id.edt_switch_share, ".");
		// A lone "." leaves the remaining share at 0.0, and tapping next is then refused with a
		// toast and starts nothing.
		assertEquals("0.0", text(shift, R.id.surplus_share));

		tap(shift, R.id.btn_next);
		assertEquals("请输入转换份额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(shift).getNextStartedActivity());
	}
}
