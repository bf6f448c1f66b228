/*
 * Builds a CurrencyFundYield list directly from the body array of a successful response. A null
 * body leaves the list empty on a fresh instance. A body that is not an array makes getJSONArray
 * throw, and that exception is logged and turned into parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.CurrencyFundYield;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 货币基金收益列表
 */
public class CurrencyFundYieldListTablePaser extends BasePaser {
	private List<CurrencyFundYield> list_fundHistory = new ArrayList<CurrencyFundYield>();

	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if (resultSuccess) {
				if (!obj.isNull(BODY)) {
					JSONArray data = obj.getJSONArray(BODY);
					if (obj != null) {
						list_fundHistory = JackJsonUtils.json2List(data.toString(), CurrencyFundYield.class);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			parseError();
		}
	}

	public List<CurrencyFundYield> getList() {
		return list_fundHistory;
	}
}
