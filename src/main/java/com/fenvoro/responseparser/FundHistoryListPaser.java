/*
 * Reads the body array of a successful response into FundHistoryInfo records. When the head fails
 * or the body is null, getList returns the existing list, which is empty on a fresh parser. A
 * non-array body throws, is logged, and sets the failed state through parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.FundHistoryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基金历史列表
 */
public class FundHistoryListPaser extends BasePaser {
	private List<FundHistoryInfo> list_fundHistory = new ArrayList<FundHistoryInfo>();

	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if (resultSuccess && !obj.isNull(BODY)) {
				JSONArray data = obj.getJSONArray(BODY);
				if (obj != null) {
					list_fundHistory = JackJsonUtils.json2List(data.toString(), FundHistoryInfo.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			parseError();
		}
	}

	public List<FundHistoryInfo> getList() {
		return list_fundHistory;
	}
}
