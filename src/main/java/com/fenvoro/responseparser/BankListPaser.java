/*
 * Fills a BankInfo list from the body array once the base head check succeeds. The list keeps its
 * current contents when the body is missing or not an array, and mapping exceptions set the failed
 * state through parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.BankInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankListPaser extends BasePaser {
	private List<BankInfo> list_bank = new ArrayList<BankInfo>();

	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if (resultSuccess) {
				JSONArray data = obj.optJSONArray(BODY);
				if (data != null) {
					list_bank = JackJsonUtils.json2List(data.toString(),
							BankInfo.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			parseError();
		}
	}

	public List<BankInfo> getList() {
		return list_bank;
	}

}
