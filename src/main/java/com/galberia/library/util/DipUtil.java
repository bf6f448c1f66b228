package com.galberia.library.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.galberia.library.abs.AbsApplication;

/**
 * dp to px conversion and the screen size, in pixels, from the application's display metrics.
 */
public final class DipUtil {

	private static DisplayMetrics metrics() {
		Resources res = AbsApplication.getInstance() != null
				? AbsApplication.getInstance().getResources() : Resources.getSystem();
		return res.getDisplayMetrics();
	}

	/** Pixels for the given dp, rounded: 10 dp at density 2.0 is 20 px. */
	public static int getIntDip(float dp) {
		return (int) (dp * metrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}
}
