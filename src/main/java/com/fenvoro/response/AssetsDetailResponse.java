package com.fenvoro.response;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.model.AssetsDetailInfo;

/** The answer of URL_ASSETS_DETAIL: one investment with its dates and amounts. */
public class AssetsDetailResponse extends BaseResponse {
	private AssetsDetailInfo detail;

	@Override
	protected void parse(String body) throws Exception {
		detail = JackJsonUtils.fromJson(body, AssetsDetailInfo.class);
	}

	public AssetsDetailInfo getDetail() {
		return detail;
	}
}
