/*
 * Serializable fee row holding a chargeRate with its minValue and maxValue bounds and type codes,
 * all as Strings.
 */
package com.fenvoro.entity;

import java.io.Serializable;

public class purchase implements Serializable {

    private static final long serialVersionUID = 1410719893196613723L;

    public String commType;

    public String maxValue;

    public String minValue;

    public String chargeRate;

    public String chargeRateType;
}
