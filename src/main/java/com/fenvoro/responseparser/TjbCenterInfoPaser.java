/*
 * Turns a server reply into a TjbCenterInfo. After the base parse, the body of a successful reply
 * is re-serialized and bound by JackJsonUtils, and getResulte hands the object back.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.TjbCenterInfo;

import org.json.JSONObject;

public class TjbCenterInfoPaser extends BasePaser {

    private TjbCenterInfo info;


    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        try {
            if (resultSuccess) {
                // isNull is true both when body is absent and when it is JSON null, so either case
                // skips binding and leaves info unset without an error.
                if (!obj.isNull("body")) {
                    JSONObject jsonObject = obj.getJSONObject("body");
                    if (jsonObject != null) {
                        info = JackJsonUtils.fromJson(jsonObject.toString(), TjbCenterInfo.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            parseError();
        }
    }

    public TjbCenterInfo getResulte() {
        return info;
    }

}
