/*
 * Maps bank branch records to table_bank_branch, keyed by bankCode, through the AbsDbHelper base.
 */
package com.fenvoro.db.helper;

import com.galberia.library.abs.AbsDbHelper;
import com.fenvoro.entity.BankBranchInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankBranchHelper extends AbsDbHelper<BankBranchInfo>{
	
	protected String getTabName() {
		return "table_bank_branch";
	}

	protected String getIdName() {
		return "bankCode";
	}
	/**
	 * Searches the table for branches matching openBankName via the base search.
	 */
	public List<BankBranchInfo> getOpenBankNameList(String openBankName){
		Map<String, String> condition=new HashMap<String, String>();
		condition.put("openBankName", openBankName);
		return search(condition);
	}
}
