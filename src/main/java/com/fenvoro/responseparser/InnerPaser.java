/*
 * Maps a successful response's body object to an Inner. A missing or non-object body leaves the
 * previous result, which starts as null, and exceptions reach parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.Inner;

import org.json.JSONObject;

public class InnerPaser extends BasePaser{
	private Inner inner;
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess) {
				JSONObject json = obj.optJSONObject("body");
				if(json != null) {
					inner =  JackJsonUtils.fromJson(json.toString(), Inner.class);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			parseError();
		}
	}
	public Inner getResulte() {
		return inner;
	}
}
