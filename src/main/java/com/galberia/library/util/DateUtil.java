package com.galberia.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public final class DateUtil {

	/** yyyy-MM-dd */
	public static String getDate(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
	}

	/** yyyy-MM-dd HH:mm; starts with the date, so it parses back as yyyy-MM-dd. */
	public static String getDateAndTime(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
	}

	/**
	 * Countdown text for a remaining time in ms: "HH:mm:ss", with the days in front from one day
	 * on ("1天02:03:04"). A negative time shows as 00:00:00.
	 */
	public static String getWaitingTime(long ms) {
		long s = Math.max(ms, 0) / 1000;
		long days = s / 86400;
		String time = String.format(Locale.CHINA, "%02d:%02d:%02d", s % 86400 / 3600, s % 3600 / 60, s % 60);
		return days > 0 ? days + "天" + time : time;
	}
}
