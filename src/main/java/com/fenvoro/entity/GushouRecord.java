/*
 * One record of an account, its creation time and a double amount.
 */
package com.fenvoro.entity;

import java.io.Serializable;

public class GushouRecord implements Serializable {
	private static final long serialVersionUID = -6885267681610298006L;

	public String account;
	public String createTime;
	public double amount;
}
