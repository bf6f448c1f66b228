/*
 * Maps the body object of a successful response onto an AssetsDaysIncomeInfo through
 * JackJsonUtils. getResulte returns null when the head reported failure or the body is absent or
 * not an object. Any exception during mapping marks the parse as failed through parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.AssetsDaysIncomeInfo;

import org.json.JSONObject;

 /**
  * 近七日收益info解析类
  */
public class AssetsDaysIncomeParser extends BasePaser {

	private AssetsDaysIncomeInfo IncomeInfo;
	
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try
		{
			if (resultSuccess)
			{
				JSONObject json = obj.optJSONObject(BODY);
				
				if (json != null)
				{
					IncomeInfo=JackJsonUtils.fromJson(json.toString(), AssetsDaysIncomeInfo.class);
					
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			parseError();
		}
	}
	
	/**
	 * 获取解析后的近七日收益info
	 * 
	 * @return AssetsDaysIncomeInfo(近七日收益info)
	 */
	public AssetsDaysIncomeInfo getResulte(){
		return IncomeInfo;
	}

}
