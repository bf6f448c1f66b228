/*
 * Exercises the money-market account screens against a test server whose logged-in user holds a
 * balance of 20000.00. The helpers chain the real screens. next asserts and builds the activity
 * that was just started; cashInForm and confirm fill the cash-in pages in order; confirmCashOut
 * fills the cash-out form. Balances after each trade are checked by pausing and resuming the
 * centre, which makes it fetch the balance again. Refusals are checked as a dialog or toast with
 * no screen started.
 */
package com.fenvoro.assets;

import static com.fenvoro.testutil.AppTestSupport.tap;
import static com.fenvoro.testutil.AppTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.fragment.TaijinBaoFragment;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.LoginFragment;
import com.fenvoro.ui.TaijinBaoActivity;
import com.fenvoro.ui.TjbCashInActivity;
import com.fenvoro.ui.TjbCashInConfirmActivity;
import com.fenvoro.ui.TjbCashInListActivity;
import com.fenvoro.ui.TjbCashOutActivity;
import com.fenvoro.ui.TjbCashOutCommonActivity;
import com.fenvoro.ui.TjbPaySuccess;
import com.fenvoro.ui.TjbTradeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The money-market account: its page, cash in, cash out, the trade list and the checks. */
@RunWith(RobolectricTestRunner.class)
public class TjbJobTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the account centre as the home tile does and waits for the balance. */
	private ActivityController<TaijinBaoActivity> openCentre() {
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		ActivityController<TaijinBaoActivity> centre = Robolectric.buildActivity(TaijinBaoActivity.class).setup();
		// Expected totals later in this class are computed from this seeded 20000.00.
		AppTestSupport.waitUntil(() -> "20000.00".equals(text(centre.get(), R.id.text_total)));
		return centre;
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each call consumes one start.
		// Tests therefore poll with peekNextStartedActivity, which leaves the intent in place, and
		// only then call next.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static TjbCashInActivity cashInForm(Activity centre) {
		tap(centre.findViewById(R.id.btn_in));
		TjbCashInActivity in = next(centre, TjbCashInActivity.class);
		// A non-empty bank name means the card has loaded. The agreement checkbox is then ticked
		// so only the amount and password checks remain.
		AppTestSupport.waitUntil(() -> text(in, R.id.txt_bankName).length() > 0);
		((CheckBox) in.findViewById(R.id.check_box1)).setChecked(true);
		return in;
	}

	private static TjbCashInConfirmActivity confirm(TjbCashInActivity in, String amount, String password) {
		((EditText) in.findViewById(R.id.text_number)).setText(amount);
		tap(in.findViewById(R.id.btnNext));
		TjbCashInConfirmActivity confirm = next(in, TjbCashInConfirmActivity.class);
		((EditText) confirm.findViewById(R.id.edt_buy_money)).setText(password);
		tap(confirm.findViewById(R.id.btn_sure));
		return confirm;
	}

	/** On the cash-out form, once its card has loaded: the amount, the trade password, confirm. */
	private static void confirmCashOut(TjbCashOutCommonActivity out, String amount) {
		ListView cards = (ListView) out.findViewById(R.id.listview);
		// The form needs its single card loaded before the confirm button can use it.
		AppTestSupport.waitUntil(() -> cards.getCount() == 1);
		((EditText) out.findViewById(R.id.out_number)).setText(amount);
		((EditText) out.findViewById(R.id.pay_pwd)).setText(ApiServer.TRADE_PASSWORD);
		tap(out.findViewById(R.id.btn_sure));
	}

	@Test
	public void loggedOutShowsIntroAndAsksToLogIn() {
		TaijinBaoActivity page = Robolectric.buildActivity(TaijinBaoActivity.class).setup().get();
		// Logged out, the page shows the introduction fragment in the content area rather than the
		// account centre.
		assertTrue(page.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof TaijinBaoFragment);

		tap(page.findViewById(R.id.btnbottom));
		// idle lets the fragment transaction started by the tap commit before the fragments are
		// listed.
		AppTestSupport.idle();
		assertTrue(page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoginFragment));
	}

	@Test
	public void cashInGrowsBalanceAndIsListed() {
		ActivityController<TaijinBaoActivity> centre = openCentre();
		TjbCashInConfirmActivity confirm = confirm(cashInForm(centre.get()), "100", ApiServer.TRADE_PASSWORD);
		AppTestSupport.waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		TjbPaySuccess done = next(confirm, TjbPaySuccess.class);
		assertEquals("转入成功", text(done, R.id.result));
		assertEquals("100.00", text(done, R.id.number));

		centre.pause().resume();
		// 20000.00 + 100 = 20100.00, shown only after the resume refetches.
		AppTestSupport.waitUntil(() -> "20100.00".equals(text(centre.get(), R.id.text_total)));

		touch(centre.get().findViewById(R.id.actionBar).findViewById(R.id.btnAction_lay));
		TjbCashInListActivity list = next(centre.get(), TjbCashInListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// The ListView wraps its adapter for header views, so the wrapped adapter's count is the
		// trade rows alone: the seeded balance's and this cash-in.
		AppTestSupport.waitUntil(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 2);
		// Newest first: this cash-in above the seeded balance's.
		android.view.View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		// The row was read at position getHeaderViewsCount(), which skips the headers, so it is
		// the newest trade.
		assertEquals("转入", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("100.00", ((TextView) row.findViewById(R.id.number)).getText().toString());

		// The click uses that same header-offset position, which the list hands to its item
		// listener.
		rows.performItemClick(row, rows.getHeaderViewsCount(), 0);
		TjbTradeDetailActivity detail = next(list, TjbTradeDetailActivity.class);
		assertEquals("转入", text(detail, R.id.title));
		assertEquals("100.00", text(detail, R.id.number));
	}

	@Test
	public void cashOutTakesPartOfBalance() {
		ActivityController<TaijinBaoActivity> centre = openCentre();
		tap(centre.get().findViewById(R.id.btn_out));
		TjbCashOutCommonActivity out = next(centre.get(), TjbCashOutCommonActivity.class);
		confirmCashOut(out, "500");
		AppTestSupport.waitUntil(() -> shadowOf(out).peekNextStartedActivity() != null);
		TjbPaySuccess done = next(out, TjbPaySuccess.class);
		assertEquals("转出成功", text(done, R.id.result));
		assertEquals("500.00", text(done, R.id.number));

		centre.pause().resume();
		// 20000.00 − 500 = 19500.00.
		AppTestSupport.waitUntil(() -> "19500.00".equals(text(centre.get(), R.id.text_total)));
	}

	/** The cash-out chooser hands on the balance that its opener gives, so a normal cash-out from it goes through. */
	@Test
	public void cashOutThroughTheChooser() {
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		TjbCashOutActivity chooser = Robolectric.buildActivity(TjbCashOutActivity.class,
				new Intent().putExtra(TjbCashOutCommonActivity.TJB_TOTAL, "20000.00")).setup().get();
		tap(chooser.findViewById(R.id.layout_common));
		TjbCashOutCommonActivity out = next(chooser, TjbCashOutCommonActivity.class);
		confirmCashOut(out, "500");
		AppTestSupport.waitUntil(() -> shadowOf(out).peekNextStartedActivity() != null);
		assertEquals("转出成功", text(next(out, TjbPaySuccess.class), R.id.result));
	}

	@Test
	public void cashInRefusesEmptyAmountAndWrongPassword() {
		ActivityController<TaijinBaoActivity> centre = openCentre();
		TjbCashInActivity in = cashInForm(centre.get());
		tap(in.findViewById(R.id.btnNext));
		// An empty amount is refused on the form itself with a dialog, before any server call.
		assertEquals("请填写转入金额", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(in).getNextStartedActivity());

		TjbCashInConfirmActivity confirm = confirm(in, "100", "000000");
		// The wrong-password reply comes from the server, so the toast is polled.
		AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(confirm).getNextStartedActivity());
	}

	@Test
	public void cashOutRefusesAmountOverBalance() {
		ActivityController<TaijinBaoActivity> centre = openCentre();
		tap(centre.get().findViewById(R.id.btn_out));
		TjbCashOutCommonActivity out = next(centre.get(), TjbCashOutCommonActivity.class);
		// 20000.01 is one cent above the seeded balance, the smallest amount that exceeds it.
		confirmCashOut(out, "20000.01");

		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("不足"));
		assertNull(shadowOf(out).getNextStartedActivity());
	}

	@Test
	public void agreementOpensPdfCopiedFromAssets() throws Exception {
		ActivityController<TaijinBaoActivity> centre = openCentre();
		TjbCashInActivity in = cashInForm(centre.get());
		tap(in.findViewById(R.id.txt_open_protocol));

		Intent view = shadowOf(in).getNextStartedActivity();
		assertEquals("application/pdf", view.getType());
		// The intent points at a file path, so the PDF asset must have been copied to storage. Its
		// file name and header are checked.
		File pdf = new File(view.getData().getPath());
		assertEquals("changxin_hetong.pdf", pdf.getName());
		// ISO-8859-1 maps each byte to one character, so any file decodes, and the first five
		// characters are the file's first five bytes.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF-"));
	}
}
