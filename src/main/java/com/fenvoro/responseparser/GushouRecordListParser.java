/*
 * Reads a successful response's body into a GushouRecordList and also keeps its totalPage value
 * for GetTotlePage.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.GushouRecordList;

import org.json.JSONObject;

public class GushouRecordListParser  extends BasePaser {
	private GushouRecordList list ;
	private int TotlePage;
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess && !obj.isNull("body")) {
				JSONObject jsonObject = obj.getJSONObject("body");
				if(jsonObject !=null){
					list = JackJsonUtils.fromJson(jsonObject.toString(), GushouRecordList.class);
					// getInt throws if totalPage is absent or not numeric; list has already been
					// assigned by then, so it keeps the new value while parseError runs.
					TotlePage = jsonObject.getInt("totalPage");
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			parseError();
		}
	}
	public GushouRecordList getResulte() {
		return list;
	}
	public int GetTotlePage(){
		return TotlePage;
	}
}
