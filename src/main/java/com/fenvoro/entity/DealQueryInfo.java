package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

import java.math.BigDecimal;

/*
 * 交易记录 信息
 */
public class DealQueryInfo extends AbsModel {
    /**
     * Money and units are BigDecimal, which keeps exact decimal values.
     */
    public BigDecimal money;// 金额
    public BigDecimal unit;// 份额
    public String fundName;// 基金名称
    public String fundCode;// 基金编号
    public String type;// 类型
    public String tradeDate;// 交易日期
    public String tradeTime;// 交易时间
    public String bankCode; // 银行代码
    public String bankName; // 银行名称
    public String cardNO; // 卡号
    public String statusCode;// 状态
    public String autoBuy;
    /**
     * isIncome stays false when the JSON does not set it.
     */
    public boolean isIncome;
}
