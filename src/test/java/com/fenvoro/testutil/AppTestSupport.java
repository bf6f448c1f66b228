package com.fenvoro.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvoro.MainActivity;
import com.fenvoro.common.CacheManager;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.standin.ApiServer;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Shared test steps: the stand-in server, a cached login, and waiting for the app's requests. */
public final class AppTestSupport {
	private AppTestSupport() {
	}

	private static int port;

	/**
	 * Starts the stand-in server, points the app's server setting at it and clears static app state.
	 * It reuses the last test's port, so the app's requests still on their way from that test reach
	 * a server instead of retrying against a closed port on the client's shared threads.
	 */
	public static ApiServer startServer() {
		ApiServer server;
		try {
			server = ApiServer.start(port);
		} catch (IllegalStateException e) {
			server = ApiServer.start();
		}
		port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
		CacheManager.setStringValue(CacheManager.RunEnvironmentUrl, server.baseUrl());
		LoginInfo.setInstance(null);
		MainActivity.FragmentCode = 100;
		MainActivity.ChildFragmentCode = -1;
		MainActivity.targetPage = 0;
		clearTapGuard();
		return server;
	}

	/** The app drops a tap within 500 ms of the last one (Utils.isFastDoubleClick), a time kept across tests. */
	public static void clearTapGuard() {
		ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
	}

	/** A user's tap on a view; false if nothing listens to it. */
	public static boolean tap(View view) {
		clearTapGuard();
		boolean handled = view.performClick();
		idle();
		return handled;
	}

	/** A finger put down on and lifted off a view that acts on touch rather than clicks (the action bar's buttons). */
	public static void touch(View view) {
		clearTapGuard();
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	/** Caches the login of a user the server knows, as a log-in through the app would. */
	public static void loginAs(ApiServer server, String mobile) {
		LoginInfo.SaveCache(server.loginResponse(mobile));
		LoginInfo.setInstance(null);
	}

	/** Runs what is due on the main thread. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main thread until the condition holds (requests run on their own threads). */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 60000;
		try {
			while (true) {
				idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not reached within 60 s");
				}
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
