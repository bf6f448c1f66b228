/*
 * Plain data holder for one fund entry, extending AbsModel, with public fields read directly.
 * Every value, including netValue and the update, create and delete times, is kept as a String.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

public class QueryFund extends AbsModel {

    private static final long serialVersionUID = 7537311741434278528L;
    public String fundCode; // 基金代码

    public String fundName; // 基金名称

    public String fundType;// 基金类型

    public String fundNameAbbr;// 基金简称

    public String updateTime;

    public String createTime;

    public String deleteTime;

    public String netValue;// 净值

    public String autoBuyName;

    public String fundClassCode; // 颜色

    public String shareTypeName; // 基金份额类型

    public String riskLevelName; // 基金风险等级

    public String fundTypeName; // 基金类型

}
