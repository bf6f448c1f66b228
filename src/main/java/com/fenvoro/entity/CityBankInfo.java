/*
 * City record stored through AbsDBModel; getId and setId map to provinceCode, so cities in the
 * same province return the same id.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsDBModel;

public class CityBankInfo extends AbsDBModel {
	public String id;
	public String provinceCode;
	public String cityName;
	public String cityNo;
	public String provinceName;
	
	@Override
	public String getId() {
		return provinceCode;
	}
	@Override
	public void setId(String id) {
		this.provinceCode = id;
	}
	
}
