/*
 * Reads the invite records page from a successful response's body: the items list, totalNumber,
 * and a total amount taken from addition.totalMenoy. The getters return these values as last
 * stored.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.InviteSuccessPersonInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteSuccessRecordsPaser extends BasePaser {
	private int totalMoney;
	private int totalNumber;
	private List<InviteSuccessPersonInfo> inviteSuccesslist = new ArrayList<>();
	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		try {
			if(resultSuccess) {
				JSONObject jsonObject = obj.getJSONObject("body");
				// Each get call throws when its key is missing, so any value assigned before the
				// failing call stays in place when parseError runs.
				JSONArray data = jsonObject.getJSONArray("items");
				totalNumber = jsonObject.getInt("totalNumber");
				JSONObject addition = jsonObject.getJSONObject("addition");
				if(addition != null){
					totalMoney = addition.getInt("totalMenoy");
				}
				if(data != null) {
				    // An empty items array leaves the previous list untouched; that list starts
				    // out empty.
				    if(data.length() >0){
				    	inviteSuccesslist = JackJsonUtils.json2List(data.toString(), InviteSuccessPersonInfo.class);
				    }
				  }
				}
			}catch (Exception e) {
			parseError();
		}
	}
    public List<InviteSuccessPersonInfo> getList() {
		return inviteSuccesslist;
	}

	public int getRedTotalAmount(){
		return totalMoney;
    }
    
    public int getSuccessInvitedNum(){
    	return totalNumber;
    }
}
