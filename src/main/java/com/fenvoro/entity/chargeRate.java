/*
 * Serializable fee schedule for one fund: fee and rate values as Strings, and one chargeRateDetail
 * each for subscribe, purchase and redeem.
 */
package com.fenvoro.entity;

import java.io.Serializable;

public class chargeRate implements Serializable {

    private static final long serialVersionUID = 1410719893196613723L;

    public String fundCode;

    public String manageFee;

    public String trustFee;

    public chargeRateDetail subscribe;

    public chargeRateDetail purchase;

    public chargeRateDetail redeem;

    public String manageRate;
}
