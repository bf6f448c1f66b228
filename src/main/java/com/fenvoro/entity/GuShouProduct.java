package com.fenvoro.entity;

import java.io.Serializable;

/** A fixed-income product the user holds. */
public class GuShouProduct implements Serializable {
	private static final long serialVersionUID = 1L;

	public String productName;
}
