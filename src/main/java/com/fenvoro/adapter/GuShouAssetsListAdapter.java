/*
 * Holds the caller's list by reference and binds its items by position into item_gs_assets_list
 * rows. Each row's four text views are cached in a ViewContent tag, so recycled rows skip
 * findViewById.
 */
package com.fenvoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.entity.GuShouAssetInfoItem;

import java.util.List;

/**
 * Fixed-income holdings: product name, amount invested, present value and status per row.
 */
public class GuShouAssetsListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * May be null. getCount then reports 0, so the list never calls getItem or getView on it.
	 */
	private List<GuShouAssetInfoItem> list;

	public GuShouAssetsListAdapter(Context context, List<GuShouAssetInfoItem> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Replaces the list reference and redraws the rows.
	 */
	public void SetData(List<GuShouAssetInfoItem> list) {
		// The list is held, not copied, so later changes the caller makes to it appear after the
		// next notifyDataSetChanged.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order rather than the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewContent content;
		if (convertView == null) {
			content = new ViewContent();
			convertView = mInflater.inflate(R.layout.item_gs_assets_list, null);
			content.name = (TextView) convertView.findViewById(R.id.fund_name);
			content.money = (TextView) convertView.findViewById(R.id.fund_sum);
			content.worth = (TextView) convertView.findViewById(R.id.market_value);
			content.state = (TextView) convertView.findViewById(R.id.tx_state);
			convertView.setTag(content);
		} else {
			// All rows come from the same layout, so a recycled row's tag is always the
			// ViewContent set above.
			content = (ViewContent) convertView.getTag();
		}
		GuShouAssetInfoItem item = list.get(position);
		content.name.setText(item.productName);
		// Amount, value and status are shown exactly as the item holds them; nothing is formatted
		// here.
		content.money.setText(item.tradeMoney);
		content.worth.setText(item.worthValue);
		content.state.setText(item.statusName);
		return convertView;
	}

	public class ViewContent {
		TextView name, money, worth, state;
	}
}
