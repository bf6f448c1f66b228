/*
 * Reads the body of a successful reply into a TjbIntoInit through JackJsonUtils. Any exception in
 * that step is printed and passed to parseError, and getResulte returns null until a body has been
 * bound.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.TjbIntoInit;

import org.json.JSONObject;

public class TjbInitParse extends BasePaser {

	    private TjbIntoInit info;

		@Override
		public void parse(JSONObject obj) {
			super.parse(obj);
			try {
				 if (resultSuccess) {
					// A body that is present but not a JSON object makes getJSONObject throw,
					// which ends in the catch below.
					if (!obj.isNull("body")) {
					 JSONObject jsonObject = obj.getJSONObject("body");
					   if (jsonObject != null) {
						info = JackJsonUtils.fromJson(jsonObject.toString(), TjbIntoInit.class);
					   }
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				parseError();
			}
		}

		public TjbIntoInit getResulte() {
			return info;
		}

}
