/*
 * Fund listing data: code, name, type, yield, minimum and charge as strings, discountCharge as a
 * double, boughtNo and newestDate as longs, and an isCollect flag.
 */
package com.fenvoro.entity;

import java.io.Serializable;

/**
 * 
 * 基金信息
 * 
 */
public class FundInfo implements Serializable {
	private static final long serialVersionUID = -5297509044327678478L;
	
	public long id;
	public String fundCode;
	public String fundName;
	public String fundType;
	public String fundTypeCode;
	public String yieldRate;
	public String fundInfo;
	public String minMoney;
	public String chargeRate;
	public double discountCharge;
	public String discountRate;
	public long boughtNo;
	public long newestDate;
	public boolean isCollect;
}
