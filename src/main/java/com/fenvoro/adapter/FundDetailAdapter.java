/*
 * Fills item_record rows through RecordRow with the fund's short name and its trade account, then
 * shows the action view. Tapping that view hands the row's item to the OnSellListener given at
 * construction.
 */
package com.fenvoro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.fenvoro.entity.FundItem;
import com.galberia.library.abs.AbsAdapter;

import java.util.List;

/** Rows of a fund's holdings, one per trade account, each with a "赎回" button. */
public class FundDetailAdapter extends AbsAdapter<FundItem> {
	public interface OnSellListener {
		void onSell(FundItem item);
	}

	/**
	 * Called on every action tap without a null check, so it must not be null.
	 */
	private final OnSellListener listener;

	public FundDetailAdapter(OnSellListener listener) {
		this.listener = listener;
	}

	public void setItems(List<FundItem> items) {
		setList(items);
	}

	public void addItems(List<FundItem> items) {
		addAll(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordRow row = RecordRow.of(convertView, parent);
		final FundItem item = getItem(position);
		row.title.setText(item.fundShortName);
		row.desc.setText("交易账号 " + item.transAccountId);
		row.action.setVisibility(View.VISIBLE);
		// A new click listener is set on every bind, so a recycled row reports the item it shows
		// now, not the one it first showed.
		row.action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSell(item);
			}
		});
		return row.view;
	}
}
