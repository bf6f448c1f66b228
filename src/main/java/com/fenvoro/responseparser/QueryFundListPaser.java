/*
 * Reads one page of QueryFund results from a successful response's body: the paging fields
 * currentIndex, pageSize, totalNumber, totalPage and hasNext, plus the items array mapped through
 * JackJsonUtils. Each value has a getter. Every lookup uses an opt call, so a missing field falls
 * back to a default instead of throwing.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.QueryFund;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryFundListPaser extends BasePaser {
    private List<QueryFund> list_fund = new ArrayList<QueryFund>();
    private int currentIndex;
    private int pageSize;
    private int totalNumber;
    private int totalPage;
    private boolean hasNext;

    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        try {
            if (resultSuccess) {
                JSONObject json = obj.optJSONObject("body");
                if (json != null) {
                    // An absent number reads as 0 and an absent hasNext as false, and these
                    // defaults overwrite the values from an earlier page.
                    currentIndex = json.optInt("currentIndex");
                    pageSize = json.optInt("pageSize");
                    totalNumber = json.optInt("totalNumber");
                    totalPage = json.optInt("totalPage");
                    hasNext = json.optBoolean("hasNext");

                    JSONArray data = json.optJSONArray("items");
                    // Without an items array, the list from the previous parse, or the initial
                    // empty list, is kept.
                    if (data != null) {
                        list_fund = JackJsonUtils.json2List(data.toString(), QueryFund.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            parseError();
        }
    }

    public List<QueryFund> getList() {
        return list_fund;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalNumber;
    }

    public int getPageCount() {
        return totalPage;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
