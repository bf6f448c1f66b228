package com.fenvoro.response;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.FundDetailPage;

/** One page of the holdings of a public fund, one item per trade account. */
public class FundDetailResponse extends BaseResponse {
	private FundDetailPage page;

	@Override
	protected void parse(String body) throws Exception {
		page = JackJsonUtils.fromJson(body, FundDetailPage.class);
	}

	public FundDetailPage getPage() {
		return page;
	}
}
