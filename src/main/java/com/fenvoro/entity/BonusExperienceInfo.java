/*
 * A page of ExperienceInfo results with page counts and an accumulated total, all held as strings.
 */
package com.fenvoro.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BonusExperienceInfo implements Serializable {
	private static final long serialVersionUID = 7307155126653220718L;

	public String currentPage;
	public String totalSize;
	public String totalPage;
	public String goldTotal;//累计体验金
	
	public ArrayList<ExperienceInfo> resultList;
}
