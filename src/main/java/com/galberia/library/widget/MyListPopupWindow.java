/*
 * A PopupWindow that drops down under an anchor view, using an OverScrollListView as its content,
 * with a white background and a height of one third of the screen. Item clicks do not come from
 * the list's own click handling. The window registers itself as the list's single-tap listener,
 * maps the tap point to a list position and forwards it to the stored OnItemClickListener. show
 * copies the anchor's current width on each call and does nothing while the anchor's Activity is
 * finishing.
 */
package com.galberia.library.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.galberia.library.R;
import com.galberia.library.util.DipUtil;

public final class MyListPopupWindow extends PopupWindow implements
		OverScrollListView.OnSingleTapUpListener {

	private AdapterView.OnItemClickListener onItemClickListener;// 当条目点击事件
	private OverScrollListView listView;// 弹出的列表
	private View dropDownAnchorView;

	public MyListPopupWindow(View dropDownAnchorView) {
		super(dropDownAnchorView.getContext());
		this.dropDownAnchorView = dropDownAnchorView;
		this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// 高度为屏幕高度的三分之一
		this.setHeight(DipUtil.getScreenHeight() / 3);
		this.setAnimationStyle(R.style.popupAnimation);
		listView = new OverScrollListView(dropDownAnchorView.getContext());
		listView.setBackgroundDrawable(null);
		listView.setOnSingleTapUpListener(this);
		listView.setDivider(new ColorDrawable(0xFFE5E5E5));
		this.setContentView(listView);
	}

	/**
	 * 弹出
	 */
	public void show() {
		// The anchor's context is cast to Activity, so any other context type throws
		// ClassCastException.
		if (!((Activity) dropDownAnchorView.getContext()).isFinishing()) {
			// The width is read at show time, so the anchor must already be laid out or the width
			// is 0.
			this.setWidth(dropDownAnchorView.getWidth());
			showAsDropDown(dropDownAnchorView);
		}
	}

	/**
	 * 设置item点击事件
	 * 
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(
			AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public <T extends ListAdapter> void setAdapter(T adapter) {
		listView.setAdapter(adapter);
	}

	public void setFooter(View footerView) {
		// Added as non-selectable, so the footer row is not selectable as an item.
		listView.addFooterView(footerView, null, false);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (onItemClickListener == null) {
			return false;
		}
		Adapter adapter = listView.getAbsAdapter();
		if (adapter == null) {
			return false;
		}
		// A negative position means the tap did not land on a row.
		int pos = listView.pointToPosition((int) e.getX(), (int) e.getY());
		if (pos < 0) {
			return false;
		}
		// For example, a count of 12 with no headers and 1 footer gives 11, so positions 0 to 10
		// pass and 11 is rejected.
		int count = adapter.getCount() - listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
		if (pos >= count) {
			// 超出范围
			return false;
		}
		// The listener gets a null view and an id of 0, so only the position carries information.
		onItemClickListener.onItemClick(listView, null, pos, 0);
		return true;
	}

}
