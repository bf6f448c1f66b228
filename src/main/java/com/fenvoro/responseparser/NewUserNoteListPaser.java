/*
 * Maps the items array inside a successful response's body to a list of NewUser_notes; getList
 * returns an empty list until then.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.NewUser_notes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewUserNoteListPaser extends BasePaser {

	private List<NewUser_notes> list_fund = new ArrayList<NewUser_notes>();
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess && !obj.isNull("body")) {
				JSONObject jsonObject = obj.getJSONObject("body");
				// getJSONArray throws when items is missing or not an array, so that case ends in
				// parseError with the list unchanged.
				JSONArray data = jsonObject.getJSONArray("items");
				if(jsonObject != null) {
					list_fund = JackJsonUtils.json2List(data.toString(), NewUser_notes.class);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			parseError();
		}
	}
	public List<NewUser_notes> getList() {
		return list_fund;
	}

}
