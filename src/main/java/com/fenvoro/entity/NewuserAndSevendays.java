/*
 * Three float income ratios, one per product kind, delivered together in a single object.
 */
package com.fenvoro.entity;

import java.io.Serializable;

/**
 * 
 * 新手标七日积收益
 */
public class NewuserAndSevendays implements Serializable {
	private static final long serialVersionUID = -5009357998941739473L;
	
	public float taiPreviousIncomeRatio;//七日活期
	public float fixedPreviousIncomeRatio;//六月定期
	public float noviceSpecialPreviousIncomeRatio;//新手标
}
