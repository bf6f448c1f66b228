/*
 * Parses one page of Information items from a successful response's body and stores the paging
 * fields (index, size, totals, hasNext) alongside the list. The getters return these values as
 * last set; on a failure the earlier values stay and parseError is called.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.Information;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationPaser extends BasePaser {
	
	private int currentIndex;
	private int pageSize;
	private int totalNumber;
	private int totalPage;
	public boolean hasNext;
	public static final String ITEMS = "items";
	private List<Information> informationList = new ArrayList<>();
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess) {
				// getJSONObject throws on a missing body, which lands in the catch.
				JSONObject json = obj.getJSONObject("body");
				if(json != null) {
					currentIndex = json.optInt("currentIndex");
					pageSize = json.optInt("pageSize");
					totalNumber = json.optInt("totalNumber");
					totalPage = json.optInt("totalPage");
					hasNext = json.optBoolean("hasNext");
					// getJSONArray throws if items is missing; by that point the paging fields
					// above have already been updated.
					JSONArray data = json.getJSONArray(ITEMS);
					informationList = JackJsonUtils.json2List(data.toString(), Information.class);
				}
			}
		} catch(Exception e) {
			parseError();
		}

	}
	
	public List<Information> getList() {
		return informationList;
	}



	public int getCurrentIndex() {
		return currentIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalNumber;
	}

	public int getPageCount() {
		return totalPage;
	}
	
}
