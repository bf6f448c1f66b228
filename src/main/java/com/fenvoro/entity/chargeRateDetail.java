/*
 * Named fee table whose details list holds purchase rows, each with its own bounds and rate.
 */
package com.fenvoro.entity;

import java.io.Serializable;
import java.util.List;

public class chargeRateDetail implements Serializable {

    private static final long serialVersionUID = -4756551131749981554L;
    public String name;

    public List<purchase> details;
}
