/*
 * Writes each held product's name into the title of a RecordRow row; setItems passes a new list to
 * AbsAdapter's setList.
 */
package com.fenvoro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvoro.entity.GuShouProduct;
import com.galberia.library.abs.AbsAdapter;

import java.util.List;

/** Rows of the fixed-income products the user holds. */
public class GuShouAssetsAdapter extends AbsAdapter<GuShouProduct> {

	public GuShouAssetsAdapter(Context context) {
	}

	public void setItems(List<GuShouProduct> items) {
		setList(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordRow row = RecordRow.of(convertView, parent);
		row.title.setText(getItem(position).productName);
		return row.view;
	}
}
