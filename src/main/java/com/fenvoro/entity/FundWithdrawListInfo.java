/*
 * One order row: source and target fund, paying bank card, order number, order time and date, type
 * code and name, risk, an auto-buy marker, and shares and amount as BigDecimal.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

import java.math.BigDecimal;

public class FundWithdrawListInfo extends AbsModel {

    public String fundCode;
    public String fundName;
    public String payBankCode;
    public String payBankName;
    public String orderNo;
    public String targetFundCode;
    public String targetFundName;
    public String orderTime;
    public String orderTDate;
    public String fundRisklevel;
    public String fundType;
    public String shareTypeName;
    public String orderType;
    public String orderTypeName;
    public String payBankAccount;
    public String fundAutoBuy;
    public BigDecimal shares;
    public BigDecimal amount;
}
