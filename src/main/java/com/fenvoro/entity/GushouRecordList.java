/*
 * A page of GushouRecord items with int page counters, previous and next indexes, and a hasNext
 * flag.
 */
package com.fenvoro.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GushouRecordList implements Serializable {
	private static final long serialVersionUID = 3297108823201213485L;

	public int currentIndex;
	public int nextIndex;
	public String id;
	public int totalNumber;
	public int totalPage;
	public boolean hasNext;

	public int pageSize;
	public int preIndex;
	public ArrayList<GushouRecord> items;
}
