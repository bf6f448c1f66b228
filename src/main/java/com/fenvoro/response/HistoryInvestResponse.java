/*
 * Reads one page into public fields: the "investList" array becomes HistoryInvestItem objects, and
 * hasMore is read as a flag. optBoolean makes a missing flag read as false, and both fields keep
 * their defaults until parse has run.
 */
package com.fenvoro.response;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.model.HistoryInvestItem;

import java.util.List;

import org.json.JSONObject;

/** One page of the public-fund investment history. */
public class HistoryInvestResponse extends BaseResponse {
	public List<HistoryInvestItem> investList;
	public boolean hasMore;

	@Override
	protected void parse(String body) throws Exception {
		JSONObject json = new JSONObject(body);
		investList = JackJsonUtils.json2List(json.optString("investList"), HistoryInvestItem.class);
		hasMore = json.optBoolean("hasMore");
	}
}
