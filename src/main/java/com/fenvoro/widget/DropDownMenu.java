/*
 * Builds a row of filter columns from a list of FundType lists. A tap on a column drops a
 * full-window popup with that column's options below the row. The setters only store styling, so
 * they must run before setmMenuItems, which reads them while it inflates the titles. openColumn
 * and popup tie the title row to the single open list: showList sets both, and the popup's dismiss
 * listener restores the title and clears openColumn. selected keeps each column's picked index for
 * the check mark.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.entity.FundType;

import java.util.List;

/**
 * 筛选菜单：一行菜单标题，点击某一列弹出该列的选项列表，选中后更新标题并通知OnMenuSelectedListener。
 * 菜单在setmMenuItems之后才生成。
 */
public class DropDownMenu extends LinearLayout {
	/**
	 * Styling read when titles and lists are built. Each is 0 until its setter runs, and an
	 * mMenuCount of 0 yields no columns at all.
	 */
	private int mMenuCount, mShowCount, mMenuTitleTextSize, mMenuTitleTextColor, mMenuListTextSize,
			mMenuListTextColor, mMenuBackColor, mMenuPressedBackColor, mMenuPressedTitleTextColor, mCheckIcon,
			mUpArrow, mDownArrow, mMenuListBackColor, mMenuListSelectorRes, mArrowMarginTitle;
	private boolean showCheck, showDivider;
	private String[] defaultMenuTitle;
	private List<List<FundType>> mMenuItems;
	/**
	 * Index of the chosen option per column. It starts at 0 for every column, so the first option
	 * shows as checked before any pick.
	 */
	private int[] selected;
	private OnMenuSelectedListener menuSelectedListener;
	private PopupWindow popup;
	/**
	 * Column whose list is open, or -1 when none. A second tap on that column closes the list
	 * instead of reopening it.
	 */
	private int openColumn = -1;

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setmMenuItems(List<List<FundType>> menuItems) {
		mMenuItems = menuItems;
		// Sized to all lists, even those beyond mMenuCount, and recreated on each call, so earlier
		// picks are forgotten.
		selected = new int[menuItems.size()];
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Only the first mMenuCount lists get a column: with 3 lists and mMenuCount 2, the third
		// is never shown.
		int count = Math.min(mMenuCount, menuItems.size());
		for (int i = 0; i < count; i++) {
			final int column = i;
			View item = inflater.inflate(R.layout.menu_item, this, false);
			TextView title = (TextView) item.findViewById(R.id.tv_menu_title);
			// A column without a default title starts with empty text.
			title.setText(defaultMenuTitle != null && i < defaultMenuTitle.length ? defaultMenuTitle[i] : "");
			title.setTextSize(mMenuTitleTextSize);
			ImageView arrow = (ImageView) item.findViewById(R.id.iv_menu_arrow);
			((MarginLayoutParams) arrow.getLayoutParams()).leftMargin = mArrowMarginTitle;
			// Every column but the last shows its divider when showDivider is on, so no divider
			// follows the final column.
			item.findViewById(R.id.iv_divider).setVisibility(showDivider && i < count - 1 ? VISIBLE : GONE);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// popup is non-null here, since openColumn only matches a column after
					// showList has created it.
					if (openColumn == column) {
						popup.dismiss();
					} else {
						showList(column);
					}
				}
			});
			addView(item);
			// Children are added in column order, so getChildAt(column) in setTitleState finds
			// this item.
			setTitleState(i, false);
		}
	}

	/** 标题栏第column列的按下/常态样式 */
	private void setTitleState(int column, boolean pressed) {
		View item = getChildAt(column);
		item.setBackgroundColor(pressed ? mMenuPressedBackColor : mMenuBackColor);
		((TextView) item.findViewById(R.id.tv_menu_title)).setTextColor(pressed ? mMenuPressedTitleTextColor
				: mMenuTitleTextColor);
		((ImageView) item.findViewById(R.id.iv_menu_arrow)).setImageResource(pressed ? mUpArrow : mDownArrow);
	}

	private void showList(final int column) {
		// Dismissing the previous list runs its dismiss listener, which restores that column's
		// title and sets openColumn to -1. This happens before the new column is recorded below.
		if (popup != null) {
			popup.dismiss();
		}
		View content = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_menu, null);
		ListView list = (ListView) content.findViewById(R.id.lv_menu);
		list.setBackgroundColor(mMenuListBackColor);
		list.setSelector(mMenuListSelectorRes);
		final List<FundType> items = mMenuItems.get(column);
		list.setAdapter(new MenuAdapter(items, column));
		// With mShowCount 5 and 8 options, the list is 5 row heights tall.
		if (mShowCount > 0 && items.size() > mShowCount) {
			// 最多显示mShowCount行，其余滚动查看
			list.getLayoutParams().height = mShowCount
					* getResources().getDimensionPixelSize(R.dimen.home_menu_row_height);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Recorded before dismissing, so a reopened list shows the check on this row.
				selected[column] = position;
				FundType item = items.get(position);
				((TextView) getChildAt(column).findViewById(R.id.tv_menu_title)).setText(item.name);
				popup.dismiss();
				if (menuSelectedListener != null) {
					menuSelectedListener.onSelected(parent, column, item);
				}
			}
		});
		content.findViewById(R.id.rl_menu_shadow).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		// The popup fills the window. rl_menu_shadow covers the area around the list, so a tap
		// there closes it.
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Transparent background. Together with setOutsideTouchable, a touch outside the popup
		// dismisses it.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setTitleState(column, false);
				openColumn = -1;
			}
		});
		// Set only after the earlier popup's dismiss listener has run, so that listener cannot
		// overwrite it with -1.
		openColumn = column;
		setTitleState(column, true);
		// Drops below the whole menu row, not below the tapped column.
		popup.showAsDropDown(this);
	}

	/**
	 * Adapter for one column's options. column picks which entry of selected decides the check.
	 */
	private class MenuAdapter extends BaseAdapter {
		private final List<FundType> items;
		private final int column;

		MenuAdapter(List<FundType> items, int column) {
			this.items = items;
			this.column = column;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_list_item, parent, false);
			}
			TextView name = (TextView) convertView.findViewById(R.id.tv_menu_item);
			name.setText(items.get(position).name);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMenuListTextSize);
			name.setTextColor(mMenuListTextColor);
			ImageView check = (ImageView) convertView.findViewById(R.id.iv_menu_select);
			check.setImageResource(mCheckIcon);
			// INVISIBLE rather than GONE keeps the row's layout the same whether or not it is
			// checked.
			check.setVisibility(showCheck && selected[column] == position ? VISIBLE : INVISIBLE);
			return convertView;
		}
	}

	/**
	 * Read only in setmMenuItems, so it must be set before that call.
	 */
	public void setmMenuCount(int mMenuCount) {
		this.mMenuCount = mMenuCount;
	}

	/**
	 * A value of 0 or less means the list height is not limited.
	 */
	public void setmShowCount(int mShowCount) {
		this.mShowCount = mShowCount;
	}

	public void setmMenuTitleTextSize(int mMenuTitleTextSize) {
		this.mMenuTitleTextSize = mMenuTitleTextSize;
	}

	public void setmMenuTitleTextColor(int mMenuTitleTextColor) {
		this.mMenuTitleTextColor = mMenuTitleTextColor;
	}

	public void setmMenuListTextSize(int mMenuListTextSize) {
		this.mMenuListTextSize = mMenuListTextSize;
	}

	public void setmMenuListTextColor(int mMenuListTextColor) {
		this.mMenuListTextColor = mMenuListTextColor;
	}

	public void setmMenuBackColor(int mMenuBackColor) {
		this.mMenuBackColor = mMenuBackColor;
	}

	public void setmMenuPressedBackColor(int mMenuPressedBackColor) {
		this.mMenuPressedBackColor = mMenuPressedBackColor;
	}

	public void setmMenuPressedTitleTextColor(int mMenuPressedTitleTextColor) {
		this.mMenuPressedTitleTextColor = mMenuPressedTitleTextColor;
	}

	public void setmCheckIcon(int mCheckIcon) {
		this.mCheckIcon = mCheckIcon;
	}

	public void setmUpArrow(int mUpArrow) {
		this.mUpArrow = mUpArrow;
	}

	public void setmDownArrow(int mDownArrow) {
		this.mDownArrow = mDownArrow;
	}

	public void setmMenuListBackColor(int mMenuListBackColor) {
		this.mMenuListBackColor = mMenuListBackColor;
	}

	public void setmMenuListSelectorRes(int mMenuListSelectorRes) {
		this.mMenuListSelectorRes = mMenuListSelectorRes;
	}

	public void setmArrowMarginTitle(int mArrowMarginTitle) {
		this.mArrowMarginTitle = mArrowMarginTitle;
	}

	public void setShowCheck(boolean showCheck) {
		this.showCheck = showCheck;
	}

	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}

	public void setDefaultMenuTitle(String[] defaultMenuTitle) {
		this.defaultMenuTitle = defaultMenuTitle;
	}

	public void setMenuSelectedListener(OnMenuSelectedListener menuSelectedListener) {
		this.menuSelectedListener = menuSelectedListener;
	}
}
