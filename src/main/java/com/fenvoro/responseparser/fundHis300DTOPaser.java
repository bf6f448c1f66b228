/*
 * Maps the body of a successful reply onto a fundHis300HisDTOList using JackJsonUtils and returns
 * it from getResulte. Failures inside the binding are printed and passed to parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.fundHis300HisDTOList;

import org.json.JSONObject;

public class fundHis300DTOPaser extends BasePaser {
    private fundHis300HisDTOList info;


    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        try {
            if (this.resultSuccess) {
                // optJSONObject returns null for a missing body or one that is not an object, so
                // such replies are skipped quietly instead of reaching parseError.
                JSONObject json = obj.optJSONObject("body");
                if (json != null) {
                    this.info = JackJsonUtils.fromJson(json.toString(), fundHis300HisDTOList.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            parseError();
        }
    }

    public fundHis300HisDTOList getResulte() {
        return this.info;
    }

}
