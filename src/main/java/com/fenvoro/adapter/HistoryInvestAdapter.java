/*
 * Binds each invested fund into a RecordRow row: name and code on the left, accumulated income and
 * state on the right.
 */
package com.fenvoro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.fenvoro.model.HistoryInvestItem;
import com.galberia.library.abs.AbsAdapter;

import java.util.List;

/** Rows of the public-fund investment history: fund, code, income made and state. */
public class HistoryInvestAdapter extends AbsAdapter<HistoryInvestItem> {

	public void setData(List<HistoryInvestItem> list) {
		setList(list);
	}

	public void addData(List<HistoryInvestItem> list) {
		addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordRow row = RecordRow.of(convertView, parent);
		HistoryInvestItem item = getItem(position);
		row.title.setText(item.fundName);
		row.desc.setText(item.fundCode);
		// Example: an accumulateIncome of 12.5 shows as "累计收益 12.5", taken as-is with no rounding.
		row.value.setText("累计收益 " + item.accumulateIncome);
		row.state.setText(item.stateDesc);
		return row.view;
	}
}
