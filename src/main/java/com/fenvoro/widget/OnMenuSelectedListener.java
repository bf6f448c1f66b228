/*
 * Callback for a chosen menu entry, giving its view, its position and its FundType item.
 */
package com.fenvoro.widget;

import android.view.View;

import com.fenvoro.entity.FundType;

public interface OnMenuSelectedListener {
	public void onSelected(View view,int position, FundType item);
}
