/*
 * Deserializes the body object of a successful response into a BuyFund returned by getResulte. The
 * result stays null when the head failed or the body is not an object.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.BuyFund;

import org.json.JSONObject;

public class BuyFundPaser extends BasePaser
{
	private BuyFund buyFund;
	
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
					buyFund=JackJsonUtils.fromJson(json.toString(), BuyFund.class);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			parseError();
		}
	}
	
	public BuyFund getResulte()
	{
		return buyFund;
	}
}
