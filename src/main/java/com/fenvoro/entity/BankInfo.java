/*
 * Bank card and payment-channel data: identifiers, single, daily and monthly limits as doubles,
 * account and trade numbers, a BigDecimal balance, and an isSelect flag.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

import java.math.BigDecimal;

public class BankInfo extends AbsModel {
    public long bankInfoId;
    public String bankShortName;
    public String bankCode;
    public String bankNo;
    public String bankName;
    public String bankHotline;
    public double singleLimit;
    public double dayLimit;
    public double monthLimit;
    public long transAccountInfoId;
    public String bankAccount;
    public String transactionAccountId;
    public long payChannelLimitInfoId;

    public String payChannelCode;
    /**
     * Starts false on every new instance, so a fresh object reads as unselected until code or the
     * incoming data sets it.
     */
    public boolean isSelect = false;
    public String subAccount;
    public String tradeAcco;
    public String clientId;
    public String tradeAccount;
    public String enableShares;
    public String modifyTime;
    public BigDecimal tjbBalance;
}
