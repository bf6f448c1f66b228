/*
 * Carries a code and a message string pair.
 */
package com.fenvoro.entity;

import java.io.Serializable;

public class Head implements Serializable {
	private static final long serialVersionUID = 3553295573827140989L;
	
	public String code;
	public String msg;
}
