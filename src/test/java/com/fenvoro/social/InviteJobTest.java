package com.fenvoro.social;

import static com.fenvoro.social.SocialTestSupport.rows;
import static com.fenvoro.social.SocialTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenvoro.R;
import com.fenvoro.common.ShareApiUtils;
import com.fenvoro.common.Utils;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.InviteSuccessRecordsActivity;
import com.fenvoro.ui.MainMenuAdapter;
import com.fenvoro.ui.PromotionH5Activity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** Job 20: the invite page shares the user's invitation link; the page's JS bridge opens the invite records. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobTest {
	private ApiServer server;
	private PromotionH5Activity page;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		page = Robolectric.buildActivity(PromotionH5Activity.class, SocialTestSupport.openFromMenu(MainMenuAdapter.INVITE))
				.setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void shareBoardSendsInvitationToWeChat() {
		WebView web = page.findViewById(R.id.webview);
		assertEquals(Utils.InviteURL, shadowOf(web).getLastLoadedUrl());
		assertEquals("android", shadowOf(web).getLastAdditionalHttpHeaders().get("Source"));

		// The action bar's share button opens the share board.
		long now = SystemClock.uptimeMillis();
		page.findViewById(R.id.btnAction_lay).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(board.isShowing());

		board.getContentView().findViewById(R.id.weixin_btn).performClick();
		assertEquals(SHARE_MEDIA.WEIXIN, ShareApiUtils.mController.getLastShareMedia());
		assertEquals(Utils.ShareURL + "c=ZXM888&p=" + ApiServer.USER_MOBILE,
				ShareApiUtils.mController.getLastShareContent().getTargetUrl());
	}

	@Test
	public void pageOpensInviteRecordsThroughJsBridge() throws Exception {
		Object tjs = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("tjs");
		Method invitedRecord = tjs.getClass().getMethod("InvitedRecord", String.class);
		invitedRecord.setAccessible(true);
		invitedRecord.invoke(tjs, "");

		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(InviteSuccessRecordsActivity.class.getName(), next.getComponent().getClassName());
		InviteSuccessRecordsActivity records = Robolectric.buildActivity(InviteSuccessRecordsActivity.class, next)
				.setup().get();
		AppTestSupport.waitUntil(() -> "2".equals(text(records.getWindow().getDecorView(), R.id.txtSuccessInvitedNum)));
		// Two friends used the code; the one who opened an account brought a 20 yuan packet.
		assertEquals("20", text(records.getWindow().getDecorView(), R.id.txtRedTotalAmount));
		assertEquals(2, rows((ListView) records.findViewById(R.id.behind_list_show)));
	}
}
