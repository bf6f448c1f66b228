package com.fenvoro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.ChooseBankFragment;
import com.fenvoro.ui.ChooseSubBankActivity;
import com.fenvoro.ui.SubBankActivity;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/** What the account tests do as the user: taps, typing, dialogs, results and the bank pickers. */
abstract class AccountSteps {
	protected ApiServer server;

	@Before
	public void startServer() {
		server = AppTestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static boolean tap(View v) {
		return AppTestSupport.tap(v);
	}

	static void touch(View v) {
		AppTestSupport.touch(v);
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		type(screen.getWindow().getDecorView(), id, text);
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Taps a list row once the list shows that row. */
	static void tapRow(final ListView list, final int position) {
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		AppTestSupport.clearTapGuard();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppTestSupport.idle();
	}

	/** Builds and shows the activity that the given one started last. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the result of a finished activity back to the one that started it. */
	static void returnTo(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		AppTestSupport.idle();
	}

	static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** The request line (method and URI) of each request that the app sends while the step runs. */
	static List<String> requestLines(Runnable step) {
		DefaultHttpClient http = (DefaultHttpClient) ((AsyncHttpClient) ReflectionHelpers.getStaticField(HttpUtils.class, "client")).getHttpClient();
		List<String> lines = Collections.synchronizedList(new ArrayList<String>());
		HttpRequestInterceptor recorder = (request, context) -> lines.add(request.getRequestLine().toString());
		http.addRequestInterceptor(recorder);
		try {
			step.run();
		} finally {
			http.removeRequestInterceptorByClass(recorder.getClass());
		}
		return lines;
	}

	/** Waits for a message dialog and returns its text. */
	static String dialogText() {
		AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Presses a button of the dialog on screen and forgets the dialog. */
	static void pressDialog(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		AppTestSupport.clearTapGuard();
		dialog.getButton(which).performClick();
		ShadowAlertDialog.reset();
		AppTestSupport.idle();
	}

	static void pressOk() {
		pressDialog(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * On the branch screen the caller started: picks the first city of the first province, then
	 * the first branch, confirms, and hands the branch back to the caller. Returns the branch name.
	 */
	static String chooseBranch(Activity caller) {
		ChooseSubBankActivity choose = next(caller, ChooseSubBankActivity.class);
		tap(choose.findViewById(R.id.chooseProvinceAndCity));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tapRow((ListView) popup.findViewById(R.id.twolist), 0);
		tap(popup.findViewById(R.id.btnarea_ok));
		tap(choose.findViewById(R.id.chooseSubBank));

		SubBankActivity branches = next(choose, SubBankActivity.class);
		tapRow((ListView) branches.findViewById(R.id.behind_list_show), 0);
		returnTo(choose, branches);
		String branch = text(choose, R.id.bankbranch);
		tap(choose.findViewById(R.id.btnReleaseCard));
		returnTo(caller, choose);
		return branch;
	}

	static void chooseBank(FragmentActivity activity, String bankName) {
		ChooseBankFragment banks = fragment(activity, ChooseBankFragment.class);
		ListView list = (ListView) banks.getView().findViewById(R.id.list_view);
		AppTestSupport.waitUntil(() -> list.getAdapter() != null);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object bank = list.getAdapter().getItem(i);
			if (bank instanceof BankInfo && bankName.equals(((BankInfo) bank).bankName)) {
				tapRow(list, i);
				return;
			}
		}
		throw new AssertionError("no bank " + bankName);
	}
}
