package com.fenvoro.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.testutil.AppTestSupport;

import org.robolectric.Robolectric;

/** Steps the trade tests share: open the screen a screen started, tap, type, find list rows. */
final class TradeScreens {
	private TradeScreens() {
	}

	static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Waits until from has started an activity, checks its class and opens it with that intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		AppTestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps a view, spaced from the previous tap as a user's are. */
	static void tap(View view) {
		AppTestSupport.tap(view);
	}

	/** Presses a view that reacts to touch events rather than clicks (the title bar's buttons). */
	static void press(View view) {
		AppTestSupport.touch(view);
	}

	static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Waits for the list's rows and returns a row built by its adapter for the item showing code. */
	static View row(ListView list, int codeId, String code) {
		return adapter(list).getView(position(list, codeId, code), null, list);
	}

	/** Waits for the list's rows and returns the position of the item whose row shows code. */
	static int position(ListView list, int codeId, String code) {
		AppTestSupport.waitUntil(() -> adapter(list) != null && adapter(list).getCount() > 0);
		ListAdapter adapter = adapter(list);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (text(adapter.getView(i, null, list), codeId).contains(code)) {
				return i;
			}
		}
		throw new AssertionError("no row for " + code);
	}

	private static ListAdapter adapter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The list of the trade query's page 0 (applied), 1 (confirmed) or 2 (dividends). */
	static ExpandableListView records(Activity query, int page) {
		return (ExpandableListView) query.getFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView()
				.findViewById(R.id.expandable_listview);
	}
}
