package com.fenvoro.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Converts sizes between px, sp and dp with the screen's metrics. */
public class SizeFactory {
	private static DisplayMetrics metrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	public static float px2Sp(float px) {
		return px / metrics().scaledDensity;
	}

	public static float sp2Px(float sp) {
		return sp * metrics().scaledDensity;
	}

	public static int px2Dip(float px) {
		return (int) (px / metrics().density + 0.5f);
	}
}
