package com.fenvoro.model;

import java.io.Serializable;

/** A public fund the user has sold out of, wholly or in part, with the income it made. */
public class HistoryInvestItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String fundCode;
	public String fundName;
	public String accumulateIncome;
	public String stateDesc;
}
