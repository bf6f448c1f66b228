package com.fenvoro.common;

/**
 * 屏蔽Log打印的类
 * 
 */
public class Log {

	/**
	 * While this is false, every method logs nothing and returns RETURN.
	 */
	public static final boolean ISPRINT = false;

	private static final String TAG = "TJS";
	/**
	 * Returned in place of the platform call's result whenever logging is off.
	 */
	private static final int RETURN = 6;

	/**
	 * Static-only; no instances.
	 */
	private Log() {
	}

	/**
	 * Send a {@link #VERBOSE} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static int v(String tag, String msg) {
		// When enabled, the verbose, debug, info and warn methods all forward to e, so every level
		// shares e's output.
		if (ISPRINT)
			return e(tag, msg);
		else
			return RETURN;
	}

	/**
	 * 调用 {@link #v(String, String)}.
	 * 
	 * @param msg
	 * @return
	 */
	public static int v(String msg) {
		// The one-argument forms log under TAG.
		if (ISPRINT)
			return e(TAG, msg);
		else
			return RETURN;
	}

	/**
	 * 发送一个{@link #VERBOSE} 日志消息.
	 * 
	 * @param tag
	 *            用来标识日志源的标签.它通常指向调用Log的类或者activity.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static int v(String tag, String msg, Throwable tr) {
		if (ISPRINT)
			return e(tag, msg, tr);
		else
			return RETURN;
	}

	/**
	 * 发送一个{@link #DEBUG} 日志消息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static int d(String tag, String msg) {
		if (ISPRINT)
			return e(tag, msg);
		else
			return RETURN;
	}

	/**
	 * Send a {@link #DEBUG} log message.
	 * 
	 * @param msg
	 */
	public static int d(String msg) {
		if (ISPRINT)
			return e(TAG, msg);
		else
			return RETURN;
	}

	/**
	 * 发送一个{@link #DEBUG} 日志消息
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static int d(String tag, String msg, Throwable tr) {
		if (ISPRINT)
			return e(tag, msg, tr);
		else
			return RETURN;
	}

	/**
	 * 发送一个{@link #INFO} 日志消息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static int i(String tag, String msg) {
		if (ISPRINT)
			return e(tag, msg);
		else
			return RETURN;
	}

	/**
	 * Send a {@link #INFO} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static int i(String msg) {
		if (ISPRINT)
			return e(TAG, msg);
		else
			return RETURN;
	}

	/**
	 * 发送一个{@link #INFO}日志消息
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static int i(String tag, String msg, Throwable tr) {
		if (ISPRINT)
			return e(tag, msg, tr);
		else
			return RETURN;
	}

	/**
	 * Send a {@link #WARN} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static int w(String tag, String msg) {
		if (ISPRINT)
			return e(tag, msg);
		else
			return RETURN;
	}

	/**
	 * Send a {@link #WARN} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static int w(String msg) {
		if (ISPRINT)
			return e(TAG, msg);
		else
			return RETURN;
	}

	/**
	 * Send a {@link #WARN} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static int w(String tag, String msg, Throwable tr) {
		if (ISPRINT)
			return e(tag, msg, tr);
		else
			return RETURN;
	}

	/*
	 * Send an {@link #ERROR} log message.
	 * 
	 * @param tag Used to identify the source of a log message. It usually
	 * identifies the class or activity where the log call occurs.
	 * 
	 * @param msg The message you would like logged.
	 */
	public static int e(String tag, String msg) {
		if (ISPRINT)
			return android.util.Log.e(tag, msg);
		else
			return RETURN;
	}

	/**
	 * Send an {@link #ERROR} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static int e(String msg) {
		if (ISPRINT)
			return e(TAG, msg);
		else
			return RETURN;
	}

	/**
	 * Send a {@link #ERROR} log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static int e(String tag, String msg, Throwable tr) {
		// Only this method and the two-argument e reach the platform log.
		if (ISPRINT)
			return android.util.Log.e(tag, msg, tr);
		else
			return RETURN;

	}
}
