/*
 * Draws each city's name in a new or recycled city_picker row. The row at selectNum is blue and
 * every other row is grey.
 */
package com.fenvoro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galberia.library.abs.AbsAdapter;
import com.fenvoro.R;
import com.fenvoro.entity.CityBankInfo;

/**
 * 开户行城市列表: the right column of the province/city picker; the tapped city is marked.
 */
public class BankCityAdapter extends AbsAdapter<CityBankInfo> {
	/**
	 * -1 marks no row. The setter does not refresh the list, so the caller must redraw it after
	 * changing the selection.
	 */
	private int selectNum = -1;

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_picker, parent, false);
		}
		TextView city = (TextView) convertView.findViewById(R.id.city);
		city.setText(getItem(position).cityName);
		// The colour is set on every bind, so a recycled row that was marked turns grey again.
		city.setTextColor(parent.getResources().getColor(position == selectNum ? R.color.blue : R.color.color_333));
		return convertView;
	}
}
