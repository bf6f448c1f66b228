package com.fenvoro.entity;

import java.io.Serializable;

/** One public-fund trade as DealRecordDetailActivity shows it. */
public class DealRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	public String fundName;
	public String fundCode;
	/** 0: the amount is in shares (a sale); otherwise in yuan. */
	public int signCode;
	public double tradeMoney;
	public String bankAccountDesc;
	/** 1: the trade succeeded. */
	public int flag;
	public String stateDesc;
	public String bankCode;
}
