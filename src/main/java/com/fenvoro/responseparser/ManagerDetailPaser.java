/*
 * Maps a successful response's body object to a ManagerDetail through JackJsonUtils. optJSONObject
 * skips a missing body, and any exception goes to parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.ManagerDetail;

import org.json.JSONObject;

public class ManagerDetailPaser extends BasePaser{
	private ManagerDetail info;
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess) {
				JSONObject json = obj.optJSONObject("body");
				if(json != null) {
					info =  JackJsonUtils.fromJson(json.toString(), ManagerDetail.class);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			parseError();
		}
	}
	public ManagerDetail getResulte() {
		return info;
	}
}
