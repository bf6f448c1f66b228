/*
 * Deserializes a successful response's body object into a chargeRate. getResulte returns null
 * until that happens, and a failed mapping is logged and reported through parseError.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.chargeRate;

import org.json.JSONObject;

public class PublicFundRatePaser extends BasePaser {
    private chargeRate info;

    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        try {
            // isNull covers both an absent key and a JSON null.
            if (resultSuccess && !obj.isNull("body")) {
                JSONObject jsonObject = obj.getJSONObject("body");
                if (jsonObject != null) {
                    info = JackJsonUtils.fromJson(jsonObject.toString(), chargeRate.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            parseError();
        }
    }

    public chargeRate getResulte() {
        return info;
    }
}
