/*
 * Converts the body array of a successful response into FundInfo items for getList. The catch does
 * not log, so a body that is not an array only shows up as the failure message from parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.FundInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FootPrintPaser extends BasePaser {
	private List<FundInfo> footPrintlist = new ArrayList<FundInfo>();

	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if (resultSuccess && !obj.isNull(BODY)) {
				JSONArray data = obj.getJSONArray(BODY);
				if (obj != null) {
					footPrintlist = JackJsonUtils.json2List(data.toString(), FundInfo.class);
				}
			}
		} catch (Exception e) {

			parseError();
		}
	}

	public List<FundInfo> getList() {
		return footPrintlist;
	}
}
