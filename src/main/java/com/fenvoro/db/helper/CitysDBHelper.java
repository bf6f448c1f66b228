/*
 * Reads city records from table_citys through the AbsDbHelper base, listing or counting the cities
 * of one province.
 */
package com.fenvoro.db.helper;

import com.galberia.library.abs.AbsDbHelper;
import com.fenvoro.entity.CityBankInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CitysDBHelper extends AbsDbHelper<CityBankInfo>{
	
	protected String getTabName() {
		return "table_citys";
	}

	protected String getIdName() {
		return "provinceCode";
	}
	/**
	 * Filters on provinceCode, the same column returned as the id name.
	 */
	public List<CityBankInfo> getCityByProvince(String provinceCode){
		Map<String, Object> condition=new HashMap<String, Object>();
		condition.put("provinceCode", provinceCode);
		return query(condition);
	}
	/**
	 * Same provinceCode condition as getCityByProvince, but returns only the number of matches.
	 */
	public int getCityCount(String provinceCode){
		Map<String, Object> condition=new HashMap<String, Object>();
		condition.put("provinceCode", provinceCode);
		return count(condition);
	}
}
