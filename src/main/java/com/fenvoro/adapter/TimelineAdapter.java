package com.fenvoro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvoro.R;

import java.util.List;

/**
 * A vertical timeline under an optional header row. A reached step's dot and line are blue, the
 * current step's dot is yellow, steps still to come are grey.
 */
public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	private final Context context;
	private final List<TimelineItem> items;
	private View headerView;

	public TimelineAdapter(Context context, List<TimelineItem> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Inflates the layout as the first row, full width, and returns it for the caller to fill.
	 * The list may have no layout manager yet, so the row gets its layout params here.
	 */
	public View addHeaderView(int layoutId, RecyclerView parent) {
		headerView = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
		headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	private int headerCount() {
		return headerView == null ? 0 : 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public int getItemCount() {
		return items.size() + headerCount();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER) {
			return new RecyclerView.ViewHolder(headerView) {
			};
		}
		return new StepHolder(LayoutInflater.from(context).inflate(R.layout.item_timeline, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (!(holder instanceof StepHolder)) {
			return;
		}
		StepHolder h = (StepHolder) holder;
		int index = position - headerCount();
		TimelineItem item = items.get(index);
		int blue = context.getResources().getColor(R.color.blue);
		int gray = context.getResources().getColor(R.color.color_ccc);
		h.title.setText(item.title);
		h.time.setText(item.time);
		h.time.setVisibility(TextUtils.isEmpty(item.time) ? View.GONE : View.VISIBLE);
		h.dot.setBackgroundColor(item.dotChange ? context.getResources().getColor(R.color.gold_yellow)
				: item.isLine ? blue : gray);
		h.line.setBackgroundColor(item.isLine ? blue : gray);
		h.line.setVisibility(index == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
	}

	private static final class StepHolder extends RecyclerView.ViewHolder {
		final View dot;
		final View line;
		final TextView title;
		final TextView time;

		StepHolder(View v) {
			super(v);
			dot = v.findViewById(R.id.timeline_dot);
			line = v.findViewById(R.id.timeline_line);
			title = (TextView) v.findViewById(R.id.timeline_title);
			time = (TextView) v.findViewById(R.id.timeline_time);
		}
	}
}
