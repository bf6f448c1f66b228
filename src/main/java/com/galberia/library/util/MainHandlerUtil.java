/*
 * Queues runnables, at once or after a delay, on one shared main-looper Handler so they run on the
 * main thread.
 */
package com.galberia.library.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class MainHandlerUtil {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void post(Runnable r) {
		handler.post(r);
	}

	public static void postDelayed(Runnable r, long delayMillis) {
		handler.postDelayed(r, delayMillis);
	}
}
