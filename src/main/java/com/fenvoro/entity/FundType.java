/*
 * A code and name pair describing one fund type.
 */
package com.fenvoro.entity;

import java.io.Serializable;

public class FundType implements Serializable {

	private static final long serialVersionUID = -5829305314365047390L;

	public String code;
	public String name;

}
