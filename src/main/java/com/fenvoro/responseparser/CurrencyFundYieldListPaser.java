/*
 * Builds a CurrencyFundYield list from body.items of a successful response. The array is read one
 * level inside the body object rather than from the body itself.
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
public class CurrencyFundYieldListPaser extends BasePaser {
	private List<CurrencyFundYield> list_fundHistory = new ArrayList<CurrencyFundYield>();

	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if (resultSuccess) {
				if (!obj.isNull(BODY)) {
					// 返回结果多包含一层结构 items
					JSONArray data = obj.getJSONObject(BODY).getJSONArray("items");
					if (data != null) {
						// Replaces the list wholesale. A null body keeps the existing list, while
						// a body that lacks items throws and is reported through parseError.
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
