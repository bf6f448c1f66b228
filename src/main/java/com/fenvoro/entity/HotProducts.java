/*
 * One listed fund product: class, type and belonging, minimum money and yield as strings, charge
 * and discount rates as doubles, favorite and purchased flags, and a buyer count.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

public class HotProducts extends AbsModel {
	private static final long serialVersionUID = -2103252327529116732L;

	public String fundClassCode;
	public String minMoney;
	public int yieldMonth;
	public String fundName;
	public boolean isFavorite;
	public double discountCharge;
	public String fundClass;
	public String fundCode;
	public double discountRate;
	public String comment;
	public String yieldRate;
	public double chargeRate;
	public boolean purchased;
	public String fundBelong;
	public String fundType;
	public int purchasedPerson;
	public String fundTypeCode;
}
