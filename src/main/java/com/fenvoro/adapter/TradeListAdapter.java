/*
 * Binds each trade's type name, time and balance into item_trade_item rows. The three text views
 * are kept in a Holder tag so recycled rows reuse them.
 */
package com.fenvoro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galberia.library.abs.AbsAdapter;
import com.fenvoro.R;
import com.fenvoro.entity.TradeItem;

/**
 * 泰金宝交易记录列表
 */
public class TradeListAdapter extends AbsAdapter<TradeItem> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_trade_item, null);
			holder = new Holder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(holder);
		} else {
			// All rows come from the same layout, so a recycled row's tag is always the Holder set
			// above.
			holder = (Holder) convertView.getTag();
		}

		TradeItem item = getItem(position);
		holder.title.setText(item.typeName);
		holder.time.setText(item.dateTime);
		// The number column shows balance exactly as the item holds it; nothing is formatted here.
		holder.number.setText(item.balance);
		return convertView;
	}

	private static final class Holder {
		TextView title;
		TextView time;
		TextView number;
	}
}
