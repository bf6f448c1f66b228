/*
 * Maps a successful response's body object to a NewuserAndSevendays. The isNull check skips an
 * absent or JSON-null body and leaves the result null, and exceptions reach parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.NewuserAndSevendays;

import org.json.JSONObject;

public class NewuserAndSevendaysPaser  extends BasePaser {

	private NewuserAndSevendays newuserAndSevendays;
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess && !obj.isNull("body")) {
				JSONObject jsonObject = obj.getJSONObject("body");
				if(jsonObject != null) {
					newuserAndSevendays = JackJsonUtils.fromJson(jsonObject.toString(), NewuserAndSevendays.class);
					
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			parseError();
		}
	}
	public NewuserAndSevendays getResulte() {
		return newuserAndSevendays;
	}
}
