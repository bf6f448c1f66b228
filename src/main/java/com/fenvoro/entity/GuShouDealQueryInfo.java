/*
 * One GuShou trade record as filled by GuShouDealQuery: amount as BigDecimal, trade date and time,
 * bank and card, status and product.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

import java.math.BigDecimal;

/*
 * 固守交易记录 信息
 */
public class GuShouDealQueryInfo extends AbsModel {
    public BigDecimal tradeMoney;// 金额
    public String tradeDate;// 交易日期
    public String tradeTime;// 交易时间
    public String bankCode; // 银行代码
    public String bankName; // 银行名称
    public String cardNO; // 卡号
    public String status;
    public String statusDesc;
    public String productName;
    public String productCode;
}
