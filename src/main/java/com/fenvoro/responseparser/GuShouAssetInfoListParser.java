/*
 * Converts a successful response's body object into a GuShouAssetInfoList through JackJsonUtils,
 * and routes any exception to parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.GuShouAssetInfoList;

import org.json.JSONObject;

public class GuShouAssetInfoListParser extends BasePaser {
	private GuShouAssetInfoList list ;
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			// isNull is true for an absent key or a JSON null, so getJSONObject below throws only
			// when body holds a non-object value.
			if(resultSuccess && !obj.isNull("body")) {
				JSONObject jsonObject = obj.getJSONObject("body");
				if(jsonObject != null) {
					list = JackJsonUtils.fromJson(jsonObject.toString(), GuShouAssetInfoList.class);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			parseError();
		}
	}
	public GuShouAssetInfoList getResulte() {
		return list;
	}
}
