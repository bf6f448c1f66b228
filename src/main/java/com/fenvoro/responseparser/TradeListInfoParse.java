/*
 * Parses one page of trade records. The body of a successful reply supplies paging figures and an
 * items array, which JackJsonUtils maps to TradeItem objects. Callers should read the getters only
 * after parse has run.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.TradeItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeListInfoParse extends BasePaser {
	private int currentIndex;
	private int pageSize;
	private int totalNumber;
	private int totalPage;
	private boolean hasNext;
	/**
	 * Starts as an empty list, so getItems returns a list rather than null before any successful
	 * parse.
	 */
	private List<TradeItem> items = new ArrayList<TradeItem>();

	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if (resultSuccess) {
				JSONObject json = obj.optJSONObject("body");
				if (json != null) {
					// optInt and optBoolean fall back to 0 and false when a key is missing, so
					// absent paging fields read as zero instead of failing.
					currentIndex = json.optInt("currentIndex");
					pageSize = json.optInt("pageSize");
					totalNumber = json.optInt("totalNumber");
					totalPage = json.optInt("totalPage");
					hasNext = json.optBoolean("hasNext");
					// getJSONArray throws when items is missing. The paging fields above are
					// already set by then, items keeps its earlier list, and the catch calls
					// parseError.
					JSONArray data = json.getJSONArray("items");
					items = JackJsonUtils.json2List(data.toString(), TradeItem.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			parseError();
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public List<TradeItem> getItems() {
		return items;
	}

}
