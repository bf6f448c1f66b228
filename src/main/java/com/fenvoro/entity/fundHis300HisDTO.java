/*
 * One Serializable row for a tradingdate: the fund's unitNV and daily growth rate alongside
 * hs300changepct, all Strings.
 */
package com.fenvoro.entity;

import java.io.Serializable;

public class fundHis300HisDTO implements Serializable {

    private static final long serialVersionUID = -2995327447916104741L;

    public String tradingdate;
    public String nvdailygrowthrate;
    public String unitNV;
    public String hs300changepct;
}
