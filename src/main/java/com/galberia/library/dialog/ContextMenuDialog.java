/*
 * Bottom-anchored menu dialog built in code. Callers queue items with add, and the first show
 * builds a row per item, plus an optional title row and, when cancelable, a cancel row. Each item
 * row carries its index as its tag. A click dismisses the dialog and, for tagged rows only,
 * reports the item's title, group and item ids to the listener, with the originating view and the
 * caller-set position field. Row backgrounds depend on a row's place, so single, first, last and
 * middle rows differ. In landscape the window takes half the screen width.
 */
package com.galberia.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.galberia.library.R;
import com.galberia.library.util.DipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 长按弹出来的对话框
 * 
 * 
 */
public final class ContextMenuDialog extends Dialog implements View.OnClickListener {
	private View v;
	private LinearLayout layout;
	/**
	 * Items in insertion order; an item's index here is the tag on its row view.
	 */
	private List<Item> items = new ArrayList<Item>();
	private OnMemuItemSelectedListener onMemuItemSelectedListener;
	/**
	 * Separator params, created for the first separator and shared by all later ones.
	 */
	private LayoutParams params;
	private String title;
	public int position;// 作为参数传入
	private final int padding = DipUtil.getIntDip(10);
	/**
	 * When true, touching outside closes the dialog and a cancel row is added; when false,
	 * cancelling is switched off.
	 */
	private boolean cancelable;

	public ContextMenuDialog(final View v, final boolean cancelable,
			final OnMemuItemSelectedListener onMemuItemSelectedListener) {
		super(v.getContext(), R.style.context_munu_dialog);
		this.onMemuItemSelectedListener = onMemuItemSelectedListener;
		this.cancelable = cancelable;
		this.v = v;
		// The view's context must be an Activity or this cast throws; rows are later created from
		// the owner activity.
		this.setOwnerActivity((Activity) v.getContext());
		init();
	}

	private void init() {
		layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setPadding(padding, padding, padding, padding);
		layout.setOrientation(LinearLayout.VERTICAL);
		final Window mywindow = getWindow();
		mywindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = mywindow.getAttributes();

		// 横屏时变短
		int orientation = getContext().getResources().getConfiguration().orientation;
		// The width is halved by the shift, e.g. a 1920 px wide screen gives a 960 px dialog.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			lp.width = DipUtil.getScreenWidth() >> 1;

		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		setContentView(layout);
		if (cancelable)
			this.setCanceledOnTouchOutside(true);
		else
			this.setCancelable(cancelable);
	}

	public final void add(final int groupId, final int itemId,
			final CharSequence title) {
		items.add(new Item(groupId, itemId, title));
	}

	public final void add(final int groupId, final int itemId,
			final CharSequence title, boolean isRed) {
		items.add(new Item(groupId, itemId, title, isRed));
	}

	@Override
	public final void show() {
		int count = items.size();
		// With no items the dialog is not shown at all.
		if (count > 0) {
			// Rows are built only while the layout is empty, so later calls reuse the rows from
			// the first show.
			if (layout.getChildCount() == 0) {
				if (title != null && !title.isEmpty()) {
					addTitleView();
				}

				for (int i = 0; i < count; i++) {
					addView(i, count);
				}

				if (cancelable) {
					addCancelView();
				}
			}
			super.show();
		}
	}

	private void addTitleView() {
		TextView view = new TextView(getOwnerActivity());
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
		view.setTextColor(0xFFFFFFFF);
		view.setGravity(Gravity.CENTER);
		view.setPadding(padding, padding, padding, padding);
		view.setText(title);
		layout.addView(view);
	}

	private void addCancelView() {
		// The cancel row gets no tag, so clicking it only dismisses the dialog.
		TextView tv = getTextView();
		tv.setBackgroundResource(R.drawable.selector_button_single);
		tv.setText("取消");
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin = padding;
		tv.setLayoutParams(params);
		layout.addView(tv);
	}

	private void addView(int i, final int count) {
		TextView tv = getTextView();
		tv.setTag(i);
		Item item = items.get(i);
		tv.setText(item.title);
		if (item.isRed)
			tv.setTextColor(Color.RED);

		// A 1 px separator goes before every row except the first.
		if (i > 0) {
			View view = new View(getOwnerActivity());
			view.setBackgroundColor(Color.parseColor("#e2e2e6"));
			if (params == null)
				params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 1);
			view.setLayoutParams(params);
			layout.addView(view);
		}

		// Example with count 3: rows 0, 1 and 2 get the top, middle and bottom backgrounds; with
		// count 1 the single background is used.
		if (count == 1)
			tv.setBackgroundResource(R.drawable.selector_button_single);
		else if (i == 0)
			tv.setBackgroundResource(R.drawable.selector_button_top);
		else if (i == count - 1)
			tv.setBackgroundResource(R.drawable.selector_button_bottom);
		else
			tv.setBackgroundResource(R.drawable.selector_button_middle);
		layout.addView(tv);

	}

	private TextView getTextView() {
		TextView tv = new TextView(getOwnerActivity());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
		tv.setTextColor(Color.parseColor("#007aff"));
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(padding, padding, padding, padding);
		tv.setOnClickListener(this);
		return tv;
	}

	/**
	 * Menu entry record; isRed colours its row text red instead of the default blue.
	 */
	private static final class Item {
		CharSequence title;
		int groupId;
		int itemId;
		boolean isRed;

		public Item(int groupId, int itemId, CharSequence title) {
			super();
			this.groupId = groupId;
			this.itemId = itemId;
			this.title = title;
		}

		public Item(int groupId, int itemId, CharSequence title, boolean isRed) {
			this(groupId, itemId, title);
			this.isRed = isRed;
		}
	}

	public interface OnMemuItemSelectedListener {
		void onMemuDialogItemSelected(View v, CharSequence title, int groupId,
				int itemId, int position);
	}

	@Override
	public final void setTitle(CharSequence title) {
		// Stored as a String; show adds a title row only when it is non-empty.
		this.title = title.toString();
	}

	public final void setOnMemuItemClickListener(
			OnMemuItemSelectedListener onMemuItemSelectedListener) {
		this.onMemuItemSelectedListener = onMemuItemSelectedListener;
	}

	@Override
	public final void onClick(View v) {
		// Dismissal comes first for every click, including the cancel row.
		this.dismiss();
		if (onMemuItemSelectedListener != null && v.getTag() != null) {
			// The tag is the item index set in addView.
			Item item = items.get((Integer) v.getTag());
			onMemuItemSelectedListener.onMemuDialogItemSelected(
					ContextMenuDialog.this.v, item.title, item.groupId,
					item.itemId, position);
		}

	}

}
