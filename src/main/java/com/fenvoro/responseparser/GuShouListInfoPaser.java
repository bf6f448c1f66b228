/*
 * Turns a successful response's body object into a GuShouListInfo, replacing the default instance;
 * exceptions go to parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.GuShouListInfo;

import org.json.JSONObject;

public class GuShouListInfoPaser extends BasePaser {

	/**
	 * Preset so that getinfo returns a non-null default before any successful parse.
	 */
	private GuShouListInfo info = new GuShouListInfo();
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess && !obj.isNull("body")) {
				JSONObject data = obj.getJSONObject("body");
				if(obj != null) {
					info = JackJsonUtils.fromJson(data.toString(), GuShouListInfo.class);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			parseError();
		}
	} 
	public GuShouListInfo getinfo() {
		return info;
	}
}
