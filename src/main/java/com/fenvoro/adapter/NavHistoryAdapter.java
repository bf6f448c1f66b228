/*
 * Binds each net-value day into a RecordRow row: the trading day as title, the accumulated net
 * value below it, and the unit net value on the right.
 */
package com.fenvoro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.fenvoro.model.NavHistoryItem;
import com.galberia.library.abs.AbsAdapter;

import java.util.List;

/** Rows of a private fund's net-value history: day, unit net value, accumulated net value. */
public class NavHistoryAdapter extends AbsAdapter<NavHistoryItem> {

	public void setData(List<NavHistoryItem> list) {
		setList(list);
	}

	public void addData(List<NavHistoryItem> list) {
		addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordRow row = RecordRow.of(convertView, parent);
		NavHistoryItem item = getItem(position);
		row.title.setText(item.tradingDay);
		row.desc.setText("累计净值 " + item.accumulatedUnitNV);
		row.value.setText(item.unitNV);
		// The state line is a fixed label for the unit net value shown above it.
		row.state.setText("单位净值");
		return row.view;
	}
}
