/*
 * Maps the body object of a successful response onto a FindListInfo. A null body is skipped, and a
 * non-object body throws inside the try and is reported through parseError. In both cases
 * getResulte returns null on a fresh parser.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.FindListInfo;

import org.json.JSONObject;

/**
 * 发现列表info解析类
 */
public class FindListInfoParse extends BasePaser {

	private FindListInfo info;

	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if (resultSuccess && !obj.isNull(BODY)) {
				JSONObject jsonObject = obj.getJSONObject(BODY);
				if (jsonObject != null) {
					info = JackJsonUtils.fromJson(jsonObject.toString(),
							FindListInfo.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			parseError();
		}
	}

	public FindListInfo getResulte() {
		return info;
	}
}
