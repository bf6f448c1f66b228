package com.galberia.library.util;

import static org.junit.Assert.assertEquals;

import com.fenvoro.common.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Calendar;

/** The amounts and dates that the fund screens show. */
@RunWith(RobolectricTestRunner.class)
public class ArithDateUtilTest {

	@Test
	public void arithmeticIsExactAndRoundsHalfUp() {
		assertEquals(0.3, ArithUtil.mul(0.1, 3), 0);
		assertEquals(0.1, ArithUtil.sub(new BigDecimal("1.1"), new BigDecimal("1.0")), 0);
		// SwitchSuccessActivity: 1000 shares at 1.2 into a fund at 1.5.
		assertEquals(800.0, ArithUtil.div(ArithUtil.mul(1000, 1.2), 1.5, 2), 0);
		assertEquals(0.67, ArithUtil.div(2, 3, 2), 0);
		assertEquals(0.13, ArithUtil.div(1, 8, 2), 0);
		assertEquals(2.35, ArithUtil.round(new BigDecimal("2.345"), 2), 0);
		assertEquals(1.2345, ArithUtil.div(12345, 10000), 0);
	}

	@Test
	public void datesAndCountdownsUseTheirFormats() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2016, Calendar.MARCH, 5, 14, 7, 9);
		long ms = c.getTimeInMillis();

		assertEquals("2016-03-05", DateUtil.getDate(ms));
		assertEquals("2016-03-05 14:07", DateUtil.getDateAndTime(ms));
		assertEquals("2016-03-05", DateUtils.formatDate(ms));
		// FootPrintListAdapter reads the date back from getDateAndTime.
		assertEquals("2016-03-05", DateUtil.getDate(parse(DateUtil.getDateAndTime(ms))));

		assertEquals("00:01:30", DateUtil.getWaitingTime(90 * 1000));
		assertEquals("1天02:03:04", DateUtil.getWaitingTime((86400 + 2 * 3600 + 3 * 60 + 4) * 1000L));
		assertEquals("00:00:00", DateUtil.getWaitingTime(-1000));
	}

	private static long parse(String date) {
		try {
			return Utils.DateFormat.parse(date).getTime();
		} catch (java.text.ParseException e) {
			throw new AssertionError(e);
		}
	}
}
