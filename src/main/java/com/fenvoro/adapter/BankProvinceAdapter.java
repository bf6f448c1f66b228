/*
 * Draws each province's name in a new or recycled row. The row at selectNum gets blue text on
 * white; the others get grey text on a transparent background.
 */
package com.fenvoro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galberia.library.abs.AbsAdapter;
import com.fenvoro.R;
import com.fenvoro.entity.ProvinceInfo;

/**
 * 开户行省份列表: the left column of the province/city picker; the tapped province is marked.
 */
public class BankProvinceAdapter extends AbsAdapter<ProvinceInfo> {
	/**
	 * -1 marks no row. Setting this does not redraw the list; the caller must refresh it.
	 */
	private int selectNum = -1;

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_province_city_pop, parent, false);
		}
		TextView province = (TextView) convertView.findViewById(R.id.province);
		province.setText(getItem(position).provinceName);
		boolean selected = position == selectNum;
		province.setTextColor(parent.getResources().getColor(selected ? R.color.blue : R.color.color_333));
		// Both the text colour and the background are reset on every bind, so a recycled row never
		// keeps an old mark.
		convertView.setBackgroundResource(selected ? R.color.white : R.color.transparent);
		return convertView;
	}
}
