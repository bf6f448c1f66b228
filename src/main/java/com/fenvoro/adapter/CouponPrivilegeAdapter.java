/*
 * Binds each privilege's product name and description into an item_record row taken from
 * RecordRow. The value, state and action views are never set by this adapter.
 */
package com.fenvoro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.fenvoro.entity.CouponPrivilege;
import com.galberia.library.abs.AbsAdapter;

import java.util.List;

/** Rows of the products a coupon can be used for. */
public class CouponPrivilegeAdapter extends AbsAdapter<CouponPrivilege> {

	/**
	 * Passes the new page list to AbsAdapter's setList; appendItems passes it to addAll instead.
	 */
	public void refreshItems(List<CouponPrivilege> items) {
		setList(items);
	}

	public void appendItems(List<CouponPrivilege> items) {
		addAll(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordRow row = RecordRow.of(convertView, parent);
		CouponPrivilege item = getItem(position);
		row.title.setText(item.productName);
		row.desc.setText(item.privilegeDesc);
		return row.view;
	}
}
