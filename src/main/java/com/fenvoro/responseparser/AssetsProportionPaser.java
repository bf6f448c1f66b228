/*
 * Converts the body array of a successful response into AssetsProprotionInfo items returned by
 * getResulte. Mapping failures are logged and flagged through parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.AssetsProprotionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

 /**
  * 资产占比解析类
  */
public class AssetsProportionPaser extends BasePaser {

	/**
	 * This public list is replaced wholesale on each successful parse, so callers holding the old
	 * reference keep the previous list. It stays empty when there is no body array.
	 */
	public List<AssetsProprotionInfo> proprotionList = new ArrayList<AssetsProprotionInfo>();
	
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
						proprotionList = JackJsonUtils.json2List(json.toString(),AssetsProprotionInfo.class);
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				parseError();
			}
		}
		
		/**
		 * 获取占比的列表
		 * 
		 * @return List<AssetsProprotionInfo>
		 */
		public List<AssetsProprotionInfo> getResulte()
		{
			return proprotionList;
		}
}
