package com.fenvoro.common;

/** The app's switches, kept in the CacheManager preferences. */
public class SettingUtils {
	public static void putBoolean(String key, boolean value) {
		CacheManager.setBooleanValue(key, value);
	}
}
