/*
 * One GuShou asset row: product name and code, trade money and worth, and status code, name and
 * description, all as strings.
 */
package com.fenvoro.entity;

import java.io.Serializable;

public class GuShouAssetInfoItem implements Serializable {
    private static final long serialVersionUID = -2033899297380596786L;
    public String memo;
    public String status;
    public String tradeMoney;
    public String productName;
    public String productCode;
    public String statusName;
    public String statusDesc;
    public String worthValue;
    public String statusCode;
}
