package com.fenvoro.response;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.CouponPrivilegeList;

/** One page of the products a coupon can be used for. */
public class CouponPrivilegeResponse extends BaseResponse {
	private CouponPrivilegeList privilegeList;

	@Override
	protected void parse(String body) throws Exception {
		privilegeList = JackJsonUtils.fromJson(body, CouponPrivilegeList.class);
	}

	public CouponPrivilegeList getPrivilegeList() {
		return privilegeList;
	}
}
