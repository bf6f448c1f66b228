/*
 * Builds an OrderSnInfo from a successful response's body object. A missing or JSON-null body
 * leaves the result null, and exceptions are logged and passed to parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.OrderSnInfo;

import org.json.JSONObject;

public class OrderSnInfoParser extends BasePaser{

	private OrderSnInfo info ;
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess && !obj.isNull("body")) {
				JSONObject jsonObject = obj.getJSONObject("body");
				if(jsonObject != null) {
					info = JackJsonUtils.fromJson(jsonObject.toString(), OrderSnInfo.class);
					
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			parseError();
		}
	}
	public OrderSnInfo getResulte() {
		return info;
	}
}
