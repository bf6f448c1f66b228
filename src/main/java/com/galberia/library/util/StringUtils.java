package com.galberia.library.util;

/**
 * The same check as {@link StringUtil#isEmpty(String)}, under the name the newer screens use.
 */
public final class StringUtils {

	public static boolean isEmpty(String str) {
		return StringUtil.isEmpty(str);
	}
}
