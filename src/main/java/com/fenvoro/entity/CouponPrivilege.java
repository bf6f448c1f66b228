package com.fenvoro.entity;

import java.io.Serializable;

/** A product a coupon can be used for. */
public class CouponPrivilege implements Serializable {
	private static final long serialVersionUID = 1L;

	public String productCode;
	public String productName;
	public String privilegeDesc;
}
