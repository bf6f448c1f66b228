package com.fenvoro.gushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.AssetsDetailsActivity;
import com.fenvoro.ui.GuShouHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Fixed-income investments: the history list and one investment's detail with its timeline. */
@RunWith(RobolectricTestRunner.class)
public class FixedIncomeHistoryJobTest {
	private static final String PRODUCT = "泰和盈·保理精选第17期";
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
	public void historyListsTheInvestmentAndDetailShowsItsTimeline() {
		final GuShouHistoryActivity history = Robolectric.buildActivity(GuShouHistoryActivity.class).setup().get();
		AppTestSupport.waitUntil(() -> find(history.findViewById(R.id.lv_gs_ac), PRODUCT) != null);
		assertNotNull(find(history.findViewById(R.id.lv_gs_ac), "收益中"));

		Intent intent = new Intent().putExtra(AssetsDetailsActivity.EXTRA_FUND_CODE, "1002");
		final AssetsDetailsActivity detail = Robolectric.buildActivity(AssetsDetailsActivity.class, intent).setup()
				.get();
		// The name sits in the timeline's header row, there once the list has laid out.
		AppTestSupport.waitUntil(() -> {
			TextView name = (TextView) detail.findViewById(R.id.txt_name);
			return name != null && PRODUCT.equals(name.getText().toString());
		});
		assertEquals("收益中", ((TextView) detail.findViewById(R.id.txt_state)).getText().toString());
		assertEquals("20000.00", ((TextView) detail.findViewById(R.id.txt_money)).getText().toString());
		// Interest is running (show code 02): header plus buy, confirm, start, end, paying back, paid back.
		RecyclerView timeline = (RecyclerView) detail.findViewById(R.id.RecyclerView_timer_shaft);
		assertEquals(7, timeline.getAdapter().getItemCount());
	}

	/** The view showing exactly that text under root, or null. */
	public static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
