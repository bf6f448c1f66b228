/*
 * Covers the message centre and the push entry points. A logged-in user opens
 * MessageCenterActivity from MainActivity and reads one message in MessageDetailActivity. Its
 * result is handed back by hand, and the test checks that the row and the server's unread count
 * both change. PushReceiver is then fed JPush intents directly, and the test follows the chain of
 * started activities. A notification first goes through PushProcessActivity, which starts
 * LoadingActivity when no MainActivity exists and MainActivity when one does. A custom message
 * opens PushAlertMsgActivity, which its button closes.
 */
package com.fenvoro.social;

import static com.fenvoro.social.SocialTestSupport.rows;
import static com.fenvoro.social.SocialTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.fenvoro.LoadingActivity;
import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.entity.MessageCenter;
import com.fenvoro.jpush.PushAlertMsgActivity;
import com.fenvoro.jpush.PushProcessActivity;
import com.fenvoro.jpush.PushReceiver;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.MessageCenterActivity;
import com.fenvoro.ui.MessageDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.jpush.android.api.JPushInterface;

/** Job 21: the message centre lists the server's messages, reading one marks it read; a push opens the app. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Reads the unread count straight from the server, independent of what the screens show.
	 */
	private int unread() throws Exception {
		return SocialTestSupport.call(server, "messageCenter/v1/findNewMessageCount").getInt("count");
	}

	@Test
	public void messagesListedAndReadingOneMarksItRead() throws Exception {
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.img_msg).performClick();
		MessageCenterActivity center = Robolectric
				.buildActivity(MessageCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = center.findViewById(R.id.list_view);
		// The first page shows 10 rows while the server holds 12 unread messages.
		AppTestSupport.waitUntil(() -> rows(list) == 10);
		assertEquals(12, unread());

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// The detail is started for a result, so the intent is taken from the for-result record.
		ShadowActivity.IntentForResult opened = shadowOf(center).getNextStartedActivityForResult();
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, opened.intent).setup()
				.get();
		AppTestSupport.waitUntil(() -> "泰和财富系统升级公告".equals(text(detail.getWindow().getDecorView(), R.id.txt_title)));
		detail.onBackPressed();
		// Robolectric does not deliver results between built activities, so the detail's result
		// code is passed to the centre here. That callback is what refreshes the row.
		shadowOf(center).receiveResult(opened.intent, shadowOf(detail).getResultCode(), null);

		// The first row is now marked read (isRead 1), and the server's unread count has dropped
		// from 12 to 11.
		assertEquals(1, ((MessageCenter) list.getItemAtPosition(list.getHeaderViewsCount())).isRead);
		assertEquals(11, unread());
	}

	@Test
	public void pushOpensTheRightScreen() {
		Application app = RuntimeEnvironment.getApplication();
		// A notification-opened intent carrying a title, as JPush would send it to the receiver.
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "收益到账");

		// App not running: the push goes through the start page.
		new PushReceiver().onReceive(app, opened);
		// The receiver always goes through PushProcessActivity, marked with isPush true. That
		// activity picks the next screen.
		Intent process = shadowOf(app).getNextStartedActivity();
		assertTrue(process.getBooleanExtra("isPush", false));
		Robolectric.buildActivity(PushProcessActivity.class, process).setup();
		assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Running: straight back to the main screen.
		Robolectric.buildActivity(MainActivity.class).setup();
		new PushReceiver().onReceive(app, opened);
		Robolectric.buildActivity(PushProcessActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// A custom message shows as an alert that its button closes.
		new PushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_TITLE, "系统通知").putExtra(JPushInterface.EXTRA_MESSAGE, "今晚系统维护"));
		PushAlertMsgActivity alert = Robolectric
				.buildActivity(PushAlertMsgActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("今晚系统维护", text(alert.getWindow().getDecorView(), R.id.message));
		alert.findViewById(R.id.btn).performClick();
		assertTrue(alert.isFinishing());
	}
}
