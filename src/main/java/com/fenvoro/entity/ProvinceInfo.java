/*
 * Province record stored through AbsDBModel; getId and setId map to provinceCode, so the separate
 * id field is not used as the key.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsDBModel;

public class ProvinceInfo extends AbsDBModel {

    public String provinceCode;
    public String provinceName;
    public String id;

    @Override
    public String getId() {
        return provinceCode;
    }

    @Override
    public void setId(String id) {
        this.provinceCode = id;
    }

}
