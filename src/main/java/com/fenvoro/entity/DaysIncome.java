/*
 * One day's income entry: worth, today's income as a double, accumulated income, transaction date
 * and a numeric client id.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

import java.math.BigDecimal;

public class DaysIncome extends AbsModel {
	public String id;
	public BigDecimal worthValue;//市值
	public double todayIncome;// 今日收益
	public String transDate;
	public BigDecimal accumulatedIncome;
	public long clientId;
}
