/*
 * Turns numbers into Chinese upper-case numerals: money rounds to cents and ends in 元, 角, 分 or 整,
 * while the plain form reads every decimal digit after 点. Both share integerText, which writes the
 * integer part in four-digit sections.
 */
package com.fenvoro.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Chinese upper-case numerals: money text for amounts (1001.50 as 壹仟零壹元伍角整) and a plain number
 * for shares (1001.50 as 壹仟零壹点伍).
 */
public class NumeralToAmountInWordsUtil {
	private static final String[] DIGITS = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
	private static final String[] UNITS = { "", "拾", "佰", "仟" };
	private static final String[] SECTIONS = { "", "万", "亿", "万亿" };

	public static String digitUppercase(String amount) {
		// Surrounding spaces are trimmed; text that is not a decimal number throws
		// NumberFormatException.
		return money(new BigDecimal(amount.trim()));
	}

	public static String digitalConversionChines(BigDecimal number) {
		// Trailing zeros are dropped, so 1001.50 reads only 伍 after 点 and a whole number gets no
		// 点; 0.5 reads 零点伍.
		BigDecimal value = number.abs().stripTrailingZeros();
		String plain = value.toPlainString();
		long integer = value.longValue();
		StringBuilder sb = new StringBuilder(number.signum() < 0 ? "负" : "");
		sb.append(integer == 0 ? DIGITS[0] : integerText(integer));
		int dot = plain.indexOf('.');
		if (dot >= 0) {
			sb.append("点");
			for (char c : plain.substring(dot + 1).toCharArray()) {
				sb.append(DIGITS[c - '0']);
			}
		}
		return sb.toString();
	}

	private static String money(BigDecimal amount) {
		BigDecimal value = amount.setScale(2, RoundingMode.HALF_UP);
		StringBuilder sb = new StringBuilder();
		if (value.signum() < 0) {
			sb.append("负");
			value = value.negate();
		}
		long integer = value.longValue();
		// Cents come from the rounded value: 12.345 rounds to 12.35, giving 35, so 叁角伍分 follows
		// 壹拾贰元.
		int cents = value.subtract(new BigDecimal(integer)).movePointRight(2).intValue();
		int jiao = cents / 10, fen = cents % 10;
		if (integer == 0 && cents == 0) {
			return "零元整";
		}
		if (integer > 0) {
			sb.append(integerText(integer)).append("元");
		}
		if (jiao > 0) {
			sb.append(DIGITS[jiao]).append("角");
		}
		if (fen > 0) {
			// 零 marks a missing 角 after whole yuan: 10.05 gives 壹拾元零伍分, while 0.05 gives just 伍分.
			if (jiao == 0 && integer > 0) {
				sb.append("零");
			}
			sb.append(DIGITS[fen]).append("分");
		} else {
			sb.append("整");
		}
		return sb.toString();
	}

	private static String integerText(long integer) {
		StringBuilder sb = new StringBuilder();
		boolean zeroPending = false;
		int top = 0;
		// Finds the highest non-empty four-digit section, capped at 万亿.
		while (top < SECTIONS.length - 1 && integer >= pow10(4 * (top + 1))) {
			top++;
		}
		for (int s = top; s >= 0; s--) {
			int section = (int) (integer / pow10(4 * s) % 10000);
			if (section == 0) {
				zeroPending = sb.length() > 0;
				continue;
			}
			// A section after earlier text gets 零 when a whole section was skipped or it lacks a
			// thousands digit: 100010000 gives 壹亿零壹万.
			if (sb.length() > 0 && (zeroPending || section < 1000)) {
				sb.append("零");
			}
			zeroPending = false;
			boolean zero = false;
			boolean started = false;
			for (int i = 3; i >= 0; i--) {
				int d = (int) (section / pow10(i) % 10);
				if (d == 0) {
					// Zeros inside a section become one 零 before the next non-zero digit, so 1001
					// gives 壹仟零壹; trailing zeros add nothing.
					zero = started;
				} else {
					if (zero) {
						sb.append("零");
					}
					sb.append(DIGITS[d]).append(UNITS[i]);
					zero = false;
					started = true;
				}
			}
			sb.append(SECTIONS[s]);
		}
		return sb.toString();
	}

	private static long pow10(int n) {
		long p = 1;
		while (n-- > 0) {
			p *= 10;
		}
		return p;
	}
}
