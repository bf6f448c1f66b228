/*
 * Maps the body array of a successful response to FundType entries returned by getList. Any
 * exception, such as one from a non-array body, is not logged and only triggers parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.FundType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundTypePaser extends BasePaser {
	private List<FundType> FundTypelist = new ArrayList<FundType>();

	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if (resultSuccess && !obj.isNull(BODY)) {
				JSONArray data = obj.getJSONArray(BODY);
				FundTypelist = JackJsonUtils.json2List(data.toString(), FundType.class);
			}
		} catch (Exception e) {
			parseError();
		}
	}

	public List<FundType> getList() {
		return FundTypelist;
	}
}
