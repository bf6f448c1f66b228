package com.fenvoro.entity;

import java.util.List;

/** One page of FundItem. */
public class FundDetailPage {
	public boolean hasNext;
	public List<FundItem> items;
}
