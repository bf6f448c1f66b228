/*
 * One fund holding as offered for selling: the paying bank card, fund type and risk, share counts
 * and minimums as BigDecimal, reference worth, total income, buyable and sellable markers as
 * strings, and a date.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

import java.math.BigDecimal;

public class FundSell extends AbsModel {
    private static final long serialVersionUID = -9148827060303074454L;
    public String payBankCode;// 汇款银行代码
    public String fund_type; // 货币基金/风险基金
    public String fund_risklevel; // 风险
    public BigDecimal minAccountVol; // 账户份额
    public BigDecimal leastbuy;// 起买金额
    public BigDecimal second_min;// 追加收购
    public BigDecimal fundRedeemLower;// 赎回下限
    public float value;
    public String code;
    public String payBankName;// 银行名称
    public String name;
    public String shareType;
    public String shareTypeName;

    public float shares;
    public BigDecimal enable_shares;// 份额
    public BigDecimal total; // 参照市值
    public BigDecimal accuIncome; // 总收益
    public String payBankAccount; // 银行账号
    public String buyable;
    public String sellable;
    public String date;

}
