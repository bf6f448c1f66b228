package com.galberia.library.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic: the doubles go through their decimal strings, so 0.1 + 0.2 style
 * binary errors do not appear in the results.
 */
public final class ArithUtil {

	/** Scale of {@link #div(double, double)}. */
	private static final int DEF_DIV_SCALE = 10;

	public static double mul(double v1, double v2) {
		return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double sub(BigDecimal v1, BigDecimal v2) {
		return v1.subtract(v2).doubleValue();
	}

	public static double div(double v1, double v2) {
		return div(v1, v2, DEF_DIV_SCALE);
	}

	/** v1 / v2 rounded half up to scale decimals: 2 / 3 at scale 2 is 0.67. */
	public static double div(double v1, double v2, int scale) {
		return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP)
				.doubleValue();
	}

	/** The value rounded half up to scale decimals, as a double: 2.345 at scale 2 is 2.35. */
	public static double round(BigDecimal v, int scale) {
		return v.setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}
