package com.fenvoro.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/** An experience-gold coupon (体验金): its amount, term, rate and the state of its income. */
public class ExperienceCoupon implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String couponName;
	public String redPacketAmountValue;
	public BigDecimal tyjPreviousIncome;
	public BigDecimal tyjAnnualRate;
	public String tyjUseTerm;
	public String tyjInterestStartDay;
	public String tyjInterestEndDay;
	/** "1" earning, "2" income can be withdrawn, "3" withdrawn (inferred from the screens). */
	public String tyjExtractStatus;
	public String tyjExtractStatusStr;
}
