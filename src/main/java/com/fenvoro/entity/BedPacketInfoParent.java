/*
 * A success flag and a total kept as a string; successed is a boxed Boolean, so it may be null.
 */
package com.fenvoro.entity;

import java.io.Serializable;

public class BedPacketInfoParent implements Serializable {
	private static final long serialVersionUID = -6850977704773944723L;
	
	public Boolean successed;
	public String totalMoney;//总收益
}
