package com.fenvoro.adapter;

import java.io.Serializable;

/**
 * One step of a timeline: its title and time, whether the step is reached (isLine) and whether it
 * is the current one (dotChange). Coupon lists use the same record for count and couponName.
 */
public class TimelineItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String time;
	public boolean isLine;
	public boolean dotChange;
	public int count;
	public String couponName;
}
