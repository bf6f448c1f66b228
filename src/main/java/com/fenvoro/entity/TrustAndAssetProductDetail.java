package com.fenvoro.entity;

import java.io.Serializable;

/**
 * Unlike PublicFund, numbers here are typed: minMoney and maturityTime are ints, the NV and yield
 * fields are doubles, and isFavorite is a boolean rather than a "1"/"0" string.
 */
public class TrustAndAssetProductDetail implements Serializable {
    private static final long serialVersionUID = -7485176429418327662L;
    public String fundCode;// 基金代码
    public String fundName;// 基金名称
    public String fundShortName;// 基金简称
    public String fundType;// 基金类别
    public String fundTypeCode;// 基金类别代码
    public String establishmentDate;// 成立日期
    public String companyCode;// 基金公司代码
    public String companyName;// 基金公司名称
    public String purchaseDay;// 申购日(YYYYMMDD)
    public String redeemDay;// 赎回日(YYYYMMDD)
    public int minMoney;// 最低申购金额
    public double chargeRate;// 管理费率
    public String fundStatus;// 基金状态(基金状态含义：正常开放，快速赎回，快速申购，快速申赎)
    public String fundStatusCode;// 基金状态代码(基金状态代码含义：0-正常开放，1-快速赎回，2-快速申购，3-快速申赎)
    public String managerName;// 基金经理
    public boolean isFavorite;// 是否收藏
    public String issueScale;// 发行规模
    public String collectProgress;// 募集进度
    public String companyBackground;// 公司背景

    public String riskEvaluation;// 风险评估
    public String riskControl;// 风险控制
    public double expectProfit;// 预计年化收益
    /**
     * yieldMin and yieldMax bound the expected annual yield; expectProfit is held separately and
     * is not derived from them.
     */
    public double yieldMin;// 预计年化最小
    public double yieldMax;// 预计年化最大
    public int maturityTime;// 期限
    public String financer;// 融资方
    public String investField;// 资金投向
    public String mortage;// 是否有抵押
    public String mortageRate;// 抵押率
    public String investUsage;// 投资用途
    public String repaySource;// 还款来源
    public String payInterest;// 付息方式
    public String profitDesc;// 企业盈利状况
    public double accumulatedUnitNV;// 累计净值
    public double unitNV;// 单位净值
    public String comment;// 购买流程
    public String tradingDay;// 净值日期
    public String companyShortName;
}
