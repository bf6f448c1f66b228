/*
 * Maps a successful response's body object to a PublicFund using JackJsonUtils. A body that is
 * absent or JSON null is skipped, leaving getResulte null, and exceptions are logged and passed to
 * parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.PublicFund;

import org.json.JSONObject;

public class PublicFundPaser extends BasePaser {
    private PublicFund publicinfo;

    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        try {
            if (resultSuccess && !obj.isNull("body")) {
                JSONObject jsonObject = obj.getJSONObject("body");
                if (jsonObject != null) {
                    publicinfo = JackJsonUtils.fromJson(jsonObject.toString(), PublicFund.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            parseError();
        }
    }

    public PublicFund getResulte() {
        return publicinfo;
    }

}
