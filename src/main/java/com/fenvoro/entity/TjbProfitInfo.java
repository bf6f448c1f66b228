/*
 * Serializable pair of a profit figure and its tradingDay, both Strings, collected in
 * TjbCenterInfo.profitList.
 */
package com.fenvoro.entity;

import java.io.Serializable;

public class TjbProfitInfo implements Serializable {

    private static final long serialVersionUID = 8105422893071046636L;

    public String weekProfit;// 昨日收益

    public String tradingDay;// 净值日期
}
