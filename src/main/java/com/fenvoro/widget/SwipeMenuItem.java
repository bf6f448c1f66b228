/*
 * Holds the look of one menu button as plain fields, which SwipeMenuListView reads when it builds
 * each row's buttons.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its title, colours, title size in sp and width in px.
 */
public class SwipeMenuItem {

	private Context mContext;
	private String title;
	/**
	 * May stay null, which leaves the button with no background.
	 */
	private Drawable background;
	private int titleColor;
	/**
	 * In sp. The default of 0 leaves the button's text size unchanged.
	 */
	private int titleSize;
	/**
	 * In px, used as the button's exact width. The sum over a menu's items is how far a row slides
	 * open.
	 */
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
