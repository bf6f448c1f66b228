/*
 * A manager's background text, name and fund code, with a list of fund entries.
 */
package com.fenvoro.entity;

import java.io.Serializable;
import java.util.List;

public class ManagerDetail implements Serializable {
	private static final long serialVersionUID = -3461743608883823380L;
	
	public String background;
	public String name;
	public String fundCode;
	public List<fund> fund;
}
