/*
 * Serializable state for buying into a fund: the fund code, name and share type, two bank lists,
 * the chosen card, and share limits held as doubles. The amount the user types stays a String in
 * applyNumber.
 */
package com.fenvoro.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TjbIntoInit implements Serializable {

    private static final long serialVersionUID = 3327577481709126040L;

    public String tjbFundCode;
    public String shareType;
    public String tjbFundName;
    public ArrayList<BankInfo> infoList; // 组合支付银行列表
    public double appbids;   // 用户购买的基金的份数
    public BankInfo selectBankInfo; // 用户选择的银行卡
    public double minAccountbalance; // 用户购买基金后，基金的最小剩余份额
    public String applyNumber; // 用户输入的要购买的份额
    public double minRedemptionvol; // 购买基金的最小份额，用户输入的购买的最小份额
    public String shareName;
    public double bids;
    public String arrivedDate;
    public String clientId;

    public ArrayList<BankInfo> banklist;
}
