/*
 * Full description of one GuShou product: total, remaining and sold amounts and buy limits as
 * BigDecimal, schedule and countdown fields, risk and guarantee texts, and ratios and frozen
 * amounts as doubles.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

import java.math.BigDecimal;

public class GuShouListInfo extends AbsModel {

    public String name;
    public String summary;
    public String id;// 父ID
    public BigDecimal totalAmount;// 总金额
    public String rating;// 评级
    public String status;// 状态
    public String summaryUrlMobile;
    public String startTime;
    public String displayStatus;
    public String endTime;
    public int seconds;
    public BigDecimal remainAmount;// 剩余可投
    public BigDecimal soldAmount;// 已募金额
    /**
     * progress and seconds are plain ints beside the amounts; nothing in this class keeps them in
     * step with soldAmount or totalAmount.
     */
    public int progress;
    public BigDecimal minBuy;
    public BigDecimal maxBuy;
    public String riskMeasure; //风抵措施
    public String security; //担保人
    public String secured; //保障人
    public String financingSide;
    public String cashWay; //还款来源
    public String buyPlan;
    public String investmentOrientation;// 投资方向
    public String introduce;
    public String usufructTransfer;
    public String rigidCash;
    public int online;// 上线与否
    /**
     * createTime is a long while updateTime, startTime and endTime are strings, so the two kinds
     * need different handling when compared or shown.
     */
    public long createTime;
    public String purpose;// 借款用途
    public String updateTime;
    public String collectMark;
    public int countDown; // 是否倒计时
    public int count;// 首发期
    public int term;// 项目期限
    public String dueDate;// 到期日期
    public String reason;// 认证
    public String productScale;// 项目规模
    public String valueDate;//起息日
    public double thawAmount;//解冻金额
    public double frozenAmount;//冻结金额
    public double previousIncomeRatio;//前期年化率
}
