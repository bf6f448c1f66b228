package com.fenvoro.entity;

import java.util.List;

/** One page of the products a coupon can be used for. */
public class CouponPrivilegeList {
	/** The page this is, as the server counts (from 1). */
	public String currentIndex;
	public boolean hasNext;
	public List<CouponPrivilege> items;
}
