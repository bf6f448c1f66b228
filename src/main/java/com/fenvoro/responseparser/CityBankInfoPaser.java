/*
 * Parses the body array of a successful response into CityBankInfo items and saves any non-empty
 * result through CitysDBHelper. The helper is closed in finally whether or not the save succeeds.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.db.helper.CitysDBHelper;
import com.fenvoro.entity.CityBankInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地区
 */
public class CityBankInfoPaser extends BasePaser
{
	private List<CityBankInfo> Citylist = new ArrayList<CityBankInfo>();

	@Override
	public void parse(JSONObject obj)
	{
		super.parse(obj);
		try
		{
			if (resultSuccess)
			{
				JSONArray data = obj.optJSONArray(BODY);
				if (data != null)
				{
					Citylist = JackJsonUtils.json2List(data.toString(),
							CityBankInfo.class);
					if (Citylist.size() > 0)
					{
						CitysDBHelper dbHelper = new CitysDBHelper();
						try
						{
							dbHelper.save(getList(), true);
						} finally
						{
							dbHelper.close();
						}
					}
				}
			}
		} catch (Exception e)
		{
			// Exceptions here, including those from the database save, are not logged; only
			// parseError records the failure.
			parseError();
		}
	}

	public List<CityBankInfo> getList()
	{
		return Citylist;
	}
}
