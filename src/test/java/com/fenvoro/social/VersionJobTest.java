/*
 * Drives the version screen twice against the ApiServer. The first check uses the version the
 * server starts with, and the screen toasts that the app is current. After setVersion raises the
 * server's version to 1.0.4, a dialog names the new version, and its positive button starts the
 * download. Each openVersion call builds a new main screen, taps its VERSION menu entry and sets
 * up the screen that tap starts, so the two checks never share a screen.
 */
package com.fenvoro.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;

import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.MainMenuAdapter;
import com.fenvoro.ui.VersionInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 25: the version check says the app is current, or offers the newer version and downloads it. */
@RunWith(RobolectricTestRunner.class)
public class VersionJobTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void openVersion() {
		Robolectric.buildActivity(VersionInfoActivity.class, SocialTestSupport.openFromMenu(MainMenuAdapter.VERSION))
				.setup();
	}

	@Test
	public void equalVersionIsCurrentAndNewerOneIsDownloaded() throws Exception {
		openVersion();
		// The check runs as a request off the main thread, so the toast appears only after its
		// reply is handled on the main looper.
		AppTestSupport.waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		server.setVersion("1.0.4");
		openVersion();
		AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "检测到新版本V1.0.4".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The file is saved; this stand-in archive is not signed like the app, so it is not installed.
		AppTestSupport.waitUntil(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
		// The download is written as app.apk in Robolectric's external storage directory, and it
		// must read back as exactly this text.
		File apk = new File(Environment.getExternalStorageDirectory(), "app.apk");
		assertEquals("stand-in apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}
}
