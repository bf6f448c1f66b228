/*
 * Redeems shares of the BOND_FUND_CODE holding through the sell screens with a cached USER_MOBILE
 * login. openSell taps the holding row's operate icon on FundSellActivity and returns the
 * transaction screen it starts. One test goes on through verify and success and then reads the
 * holding again. The other stops at the share check on the first screen.
 */
package com.fenvoro.trade;

import static com.fenvoro.trade.TradeScreens.next;
import static com.fenvoro.trade.TradeScreens.row;
import static com.fenvoro.trade.TradeScreens.start;
import static com.fenvoro.trade.TradeScreens.tap;
import static com.fenvoro.trade.TradeScreens.text;
import static com.fenvoro.trade.TradeScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.fenvoro.R;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.FundSellActivity;
import com.fenvoro.ui.FundSellTransactionActivity;
import com.fenvoro.ui.FundSellVerifyActivity;
import com.fenvoro.ui.SellSuccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Redeeming part of a holding from the sell list that the assets tab's sell button opens. */
@RunWith(RobolectricTestRunner.class)
public class RedeemFundJobTest {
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

	private FundSellTransactionActivity openSell() {
		FundSellActivity list = start(FundSellActivity.class);
		tap(row((ListView) list.findViewById(R.id.listview), R.id.code, ApiServer.BOND_FUND_CODE)
				.findViewById(R.id.operate_icon));
		return next(list, FundSellTransactionActivity.class);
	}

	@Test
	public void redeemPartOfHolding() {
		FundSellTransactionActivity sell = openSell();
		// Selling 1000 of the 5000 shares available leaves 4000.00, which a new sell list checks
		// at the end.
		type(sell, R.id.edt_sell_share, "1000");
		tap(sell, R.id.btn_next);
		FundSellVerifyActivity verify = next(sell, FundSellVerifyActivity.class);
		assertEquals("1000.00", text(verify, R.id.sell_for_sum));
		type(verify, R.id.edt_buy_money, ApiServer.TRADE_PASSWORD);
		tap(verify, R.id.btn_sure);
		SellSuccess success = next(verify, SellSuccess.class);
		// 壹仟 is 1000 in Chinese capital numerals, matching the shares sold.
		assertEquals("壹仟", text(success, R.id.amount_in_words));

		FundSellActivity after = start(FundSellActivity.class);
		assertEquals("4000.00", text(row((ListView) after.findViewById(R.id.listview), R.id.code,
				ApiServer.BOND_FUND_CODE), R.id.lot));
	}

	@Test
	public void redeemOverHeldSharesIsStopped() {
		FundSellTransactionActivity sell = openSell();
		// 5000.01 is one hundredth over the 5000.00 available, enough to fail the check, so a
		// toast comes up and no screen starts.
		type(sell, R.id.edt_sell_share, "5000.01");
		tap(sell, R.id.btn_next);
		assertEquals("卖出份额不能大于可用份额5000.00", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(sell).getNextStartedActivity());
	}
}
