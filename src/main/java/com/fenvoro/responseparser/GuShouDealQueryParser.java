/*
 * Reads a paged list of deal records from a successful response's body. It copies the paging
 * fields, then folds the items array into GuShouDealQuery entries: an item joins the last entry
 * when its tradeDate matches that entry's Title, and otherwise becomes a new entry. getResulte
 * returns the accumulated list.
 */
package com.fenvoro.responseparser;

import com.fenvoro.entity.GuShouDealQuery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuShouDealQueryParser extends BasePaser {

	public int totalNumber;
	public int totalPage;
	public int currentIndex;
	public boolean hasNext;
	
	/**
	 * Never cleared, so a second parse call appends to the entries from the first.
	 */
	private ArrayList<GuShouDealQuery> dealApplyList =  new ArrayList<>();
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess) {
				JSONObject json = obj.optJSONObject("body");
				if(json != null) {
					totalNumber = json.optInt("totalNumber");
					totalPage = json.optInt("totalPage");
					currentIndex = json.optInt("currentIndex");
					hasNext = json.optBoolean("hasNext");
					JSONArray array = json.optJSONArray("items");
					if(array != null) {
						for(int i = 0; i < array.length(); i++) {
							JSONObject arrayjson = array.optJSONObject(i);
							String date = arrayjson.optString("tradeDate");
							// The size check avoids reading index -1 on the first item. Example:
							// if the last entry's Title is X, items dated X and then Y add the
							// first to that entry through addData and start a new entry for the
							// second.
							int leng = dealApplyList.size();
							if(leng > 0) {
								if(date.equals(dealApplyList.get(leng - 1).Title)) {
									dealApplyList.get(leng - 1).addData(arrayjson);
								} else {
									dealApplyList.add(new GuShouDealQuery(arrayjson));
								}
							} else {
								dealApplyList.add(new GuShouDealQuery(arrayjson));
							}
						}
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			parseError();
		}
	}
	
	public ArrayList<GuShouDealQuery> getResulte() {
		return dealApplyList;
	}
}
