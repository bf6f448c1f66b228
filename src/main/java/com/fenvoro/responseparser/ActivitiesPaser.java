/*
 * Reads the body array of a response into MainActivities objects once BasePaser.parse has judged
 * the head a success. A missing or non-array body leaves the list as it was, empty on a fresh
 * parser.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.MainActivities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitiesPaser extends BasePaser
{
	private List<MainActivities> list_activities = new ArrayList<MainActivities>();

	@Override
	public void parse(JSONObject obj)
	{
		super.parse(obj);
		try
		{
			if (resultSuccess)
			{
				JSONArray json = obj.optJSONArray(BODY);
				if (json != null)
				{
					list_activities = JackJsonUtils.json2List(json.toString(),
							MainActivities.class);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			parseError();
		}
	}

	public List<MainActivities> getList()
	{
		return list_activities;
	}
}
