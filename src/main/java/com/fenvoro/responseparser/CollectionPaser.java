/*
 * Reads FundInfo items from the items array nested inside the body object of a successful
 * response.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.FundInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionPaser extends BasePaser {
	public static final String ITEMS = "items";

	private List<FundInfo> collectionList = new ArrayList<FundInfo>();

	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if (resultSuccess)
				if (!obj.isNull(BODY)) {
					// getJSONObject and getJSONArray throw when the body is not an object or items
					// is absent. That ends in parseError and leaves the previous list in place.
					JSONArray data = obj.getJSONObject(BODY).getJSONArray(ITEMS);
					collectionList = JackJsonUtils.json2List(data.toString(), FundInfo.class);

				}
		} catch (Exception e) {
			parseError();
		}
	}

	public List<FundInfo> getList() {
		return collectionList;
	}

}
