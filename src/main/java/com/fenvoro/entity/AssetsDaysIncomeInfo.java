/*
 * Groups a summed statValue and a rank with two per-day DaysIncome lists, one for each asset kind.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AssetsDaysIncomeInfo extends AbsModel {
	public BigDecimal statValue;// 净利总和
	public int rank;// 排名
	public ArrayList<DaysIncome> gmAssetIncomeList;// 国卖每日收益
	public ArrayList<DaysIncome> tjbAssetIncomeList;// 天天宝每日收益
}
