package com.fenvoro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvoro.R;

/**
 * The views of one row of layout item_record (a title and a line under it on the left, a value and
 * a state on the right, an optional action), kept as the row's tag.
 */
public final class RecordRow {
	public final View view;
	public final TextView title;
	public final TextView desc;
	public final TextView value;
	public final TextView state;
	public final TextView action;

	private RecordRow(View v) {
		view = v;
		title = (TextView) v.findViewById(R.id.record_title);
		desc = (TextView) v.findViewById(R.id.record_desc);
		value = (TextView) v.findViewById(R.id.record_value);
		state = (TextView) v.findViewById(R.id.record_state);
		action = (TextView) v.findViewById(R.id.record_action);
		v.setTag(this);
	}

	/** The row of a recycled view, or a new one. */
	public static RecordRow of(View convertView, ViewGroup parent) {
		if (convertView != null && convertView.getTag() instanceof RecordRow) {
			return (RecordRow) convertView.getTag();
		}
		return new RecordRow(View.inflate(parent.getContext(), R.layout.item_record, null));
	}
}
