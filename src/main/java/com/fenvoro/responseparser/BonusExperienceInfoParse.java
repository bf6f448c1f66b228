/*
 * Maps the body object of a successful response onto an ExperienceInfo. The isNull check skips a
 * null body. A body that is not an object makes getJSONObject throw, and that exception is logged
 * and reported through parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.ExperienceInfo;

import org.json.JSONObject;

/**
 * 体验金info解析类
 */

public class BonusExperienceInfoParse extends BasePaser {

	private ExperienceInfo info;

	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if (resultSuccess) {
				if (!obj.isNull(BODY)) {
					JSONObject jsonObject = obj.getJSONObject(BODY);
					if (jsonObject != null) {
						info = JackJsonUtils.fromJson(jsonObject.toString(),
								ExperienceInfo.class);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			parseError();
		}
	}

	public ExperienceInfo getResulte() {
		return info;
	}

}
