/*
 * Total public fund asset and income, with one FundSell entry for each fund in the list.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FundsellListInfo extends AbsModel {
	public BigDecimal pubfundAsset; // 总资产
	public BigDecimal pubfundAccuIncome; // 总收益
	public ArrayList<FundSell> pubfundList;
}
