/*
 * Maps a response whose body is a JSON array to ProvinceInfo objects and, when the list is
 * non-empty, saves them through ProvinceDBHelper. getList returns the mapped list.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.db.helper.ProvinceDBHelper;
import com.fenvoro.entity.ProvinceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvinceInfoPaser extends BasePaser {
	private List<ProvinceInfo> ProvinceInfolist = new ArrayList<>();

	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if (resultSuccess && !obj.isNull("body")) {
				JSONArray data = obj.getJSONArray("body");
				if (obj != null) {
					ProvinceInfolist = JackJsonUtils.json2List(data.toString(),
							ProvinceInfo.class);
					if (ProvinceInfolist.size() > 0) {
						ProvinceDBHelper dbHelper = new ProvinceDBHelper();
						// The finally block closes the helper even if save throws; that exception
						// then reaches the outer catch and parseError.
						try {
							dbHelper.save(ProvinceInfolist, true);
						} finally {
							dbHelper.close();
						}
					}
				}
			}
		} catch (Exception e) {
			parseError();
		}
	}

	public List<ProvinceInfo> getList() {
		return ProvinceInfolist;
	}
}
