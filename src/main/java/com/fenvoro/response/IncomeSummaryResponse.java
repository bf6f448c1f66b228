/*
 * Maps the whole body onto an IncomeSummary. getResult stays null unless CompatPaser has parsed a
 * successful answer that had a body.
 */
package com.fenvoro.response;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.model.IncomeSummary;

/** The income summary of the novice account. */
public class IncomeSummaryResponse extends BaseResponse {
	private IncomeSummary result;

	@Override
	protected void parse(String body) throws Exception {
		result = JackJsonUtils.fromJson(body, IncomeSummary.class);
	}

	public IncomeSummary getResult() {
		return result;
	}
}
