/*
 * Model for one trade record: balance, time and type name, all Strings.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

public class TradeItem extends AbsModel {

    public String balance;

    public String dateTime;

    public String typeName;
}
