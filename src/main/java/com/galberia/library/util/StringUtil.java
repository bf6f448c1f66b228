package com.galberia.library.util;

/**
 * 字符串工具
 */
public final class StringUtil {

	/** True for null and for "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
