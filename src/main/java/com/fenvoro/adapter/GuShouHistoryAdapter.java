/*
 * Binds each history item into a RecordRow row: product name as title, amount and income on the
 * line below, state as value and end day as state.
 */
package com.fenvoro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvoro.entity.GuShouHistoryItem;
import com.galberia.library.abs.AbsAdapter;

import java.util.List;

/** Rows of the fixed-income investment history: product, amount and income, state and end day. */
public class GuShouHistoryAdapter extends AbsAdapter<GuShouHistoryItem> {

	public GuShouHistoryAdapter(Context context) {
	}

	public void setItems(List<GuShouHistoryItem> items) {
		setList(items);
	}

	public void addItems(List<GuShouHistoryItem> items) {
		addAll(items);
	}

	/**
	 * Returns AbsAdapter's current list, letting callers read what is shown, for example to page
	 * on from it.
	 */
	public List<GuShouHistoryItem> getItems() {
		return getList();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordRow row = RecordRow.of(convertView, parent);
		GuShouHistoryItem item = getItem(position);
		row.title.setText(item.productName);
		// Example: tradeMoney 10000 and income 35.2 give "投资10000元  收益35.2元", with two spaces
		// between the parts.
		row.desc.setText("投资" + item.tradeMoney + "元  收益" + item.income + "元");
		row.value.setText(item.stateDesc);
		row.state.setText("到期日 " + item.interestEndDay);
		return row.view;
	}
}
