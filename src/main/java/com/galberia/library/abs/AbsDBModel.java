/*
 * Extends AbsModel with abstract string id accessors and a public byUser field; both constructors
 * defer to AbsModel.
 */
package com.galberia.library.abs;

import org.json.JSONObject;

/**
 * 持久化model
 *
 */
public abstract class AbsDBModel extends AbsModel {
    public String byUser;

    public abstract String getId();
    public abstract void setId(String id);


    public AbsDBModel() {
        super();
    }

    public AbsDBModel(JSONObject jsonObject) {
        super(jsonObject);
    }
}
