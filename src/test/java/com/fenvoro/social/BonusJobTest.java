/*
 * Opens BonusActivity the way the main menu does and checks its two tabs against the server's data
 * for a logged-in user. The tab helper polls all attached fragments until one of the wanted type
 * shows the expected receive_number text, and it returns that fragment's view. The experience-gold
 * tab is checked as first shown. The red-packet tab is checked after a click on its switch.
 */
package com.fenvoro.social;

import static com.fenvoro.social.SocialTestSupport.rows;
import static com.fenvoro.social.SocialTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.fenvoro.R;
import com.fenvoro.fragment.BonusBedpacketFragment;
import com.fenvoro.fragment.BonusExperienceFragment;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.BonusActivity;
import com.fenvoro.ui.MainMenuAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Job 19: the bonus screen's experience-gold and red-packet tabs show what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class BonusJobTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private BonusActivity openBonus() {
		// The intent comes from SocialTestSupport.openFromMenu with the BONUS menu code, matching
		// a tap on that menu entry.
		return Robolectric.buildActivity(BonusActivity.class, SocialTestSupport.openFromMenu(MainMenuAdapter.BONUS))
				.setup().get();
	}

	/** The tab fragment's view, once its request has filled receive_number with this text. */
	private static View tab(BonusActivity bonus, Class<? extends Fragment> type, String amount) {
		// A one-element array lets the lambda hand out the match. Each poll scans every fragment,
		// and the last one of the right type showing the amount wins.
		View[] view = new View[1];
		AppTestSupport.waitUntil(() -> {
			for (Fragment f : bonus.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(f) && f.getView() != null && amount.equals(text(f.getView(), R.id.receive_number))) {
					view[0] = f.getView();
				}
			}
			return view[0] != null;
		});
		return view[0];
	}

	private static View showRedPackets(BonusActivity bonus, String amount) {
		// The click switches tabs. The wait in tab covers the red-packet request answering
		// afterwards.
		bonus.findViewById(R.id.bedpacket).performClick();
		return tab(bonus, BonusBedpacketFragment.class, amount);
	}

	@Test
	public void tabsShowExperienceGoldAndRedPackets() {
		// The bonus data belongs to a user, so login happens before the activity is built.
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		BonusActivity bonus = openBonus();

		View gold = tab(bonus, BonusExperienceFragment.class, "8888.00");
		assertEquals(1, rows((ListView) gold.findViewById(R.id.listview)));

		// The user invited two friends; one of them has opened an account and earned a 20 yuan packet.
		View red = showRedPackets(bonus, "20.00");
		assertEquals("1名", text(red, R.id.friends_number));
		assertEquals(1, rows((ListView) red.findViewById(R.id.list_view)));
	}
}
