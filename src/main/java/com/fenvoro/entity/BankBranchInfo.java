/*
 * Bank branch record stored through AbsDBModel; getId and setId read and write bankCode, not the
 * separate id field.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsDBModel;

public class BankBranchInfo extends AbsDBModel {
	public String id;
	public String bankCode;
	public String provinceCode;
	public String cityNo;
	public String openBankNo;
	public String openBankName;
	@Override
	public String getId() {
		return bankCode;
	}
	@Override
	public void setId(String id) {
		this.bankCode = id;
	}
	
	
	
}
