package com.fenvoro.entity;

import java.io.Serializable;

/**
 * Numeric values such as unitNV, yield and minMoney are held as strings, so callers must parse
 * them before any arithmetic; only chargeRate is a double.
 */
public class PublicFund implements Serializable {
    private static final long serialVersionUID = -7414140449121139804L;
    public String fundCode;// 基金代码
    public String fundName;// 基金名称
    public String fundShortName;// 基金简称
    public String fundType;// 基金类别
    public String fundTypeCode;// 基金类别代码
    public String establishmentDate;// 成立日期
    public String companyCode;// 基金公司代码
    public String companyName;// 基金公司名称
    public String unitNV;// 单位净值
    public String accumulatedUnitNV;// 累计单位净值
    public String dailyGrowthRate;// 日增长率
    public String purchaseDay;// 申购日(YYYYMMDD)
    public String redeemDay;// 赎回日(YYYYMMDD)
    public String tradingDay;// 净值日期
    public String riskLevel;// 风险度
    public String minMoney;// 最低申购金额
    public double chargeRate;// 管理费率
    public String fundStatus;// 基金状态(基金状态含义：正常开放，快速赎回，快速申购，快速申赎)
    public String fundStatusCode;// 基金状态代码(基金状态代码含义：0-正常开放，1-快速赎回，2-快速申购，3-快速申赎)
    public String shareType;// 份额类型(份额类型含义：0-前端收费，1-后端收费，2-股票交易)
    public String shareTypeDesc;// 份额类型描述
    public String dividendMethod;// 分红方式(分红方式含义：1-现金分红，2-红利再投)
    public String dividendMethodDesc;// 分红方式描述
    public String dividendMethodFlag;// 定时定额服务标记
    public String managerName;// 基金经理
    public String yield;// 30天基金收益率
    public String fundIncome;// 投资者累计赚或赔
    /**
     * A "1"/"0" string here, while TrustAndAssetProductDetail uses a boolean for the same name.
     */
    public String isFavorite;// 1 收藏；0 未收藏
}
