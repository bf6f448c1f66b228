/*
 * Converts a response whose body is a JSON array into a list of GushouRecord items; getList
 * returns an empty list until a parse succeeds.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.GushouRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GushouRecordParser extends BasePaser {
	private List<GushouRecord> list = new ArrayList<>();
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess && !obj.isNull("body")) {
				// Here body must be an array; an object value makes getJSONArray throw, which ends
				// in parseError.
				JSONArray data = obj.getJSONArray("body");
				  if(obj != null) {
					  list = JackJsonUtils.json2List(data.toString(), GushouRecord.class);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			parseError();
		}
	}
       public List<GushouRecord> getList() {
		return list;
	}
}
