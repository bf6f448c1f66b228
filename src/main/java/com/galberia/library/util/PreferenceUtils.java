package com.galberia.library.util;

import android.content.Context;

import com.galberia.library.abs.AbsApplication;

/**
 * Reads the app's settings file, "goldtai", the one the app's cache manager writes.
 */
public final class PreferenceUtils {

	private static final String FILE_NAME = "goldtai";

	public static int getInt(String key, int defValue) {
		return AbsApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
				.getInt(key, defValue);
	}
}
