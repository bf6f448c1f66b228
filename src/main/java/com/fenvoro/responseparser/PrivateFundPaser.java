/*
 * Deserializes a successful response's body object into a PrivateFund. getResulte stays null until
 * that succeeds, and exceptions are logged before parseError is called.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.PrivateFund;

import org.json.JSONObject;

public class PrivateFundPaser extends BasePaser {

	private PrivateFund info ;
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess && !obj.isNull("body")) {
				JSONObject jsonObject = obj.getJSONObject("body");
				if(jsonObject != null) {
					info = JackJsonUtils.fromJson(jsonObject.toString(), PrivateFund.class);
					
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			parseError();
		}
	}
	public PrivateFund getResulte() {
		return info;
	}
}
