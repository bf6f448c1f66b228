/*
 * Worth, accumulated income, date, name and day count for one asset kind, as used by
 * AssetsPageInfo.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

import java.math.BigDecimal;

public class Calcomp extends AbsModel {
	public BigDecimal worthValue;
	public BigDecimal accumulatedIncome;
	public String date;
	public String name;
	public int days;
	public int assetSate;
}
