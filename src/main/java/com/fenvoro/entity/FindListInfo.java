/*
 * A page of HotProducts items with paging data held as strings, a hasNext flag, and a comment and
 * image for the list.
 */
package com.fenvoro.entity;

import java.io.Serializable;
import java.util.List;

public class FindListInfo implements Serializable {
	private static final long serialVersionUID = -5902414140947991296L;
	
	public String totalNumber;
	public boolean hasNext;
	public String currentIndex;
	public String comment;
	public String image;
	public String totalPage;
	
	public List<HotProducts> items;
}
