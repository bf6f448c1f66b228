/*
 * Maps a successful response whose body is a JSON array into a list of ManagerDetail objects;
 * getList holds an empty list until that succeeds.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.ManagerDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManagerDetailListPaser extends BasePaser {
    private List<ManagerDetail> Listinfo = new ArrayList<>();

    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        try {
            if (resultSuccess) {
                // getJSONArray throws if body is missing or not an array; control then goes to
                // parseError after the stack trace is printed.
                JSONArray json = obj.getJSONArray("body");
                if (json != null) {
                	Listinfo =  JackJsonUtils.json2List(json.toString(), ManagerDetail.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            parseError();
        }
    }

    public List<ManagerDetail> getList() {
        return Listinfo;
    }
}
