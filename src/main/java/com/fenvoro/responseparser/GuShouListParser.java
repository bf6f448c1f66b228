/*
 * Maps the body object of a successful response to a GuShouList through JackJsonUtils; a missing
 * or JSON-null body leaves the result unchanged, and exceptions go to parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.GuShouList;

import org.json.JSONObject;

public class GuShouListParser extends BasePaser {
	private GuShouList list ;
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess && !obj.isNull("body")) {
				JSONObject jsonObject = obj.getJSONObject("body");
				if(jsonObject !=null){
					list = JackJsonUtils.fromJson(jsonObject.toString(), GuShouList.class);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			parseError();
		}
	}
	public GuShouList getResulte() {
		return list;
	}
}
