/*
 * A page of GuShouAssetInfoItem rows; page size, counts and current index arrive as strings and
 * need parsing before arithmetic.
 */
package com.fenvoro.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GuShouAssetInfoList implements Serializable {
	private static final long serialVersionUID = 5191912102896418172L;
	
	public String pageSize;
	public String id;
	public String totalCount;
	public String pageCount;
	public String currentIndex;
	public ArrayList<GuShouAssetInfoItem> items;
}
