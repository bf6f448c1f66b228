/*
 * Reads one history page: the "list" array becomes GuShouHistoryItem objects, and hasMore is read
 * as a flag. optBoolean gives false when the key is missing or is not a boolean. A body that is
 * not a JSON object throws, and CompatPaser reports that as a parse error.
 */
package com.fenvoro.response;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.GuShouHistoryItem;

import java.util.List;

import org.json.JSONObject;

/** One page of the fixed-income investment history. */
public class GuShouHistoryResponse extends BaseResponse {
	private List<GuShouHistoryItem> list;
	private boolean hasMore;

	@Override
	protected void parse(String body) throws Exception {
		JSONObject json = new JSONObject(body);
		list = JackJsonUtils.json2List(json.optString("list"), GuShouHistoryItem.class);
		hasMore = json.optBoolean("hasMore");
	}

	public List<GuShouHistoryItem> getList() {
		return list;
	}

	public boolean hasMore() {
		return hasMore;
	}
}
