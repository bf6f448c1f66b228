/*
 * Converts the body array of a successful response into BlockInfo items. The body must be a JSON
 * array, because getJSONArray throws otherwise. The exception is then logged and reported through
 * parseError, and getList keeps its earlier list.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.BlockInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindListPaser extends BasePaser {
	private List<BlockInfo> list_bank = new ArrayList<BlockInfo>();

	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if (resultSuccess && !obj.isNull(BODY)) {
				JSONArray data = obj.getJSONArray(BODY);
				if (obj != null) {
					list_bank = JackJsonUtils.json2List(data.toString(),BlockInfo.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			parseError();
		}
	}

	public List<BlockInfo> getList() {
		return list_bank;
	}

}
