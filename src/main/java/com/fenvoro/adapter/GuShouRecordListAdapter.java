/*
 * Binds each record of the caller's list into an item_gs_record_list row. The three text views are
 * kept in a ViewContent tag so recycled rows reuse them, and the amount is formatted to two
 * decimals.
 */
package com.fenvoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.entity.GushouRecord;

import java.util.List;

/**
 * Trading records of one fixed-income product: account, time and amount per row. The list is the
 * caller's own, which it fills before calling notifyDataSetChanged.
 */
public class GuShouRecordListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * This is the caller's own list, not a copy. Rows change only after the caller changes the
	 * list and calls notifyDataSetChanged.
	 */
	private List<GushouRecord> list;

	public GuShouRecordListAdapter(Context context, List<GushouRecord> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are never reached on it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewContent content;
		if (convertView == null) {
			content = new ViewContent();
			convertView = mInflater.inflate(R.layout.item_gs_record_list, null);
			content.account = (TextView) convertView.findViewById(R.id.account);
			content.time = (TextView) convertView.findViewById(R.id.time);
			content.amount = (TextView) convertView.findViewById(R.id.amount);
			convertView.setTag(content);
		} else {
			content = (ViewContent) convertView.getTag();
		}
		GushouRecord record = list.get(position);
		content.account.setText(record.account);
		content.time.setText(record.createTime);
		// Always two decimals in the default locale: an amount of 1000 shows as "1000.00" and 12.5
		// as "12.50".
		content.amount.setText(String.format("%.2f", record.amount));
		return convertView;
	}

	public class ViewContent {
		TextView account, time, amount;
	}
}
