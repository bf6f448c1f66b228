package com.galberia.library.util;

import android.widget.Toast;

/**
 * A toast for about the given time: over 2 s shows it long, else short (the two lengths a toast
 * has).
 */
public final class ToastUtils {

	public static void show(String msg, int ms) {
		ToastUtil.show(msg, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}
}
