/*
 * Supplies the fixed client-type string "android" and a mutable debug flag.
 */
package com.fenvoro.common;

public class HttpChannel {
	public static boolean DEBUG_ = false;
	public static final String DEBUG = "debug";
	public static final String ANDROID = "android";

	public static String getType() {
		return ANDROID;
	}
}
