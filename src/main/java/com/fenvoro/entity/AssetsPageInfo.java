/*
 * Holds worth and accumulated income totals plus four Calcomp entries, one per asset kind, each
 * carrying its own worth and income.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

import java.math.BigDecimal;

public class AssetsPageInfo extends AbsModel {
	public BigDecimal totalWorthValue;// 市值总和
	public double totalAccumulatedIncome;// 总并购净利
	
	public Calcomp tjbAsset;// 天天宝资产
	public Calcomp gmAsset;// 国卖资产
	public Calcomp fiAsset;// 高端理财资产
	public Calcomp nsAsset;// 新手标资产
}
