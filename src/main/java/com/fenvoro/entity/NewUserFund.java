/*
 * One newcomer fixed-income product: status and dates, buy limits, amounts and counts as ints, an
 * income ratio as a double, and detail texts on content, security, repayment and risk.
 */
package com.fenvoro.entity;

import java.io.Serializable;

/**
 * 
 * 新手固收
 * 
 */
public class NewUserFund implements Serializable {
	private static final long serialVersionUID = -6517703674218953069L;
	
	public String status;
	public String valueDate;
	/**
	 * maxBuy, minBuy, soldAmount and totalAmount are ints, so these amounts carry no fractional
	 * part.
	 */
	public int maxBuy;
	public int minBuy;
	public double previousIncomeRatio;
	public int term;
	public int count;
	public String name;
	public int soldAmount;
	public String expiryDate;
	public String backDate;
	public int totalAmount;
	public int issuanceId;
	public int tradeFee;
	
	// 项目详情
	public String fundContent;
	public String fundPreparation;
	public String fundSecurity;
	public String indemnification;
	public String loanSubject;
	public String repayOrigin;
	public String riskMeasure;
	public String taiBearingDate;
	public String taiCheckDate;
	public String taiIntoDate;
}
