/*
 * Reads province records from table_province, keyed by provinceCode, through the AbsDbHelper base.
 */
package com.fenvoro.db.helper;

import com.galberia.library.abs.AbsDbHelper;
import com.fenvoro.entity.ProvinceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProvinceDBHelper extends AbsDbHelper<ProvinceInfo>{
	
	protected String getTabName() {
		return "table_province";
	}

	protected String getIdName() {
		return "provinceCode";
	}
	/**
	 * Single-row lookup, matching the provinceCode condition through queryOne.
	 */
	public ProvinceInfo getProvinceByProvinceCode(String provinceCode){
		Map<String, Object> condition=new HashMap<String, Object>();
		condition.put("provinceCode", provinceCode);
		return queryOne(condition);
	}
	/**
	 * Returns every row of the table with no condition.
	 */
	public List<ProvinceInfo> getAllProvinces(){
		return query();
	}
}
