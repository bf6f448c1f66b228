/*
 * Checks the path from LoadingActivity to MainActivity, and then how the main screen switches
 * tabs. The first-run flag is kept in CacheManager under AppUtils.getSettingKey() and is read with
 * a default of true, so a missing flag counts as a first run that shows the guide. With the flag
 * already false, the loading screen starts nothing until two seconds of main-looper time have
 * passed. TurnNewFragment(code, child) is then called directly, to see that fragments tagged with
 * their code are shown or hidden and that the static FragmentCode follows.
 */
package com.fenvoro.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenvoro.LoadingActivity;
import com.fenvoro.MainActivity;
import com.fenvoro.MainFragment;
import com.fenvoro.R;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.CacheManager;
import com.fenvoro.fragment.AssetsFragment;
import com.fenvoro.fragment.ProductFragment;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher starts the app: guide on the first run, start page afterwards, then the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void firstRunShowsGuideAndSkipOpensHome() {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// tv_tg is the guide's skip view: one tap writes the flag false, starts MainActivity at
		// once and finishes the loading screen.
		loading.findViewById(R.id.tv_tg).performClick();

		assertFalse(CacheManager.getBooleanValue(AppUtils.getSettingKey(), true));
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(loading.isFinishing());
	}

	@Test
	public void laterRunReachesHomeTabAfterStartPage() {
		CacheManager.setBooleanValue(AppUtils.getSettingKey(), false);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Robolectric pauses the main looper, so the start page's delayed step has not run yet.
		assertEquals(null, shadowOf(loading).getNextStartedActivity());

		// Advancing two seconds of looper time lets that delayed step start MainActivity, and its
		// intent is then used to build the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(loading).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		AppTestSupport.idle();

		// Tag "100" is the home tab, matching the FragmentCode of 100 that startServer restores
		// before each test.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("100") instanceof MainFragment);
		assertTrue(main.findViewById(R.id.btnMain).isSelected());
	}

	@Test
	public void turnNewFragmentSwitchesTabsAndProductList() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();

		// 101 selects the product tab and 1004 reaches it as ChildCode, while the home fragment
		// stays under tag "100" but is no longer visible.
		main.TurnNewFragment(101, 1004);
		AppTestSupport.idle();
		ProductFragment products = (ProductFragment) main.getSupportFragmentManager().findFragmentByTag("101");
		assertTrue(products.isVisible());
		assertEquals(1004, products.ChildCode);
		assertFalse(main.getSupportFragmentManager().findFragmentByTag("100").isVisible());

		main.TurnNewFragment(103, 0);
		AppTestSupport.idle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("103") instanceof AssetsFragment);
		// On tab 103 the action bar's parent container is hidden rather than only the bar itself.
		assertEquals(View.GONE, ((View) main.findViewById(R.id.actionBar).getParent()).getVisibility());
		assertEquals(103, MainActivity.FragmentCode);
	}
}
