/*
 * A page of GuShouListInfo products; counters and indexes are strings, and only hasNext is a
 * boolean.
 */
package com.fenvoro.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GuShouList implements Serializable {
	private static final long serialVersionUID = -5835901894595503909L;

	public String totalNumber;
	public String preIndex;
	public String id;
	public String pageSize;
	public String totalPage;
	public String currentIndex;
	public String nextIndex;
	public boolean hasNext;
	public ArrayList<GuShouListInfo> items;
}
