/*
 * Maps the body object of a successful response onto a BonusBedPacketInfo and separately reads its
 * totalPage integer. getResulte and GetTotlePage expose the two results.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.BonusBedPacketInfo;

import org.json.JSONObject;

/**
 * 奖励红包info解析类
 */

public class BonusBedPacketInfoParse extends BasePaser {

	private BonusBedPacketInfo info;
	private int TotlePage;

	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if (resultSuccess) {
				if (!obj.isNull(BODY)) {
					JSONObject jsonObject = obj.getJSONObject(BODY);
					if (jsonObject != null) {
						info = JackJsonUtils.fromJson(jsonObject.toString(),
								BonusBedPacketInfo.class);
						// getInt throws when totalPage is missing or not numeric. In that case
						// info may already be set while parseError marks the response as failed.
						TotlePage = jsonObject.getInt("totalPage");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			parseError();
		}
	}

	public BonusBedPacketInfo getResulte() {
		return info;
	}

	public int GetTotlePage() {
		return TotlePage;
	}

}
