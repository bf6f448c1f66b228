/*
 * One trading day's money fund figures, kept as strings, so callers must parse them before doing
 * arithmetic.
 */
package com.fenvoro.entity;

import java.io.Serializable;

/**
 * 
 * 货币基金资讯
 * 
 */
public class CurrencyFundYield implements Serializable {
	private static final long serialVersionUID = -642961627496437236L;
	public String tradingDay;
	public String fundIncome;// 每万份收益
	public String yield;// 七日年化 %
}
