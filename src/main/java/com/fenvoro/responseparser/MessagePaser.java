/*
 * Parses one page of MessageCenter items from a successful response's body together with its
 * paging fields, which the getters return. Errors call parseError and leave the values that were
 * already stored.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.MessageCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessagePaser extends BasePaser {
	
	private int currentIndex;
	private int pageSize;
	private int totalNumber;
	private int totalPage;
	public boolean hasNext;
	public static final String ITEMS = "items";
	private List<MessageCenter> messageList = new ArrayList<>();
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess) {
				// optJSONObject returns null for a missing body, so such a response leaves all
				// fields and the list unchanged.
				JSONObject json = obj.optJSONObject("body");
				if(json != null) {
					currentIndex = json.optInt("currentIndex");
					pageSize = json.optInt("pageSize");
					totalNumber = json.optInt("totalNumber");
					totalPage = json.optInt("totalPage");
					hasNext = json.optBoolean("hasNext");
					// getJSONArray throws if items is missing, after the paging fields above have
					// already been overwritten.
					JSONArray data = json.getJSONArray(ITEMS);
					messageList = JackJsonUtils.json2List(data.toString(), MessageCenter.class);
				}
			}
		} catch(Exception e) {
			parseError();
		}

	}
	
	public List<MessageCenter> getList() {
		return messageList;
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
