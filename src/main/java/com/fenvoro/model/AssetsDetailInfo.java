package com.fenvoro.model;

import com.fenvoro.adapter.TimelineItem;

import java.math.BigDecimal;
import java.util.List;

/**
 * One fixed-income or novice investment as AssetsDetailsActivity shows it. Dates are texts except
 * interestStartDay and interestEndDay, which are epoch milliseconds.
 */
public class AssetsDetailInfo {
	public BigDecimal accumulatedProfit;
	public String cashWay;
	public String confirmTime;
	/** The coupons used on the investment: count and couponName of each. */
	public List<TimelineItem> couponNameList;
	public String estimateIncome;
	public String expectedReturnDate;
	public long interestEndDay;
	public long interestStartDay;
	public BigDecimal privilegeAmount;
	public String productCode;
	public String productName;
	public String redEstimateIncome;
	public String referPrice;
	public String returning;
	public String showAdjustDesc;
	public String showAdjustFlag;
	public String showCode;
	public String showMessage;
	public String term;
	public BigDecimal tradeMoney;
	public String tradeTime;
}
