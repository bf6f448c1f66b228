/*
 * Groups trade records under one title read from the first object's tradeDate; the constructor and
 * addData each parse one JSON object into a DealQueryInfo and append it.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;
import com.fenvoro.common.JackJsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class DealQuery extends AbsModel {
    public String Title;
    public ArrayList<DealQueryInfo> dealQueryList;

    public DealQuery(JSONObject object) {
        dealQueryList = new ArrayList<DealQueryInfo>();
        // A missing tradeDate yields an empty title; a null object throws here, before
        // addDealQueryData can check for null.
        Title = object.optString("tradeDate");
        addDealQueryData(object);
    }

    public void addData(JSONObject object) {
        addDealQueryData(object);
    }

    private void addDealQueryData(JSONObject object) {
        if (object == null)
            return;
        try {
            dealQueryList.add(JackJsonUtils.fromJson(object.toString(), DealQueryInfo.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
