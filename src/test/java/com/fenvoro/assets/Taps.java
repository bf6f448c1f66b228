package com.fenvoro.assets;

import android.view.MotionEvent;
import android.view.View;

import com.fenvoro.R;
import com.fenvoro.common.Utils;

import org.robolectric.util.ReflectionHelpers;

/** Taps as a user makes them, each past the app's 500 ms double-tap guard. */
final class Taps {
	private Taps() {
	}

	static void tap(View v) {
		ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
		v.performClick();
	}

	/** The right-hand button of an ActionBar, which reacts to the finger lifting. */
	static void tapAction(View actionBar) {
		View button = actionBar.findViewById(R.id.btnAction_lay);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
