package com.fenvoro.entity;

import java.io.Serializable;

/** A public fund held through one trade account. */
public class FundItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String fundCode;
	public String fundShortName;
	public String transAccountId;
}
