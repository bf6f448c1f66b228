package com.fenvoro.home;

import android.view.View;

import com.fenvoro.common.Utils;

import org.robolectric.util.ReflectionHelpers;

/** A user's tap: Utils.isFastDoubleClick drops one within 500 ms of any earlier tap, in this test or before. */
final class Taps {
	private Taps() {
	}

	static void tap(View view) {
		ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
		view.performClick();
	}
}
