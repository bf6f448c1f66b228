/*
 * Data for buying a fund: its type and name, two BankInfo card lists, minimum amounts as
 * BigDecimal, fee rates as floats, and the fund's risk level beside the user's tolerance.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BuyFund extends AbsModel {
	public String fundType;
	public String fundName;
	public ArrayList<BankInfo> tjbBankList;
	public ArrayList<BankInfo> bankList;
	public BigDecimal secondMin;
	public BigDecimal fundBuyLower;
	public String fundPayRateDetail;
	public float fundPayRate;
	public float fundOriPayRate;
	public String riskLevel;
	public String userRiskTolerate;
	public String shareType;
	public String shareTypeName;
}
