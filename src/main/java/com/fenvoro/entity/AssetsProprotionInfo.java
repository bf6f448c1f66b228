/*
 * One named slice of holdings: its worth and its share as a float percent.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

import java.math.BigDecimal;

public class AssetsProprotionInfo extends AbsModel {
	public String name;
	public BigDecimal worthValue;
	public float percent;
}
