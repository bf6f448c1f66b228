/*
 * Serializable fund record with code, name, type, an investment period as two date strings, and
 * performance as a double.
 */
package com.fenvoro.entity;

import java.io.Serializable;

public class fund implements Serializable {

    private static final long serialVersionUID = 2472676785077738254L;

    public String fundCode; // 基金代码

    public String fundName; // 基金名称

    public String fundType; // 基金类型

    public String endDate; // 投资终止日期

    public String beginDate;// 投资开始日期

    public double performance; // 投资百分比
}
