/*
 * Lists branch names, one per BankBranchInfo, in new or recycled item_subbank rows.
 */
package com.fenvoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galberia.library.abs.AbsAdapter;
import com.fenvoro.R;
import com.fenvoro.entity.BankBranchInfo;

import java.util.List;

/**
 * 支行列表: one row per branch name.
 */
public class SubBankAdapter extends AbsAdapter<BankBranchInfo> {
	private LayoutInflater inflater;

	public SubBankAdapter(Context context, List<BankBranchInfo> list) {
		// The list goes to AbsAdapter's constructor, and the inflater comes from the given
		// context.
		super(list);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent but not attached, so the XML layout params apply and the
			// list itself adds the row.
			convertView = inflater.inflate(R.layout.item_subbank, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_subbank)).setText(getItem(position).openBankName);
		return convertView;
	}
}
