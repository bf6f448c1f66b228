/*
 * Checks the dividend page of the trade query for the cached USER_MOBILE login. With the real
 * current time put into Robolectric's clock, the current month's page loads empty. The month
 * picker in the title bar is then set to the first day of the month 45 days back. The page then
 * reloads and shows a BOND_FUND_CODE dividend of +86.40.
 */
package com.fenvoro.trade;

import static com.fenvoro.trade.TradeScreens.next;
import static com.fenvoro.trade.TradeScreens.press;
import static com.fenvoro.trade.TradeScreens.records;
import static com.fenvoro.trade.TradeScreens.start;
import static com.fenvoro.trade.TradeScreens.tap;
import static com.fenvoro.trade.TradeScreens.text;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;

import com.fenvoro.R;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.FundProductActivity;
import com.fenvoro.ui.FundQueryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

/** The trade query's dividend page: none this month, then an earlier month picked in the title bar. */
@RunWith(RobolectricTestRunner.class)
public class TradeRecordsJobTest {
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

	@Test
	public void dividendFoundByMonth() {
		FundProductActivity holdings = start(FundProductActivity.class);
		tap(holdings, R.id.ll_fund_query);
		FundQueryActivity query = next(holdings, FundQueryActivity.class);
		tap(query, R.id.fund_dividend);
		// Index 2 is the page opened by the fund_dividend tab.
		ExpandableListView dividends = records(query, 2);
		// An empty view is set once the month's request returns with no rows, so it marks the
		// loaded, empty state.
		AppTestSupport.waitUntil(() -> dividends.getEmptyView() != null);

		press(query.findViewById(R.id.btnAction_lay));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Going back 45 days always lands in an earlier month, one or two back: 31 March gives 14
		// February. The DatePicker's month is zero-based, hence the minus one.
		LocalDate paid = LocalDate.now().minusDays(45);
		((DatePicker) picker.findViewById(R.id.date)).updateDate(paid.getYear(), paid.getMonthValue() - 1, 1);
		tap(picker.findViewById(R.id.date_confirm));

		// Confirming the date starts a new request, so the group count stays 0 until its reply
		// arrives.
		AppTestSupport.waitUntil(() -> dividends.getExpandableListAdapter().getGroupCount() > 0);
		View record = dividends.getExpandableListAdapter().getChildView(0, 0, false, null, dividends);
		assertEquals("(" + ApiServer.BOND_FUND_CODE + ")", text(record, R.id.fund_code));
		assertEquals("+86.40", text(record, R.id.fund_sum));
	}
}
