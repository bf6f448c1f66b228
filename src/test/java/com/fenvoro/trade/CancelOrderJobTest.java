/*
 * Cancels the pending BOND_FUND_CODE order for the cached USER_MOBILE login. The holdings screen's
 * withdraw entry opens the order list, the row's withdraw button opens the apply screen, and the
 * trade password confirms it. A new order list built afterwards must load empty, which shows the
 * server kept the cancellation and did not just show it on the finish screen.
 */
package com.fenvoro.trade;

import static com.fenvoro.trade.TradeScreens.next;
import static com.fenvoro.trade.TradeScreens.row;
import static com.fenvoro.trade.TradeScreens.start;
import static com.fenvoro.trade.TradeScreens.tap;
import static com.fenvoro.trade.TradeScreens.text;
import static com.fenvoro.trade.TradeScreens.type;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.fenvoro.R;
import com.galberia.library.widget.LoadMoreOverScrollListView;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.FundProductActivity;
import com.fenvoro.ui.FundWithdrawApplyActivity;
import com.fenvoro.ui.FundWithdrawFinishActivity;
import com.fenvoro.ui.FundWithdrawListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cancelling today's pending buy from the holdings screen's cancel entry. */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderJobTest {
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
	public void cancelPendingBuy() {
		FundProductActivity holdings = start(FundProductActivity.class);
		tap(holdings, R.id.ll_fund_withdraw);
		FundWithdrawListActivity orders = next(holdings, FundWithdrawListActivity.class);
		tap(row((ListView) orders.findViewById(R.id.fund_list), R.id.fundcode, ApiServer.BOND_FUND_CODE)
				.findViewById(R.id.btn_withdraw));
		FundWithdrawApplyActivity apply = next(orders, FundWithdrawApplyActivity.class);
		// The apply screen shows the pending order's amount, 2000.00 with its currency unit,
		// before the password is entered.
		assertEquals("2000.00元", text(apply, R.id.purchase_number));
		type(apply, R.id.edt_password, ApiServer.TRADE_PASSWORD);
		tap(apply, R.id.btn_withdraw);
		FundWithdrawFinishActivity finish = next(apply, FundWithdrawFinishActivity.class);
		assertEquals("已撤单", text(finish, R.id.verify_withhold_state));

		FundWithdrawListActivity after = start(FundWithdrawListActivity.class);
		LoadMoreOverScrollListView list = (LoadMoreOverScrollListView) after.findViewById(R.id.fund_list);
		// getList() stays null until the list's request returns, so a non-null list with count 0
		// means the list loaded and is empty, not that it is still loading.
		AppTestSupport.waitUntil(() -> list.getAbsAdapter().getList() != null);
		assertEquals(0, list.getAbsAdapter().getCount());
	}
}
