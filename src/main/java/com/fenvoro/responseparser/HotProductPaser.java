/*
 * Reads the hasNext flag and the items array from a successful response's body and maps the items
 * to HotProducts. Errors go to parseError without a printed stack trace.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.HotProducts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotProductPaser extends BasePaser {
    public boolean hasNext;
    
    private List<HotProducts> hotproductlist = new ArrayList<>();
    
    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        try {
            if (resultSuccess) {

                // getJSONObject throws when body is absent or not an object, which sends control
                // to the catch.
                JSONObject json = obj.getJSONObject("body");
                if (json != null) {
                    // This is set before items is read, so a body without items still updates the
                    // flag while the list keeps its earlier contents.
                    hasNext = json.optBoolean("hasNext");

                    JSONArray data = json.getJSONArray("items");
                    hotproductlist = JackJsonUtils.json2List(data.toString(), HotProducts.class);
                }
            }
        } catch (Exception e) {
            parseError();
        }
    }

    public List<HotProducts> getList() {

        return hotproductlist;
    }
}
