package com.fenvoro.model;

/** Income summary of the novice account; the amounts are decimal texts. */
public class IncomeSummary {
	public String accumulateIncome;
	public String dayIncome;
	public String desc;
	public String estimateIncome;
	public String stateDesc;
	public String worthValue;
}
