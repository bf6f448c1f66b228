/*
 * Turns a tap on a row of CardsTicketPrivilegeListActivity's list into opening
 * GuShouDetailActivity for that row's product, with its productCode passed as the "id" extra.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvoro.entity.CouponPrivilege;

/** A product in the coupon's privilege list opens that product's detail. */
class PrivilegeItemClickListener implements AdapterView.OnItemClickListener {
	private final CardsTicketPrivilegeListActivity activity;

	PrivilegeItemClickListener(CardsTicketPrivilegeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CouponPrivilege privilege = activity.adapter.getItem(position);
		// A null item from the adapter opens nothing.
		if (privilege != null) {
			Intent intent = new Intent(activity, GuShouDetailActivity.class);
			intent.putExtra("id", privilege.productCode);
			activity.startActivity(intent);
		}
	}
}
