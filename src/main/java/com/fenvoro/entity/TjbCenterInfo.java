/*
 * Serializable summary of asset total and income figures, all Strings, plus profitList of
 * TjbProfitInfo entries that each pair a profit with its date.
 */
package com.fenvoro.entity;

import java.io.Serializable;
import java.util.List;

public class TjbCenterInfo implements Serializable {

    private static final long serialVersionUID = 1463526692654913621L;
    public String totalAsset; // 总资产

    public String totalIncome;// 累计收益

    public String lastIncome;// 昨日收益

    public String fundIncome;// 30天收益率

    public List<TjbProfitInfo> profitList;
}
