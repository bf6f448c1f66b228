package com.fenvoro.entity;

import java.io.Serializable;

/** One fixed-income investment in the history list; amounts are decimal texts. */
public class GuShouHistoryItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String productName;
	public String tradeMoney;
	public String interestEndDay;
	public String income;
	public String stateDesc;
}
