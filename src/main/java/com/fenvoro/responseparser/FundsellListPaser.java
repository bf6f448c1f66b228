/*
 * Maps the body object of a response to a FundsellListInfo once the base parse reports success;
 * any exception is logged and passed to parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.FundsellListInfo;

import org.json.JSONObject;

public class FundsellListPaser extends BasePaser {
	/**
	 * Stays null until a parse succeeds with an object body.
	 */
	private FundsellListInfo fundSell ;
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess) {
				JSONObject json = obj.optJSONObject("body");
				if(json != null) {
					fundSell =  JackJsonUtils.fromJson(json.toString(), FundsellListInfo.class);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			parseError();
		}
	}
	public FundsellListInfo getResulte() {
		return fundSell;
	}
}
