/*
 * Both public methods show a short toast through show, which runs on the main thread directly or
 * reposts itself there first.
 */
package com.galberia.library.util;

import android.os.Looper;
import android.widget.Toast;

import com.galberia.library.abs.AbsApplication;

/**
 * Short toasts over the application context; callable from any thread.
 */
public final class ToastUtil {

	public static void showErrorToast(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void showOkToast(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	static void show(final String msg, final int duration) {
		// Off the main thread, show re-enters itself from a main-thread post, so makeText is
		// reached only on the main looper.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			MainHandlerUtil.post(new Runnable() {
				@Override
				public void run() {
					show(msg, duration);
				}
			});
			return;
		}
		Toast.makeText(AbsApplication.getInstance(), msg, duration).show();
	}
}
