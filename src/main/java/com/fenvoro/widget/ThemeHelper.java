package com.fenvoro.widget;

import android.app.Activity;

import com.fenvoro.R;

/** Sets a screen's theme; call before setContentView. */
public class ThemeHelper {
	public static final int DEFAULT_STYLE = R.style.AppTheme;

	public static void applyTheme(Activity activity, int style) {
		activity.setTheme(style);
	}
}
