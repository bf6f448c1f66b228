/*
 * One page of BedPacketInfo items with paging counters, plus a BedPacketInfoParent summary in
 * addition.
 */
package com.fenvoro.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 红包入账明细
 * 
 */
public class BonusBedPacketInfo implements Serializable {
	private static final long serialVersionUID = 8608260135161232842L;

	public BedPacketInfoParent addition;
	/**
	 * Unlike the other fields it is package-private, so code outside this package cannot read it
	 * directly.
	 */
	boolean hasNext;
	public int currentIndex;// 当前页
	public int totalPage;// 总页数
	public String id;
	public int totalNumber;// 总数
	public int nextIndex;
	public String currentPage;
	public int preIndex;
	public int pageSize;// 每页数
	public ArrayList<BedPacketInfo> items;
	

}
