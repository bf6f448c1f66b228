package com.fenvoro.gushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.entity.GuShouListInfo;
import com.fenvoro.fragment.ProductFragment;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.GuShouDetailActivity;
import com.fenvoro.ui.NewUserGoToPayActivity;

import org.robolectric.Robolectric;

/** Steps the fixed-income and novice tests share. */
final class GuShouSteps {
	private GuShouSteps() {
	}

	/** A user's tap: clears the app's 500 ms double-tap guard first. */
	static void tap(View v) {
		assertTrue(AppTestSupport.tap(v));
	}

	/** A tap on the action button at the right of an ActionBar (it reacts to the touch, not to clicks). */
	static void tapAction(View actionBar) {
		AppTestSupport.touch(actionBar.findViewById(R.id.btnAction_lay));
	}

	/** A fixed-income product's detail, opened as a user does: products tab, fixed-income tab, the product's row. */
	static GuShouDetailActivity openDetail(String id) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main.findViewById(R.id.linProduct));
		tap(main.findViewById(R.id.gushoutab));
		Fragment products = main.getSupportFragmentManager().findFragmentByTag("101");
		ListView list = products.getChildFragmentManager().findFragmentByTag(String.valueOf(ProductFragment.GUSHOUTAG))
				.getView().findViewById(R.id.list_view);
		AppTestSupport.waitUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		for (int p = 0; p < list.getCount(); p++) {
			Object row = list.getItemAtPosition(p);
			if (row instanceof GuShouListInfo && id.equals(((GuShouListInfo) row).id)) {
				AppTestSupport.clearTapGuard();
				list.performItemClick(null, p, p);
				Intent open = shadowOf(main).getNextStartedActivity();
				assertEquals(id, open.getStringExtra("id"));
				return Robolectric.buildActivity(GuShouDetailActivity.class, open).setup().get();
			}
		}
		throw new AssertionError("no fixed-income row " + id);
	}

	/** Taps a buy button and returns the pay screen it opens, once the user's cards are in. */
	static NewUserGoToPayActivity pay(Activity from, View buy) {
		tap(buy);
		Intent toPay = shadowOf(from).getNextStartedActivity();
		assertEquals(NewUserGoToPayActivity.class.getName(), toPay.getComponent().getClassName());
		NewUserGoToPayActivity pay = Robolectric.buildActivity(NewUserGoToPayActivity.class, toPay).setup().get();
		AppTestSupport.waitUntil(() -> ((TextView) pay.findViewById(R.id.tx_bank_end)).length() > 0);
		return pay;
	}

	/** The fragment of that type the activity shows, or null. */
	static <T> T shown(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (type.isInstance(f) && f.isVisible())
				return type.cast(f);
		return null;
	}

	/** On the pay screen once its cards are in: types the amount, agrees to the terms and goes on. */
	static void enterAmount(FragmentActivity pay, String amount) {
		((EditText) pay.findViewById(R.id.edt_buy_money)).setText(amount);
		((CheckBox) pay.findViewById(R.id.check_box1)).setChecked(true);
		tap(pay.findViewById(R.id.btn_next));
	}

	/** On the confirm screen: types the trade password and confirms. */
	static void confirm(FragmentActivity pay, String password) {
		((EditText) pay.findViewById(R.id.edt_password)).setText(password);
		tap(pay.findViewById(R.id.btn_sure));
	}
}
