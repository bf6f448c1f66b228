package com.fenvoro.model;

import com.fenvoro.entity.FundHistoryInfo;

/** One day's net value of a private fund: the same record as a public fund's history. */
public class NavHistoryItem extends FundHistoryInfo {
	private static final long serialVersionUID = 1L;
}
