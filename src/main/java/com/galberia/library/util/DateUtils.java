package com.galberia.library.util;

/**
 * The date format of {@link DateUtil#getDate(long)}, under the name the newer screens use.
 */
public final class DateUtils {

	public static String formatDate(long ms) {
		return DateUtil.getDate(ms);
	}
}
