/*
 * Turns the body object of a successful response into an AssetsPageInfo, which getResulte exposes.
 * The result stays null when the head code is non-zero or the body is not a JSON object, and
 * mapping errors go to parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.AssetsPageInfo;

import org.json.JSONObject;

public class AssetsPaser extends BasePaser {

	private AssetsPageInfo assetsInfo;
	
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
					assetsInfo=JackJsonUtils.fromJson(json.toString(), AssetsPageInfo.class);
					
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			parseError();
		}
	}
	
	/**
	 * 获取解析后的资产页info
	 * 
	 * @return AssetsPageInfo(资产页的info)
	 */
	public AssetsPageInfo getResulte(){
		return assetsInfo;
	}

}
