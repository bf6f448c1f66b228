/*
 * Reads one page of net values: the "result" array becomes NavHistoryItem objects, exposed through
 * getResult, and hasMore is a public field. optBoolean reads a missing flag as false.
 */
package com.fenvoro.response;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.model.NavHistoryItem;

import java.util.List;

import org.json.JSONObject;

/** One page of a product's historical net values. */
public class NavHistoryResponse extends BaseResponse {
	private List<NavHistoryItem> result;
	public boolean hasMore;

	@Override
	protected void parse(String body) throws Exception {
		JSONObject json = new JSONObject(body);
		result = JackJsonUtils.json2List(json.optString("result"), NavHistoryItem.class);
		hasMore = json.optBoolean("hasMore");
	}

	public List<NavHistoryItem> getResult() {
		return result;
	}
}
