/*
 * Maps a successful response's body to a LoginInfo and, unless caching is disabled, passes the
 * whole response text to LoginInfo.SaveCache.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.LoginInfo;

import org.json.JSONObject;

public class LoginInfoPaser extends BasePaser {
	
	private LoginInfo logininfo = new LoginInfo();
	/**
	 * The two-argument parse overwrites this and nothing resets it, so later single-argument calls
	 * use the last value given.
	 */
	private boolean saveCache = true;
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess) {
				JSONObject data = obj.optJSONObject("body");
				if(data != null) {
					logininfo = JackJsonUtils.fromJson(data.toString(), LoginInfo.class);
					if(saveCache) {
						LoginInfo.SaveCache(obj.toString());
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			parseError();
		}
	}
	
	public void parse(JSONObject obj, boolean saveCache) {
		this.saveCache = saveCache;
		parse(obj);
	}
	
	public LoginInfo getResulte() {
		// Falls back to a fresh LoginInfo whenever the field is null.
		if(logininfo == null) {
			logininfo = new LoginInfo();
		}
		return logininfo;
	}
}
