/*
 * High-end fund profile: names and type, manager, company, custodian bank and broker, latest unit
 * value and trading day, fee rates as doubles, minimum purchase as an int, and a favorite flag.
 */
package com.fenvoro.entity;

import java.io.Serializable;

/**
 * 高端理财
 * 
 */
public class PrivateFund implements Serializable {
    private static final long serialVersionUID = -7414140449121139804L;
    public String fundCode;
    public String fundShortName;
    public String fundName;
    public String fundType;
    public String fundNature;
    public String managerName;
    public String managerBackground;
    public String managerImage;
    public String companyName;
    public String companyBackground;
    public String issurePlatform;
    public String investConcept;
    public double yieldRate;
    public int yieldMonth;

    public String depositoryBankCode;
    public String depositoryBankName;
    public String stockBrokerCode;
    public String stockBrokerName;
    public double unitUV;
    public String tradingDay;
    /**
     * Held as a string rather than a boolean, so callers compare its text to learn whether the
     * fund is structured.
     */
    public String ifStructure;// 是否结构化

    public double subsChargeRate;// 认购费率
    public double redeemChargeRate;// 赎回费率
    public double floatChargeRate;// 浮动提成
    public int minMoney;// 起购金额

    public double fixedChargeRate;// 固定管理费
    public String investTeam;// 投资团队
    public boolean isFavorite;

    public String openPeriodDesc;

}
