/*
 * One trading day of fund history: net values, daily growth, accumulated income and an HS300
 * figure, all kept as strings.
 */
package com.fenvoro.entity;

import java.io.Serializable;

/**
 * 
 * 基金历史
 * 
 */
public class FundHistoryInfo implements Serializable {
	private static final long serialVersionUID = 7350087766473805486L;
	
	public String tradingDay;
	public String unitNV;// 单位净值
	public String dailyGrowthRate;
	public String accumulateIncome;
	public String accumulatedUnitNV;
	public String HS300;
}
