/*
 * Converts a successful response's body object to a NewUserFund with JackJsonUtils. It skips an
 * absent or JSON-null body and sends exceptions to parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.NewUserFund;

import org.json.JSONObject;

public class NewuserFundPaser  extends BasePaser {

	private NewUserFund info ;
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess && !obj.isNull("body")) {
				JSONObject jsonObject = obj.getJSONObject("body");
				if(jsonObject != null) {
					info = JackJsonUtils.fromJson(jsonObject.toString(), NewUserFund.class);
					
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			parseError();
		}
	}
	public NewUserFund getResulte() {
		return info;
	}
}
