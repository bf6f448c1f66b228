/*
 * Reads FundWithdrawListInfo items from the fundList array inside the body object of a successful
 * response and returns them through getResulte.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.FundWithdrawListInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundWithdrawListPaser extends BasePaser
{
	private List<FundWithdrawListInfo> fundWithdraw = new ArrayList<FundWithdrawListInfo>();
	
	@Override
	public void parse(JSONObject obj)
	{
		super.parse(obj);
		try
		{
			if (resultSuccess)
			{
				JSONObject json = obj.optJSONObject(BODY);
				
				if (json != null)
				{
					JSONArray data = json.optJSONArray("fundList");
					// optJSONArray returns null when fundList is absent. toString then throws
					// here, and the catch reports the response through parseError.
					fundWithdraw = JackJsonUtils.json2List(data.toString(), FundWithdrawListInfo.class);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			parseError();
		}
	}

	public List<FundWithdrawListInfo> getResulte()
	{
		return fundWithdraw;
	}
}
