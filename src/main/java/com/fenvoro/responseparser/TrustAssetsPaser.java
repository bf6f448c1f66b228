/*
 * Binds the body of a successful reply to a TrustAndAssetProductDetail through JackJsonUtils and
 * keeps it for getResulte. A body that is not a JSON object makes getJSONObject throw, which ends
 * in parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.TrustAndAssetProductDetail;

import org.json.JSONObject;

public class TrustAssetsPaser extends BasePaser {
	private TrustAndAssetProductDetail info;


	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if (resultSuccess) {
				// An absent or JSON-null body skips binding, so getResulte stays null and no error
				// is raised.
				if (!obj.isNull("body")) {
					JSONObject jsonObject = obj.getJSONObject("body");
					if (jsonObject != null) {
						info = JackJsonUtils.fromJson(jsonObject.toString(), TrustAndAssetProductDetail.class);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			parseError();
		}
	}

	public TrustAndAssetProductDetail getResulte() {
		return info;
	}


}
