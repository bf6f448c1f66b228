// Stand-in for MPAndroidChart's Utils: number formatting.
package com.github.mikephil.charting.utils;

public class Utils {

	/** number with digitCount decimals, grouped by thousands when separateThousands is set. */
	public static String formatNumber(float number, int digitCount, boolean separateThousands) {
		return String.format((separateThousands ? "%,." : "%.") + Math.max(0, digitCount) + "f", number);
	}
}
