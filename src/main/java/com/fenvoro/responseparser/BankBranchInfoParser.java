/*
 * Parses the body array of a successful response into BankBranchInfo items. When at least one item
 * arrives, it writes them to the local store through BankBranchHelper and then returns them from
 * getList.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.db.helper.BankBranchHelper;
import com.fenvoro.entity.BankBranchInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开户行
 */
public class BankBranchInfoParser extends BasePaser
{
	private List<BankBranchInfo> list_bank = new ArrayList<BankBranchInfo>();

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
					list_bank = JackJsonUtils.json2List(json.toString(),
							BankBranchInfo.class);
					if (list_bank.size() > 0)
					{
						BankBranchHelper dbHelper = new BankBranchHelper();
						// The helper is closed in finally even if save throws. That failure is
						// then caught below and reported through parseError, although list_bank
						// already holds the new items.
						try
						{
							dbHelper.save(getList(), true);
						} finally
						{
							dbHelper.close();
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			parseError();
		}
	}

	public List<BankBranchInfo> getList()
	{
		return list_bank;
	}
}
