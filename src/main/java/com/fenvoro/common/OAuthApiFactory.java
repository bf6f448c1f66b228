package com.fenvoro.common;

import android.app.Activity;

/**
 * Adds the QQ / QZone and WeChat platforms to the share service before a share. The share service
 * of this build needs no platform keys, so nothing is registered.
 */
public class OAuthApiFactory {

	public static void addQQQZonePlatform(Activity activity) {
	}

	public static void addWXPlatform(Activity activity) {
	}
}
