/*
 * Empty-state view that inflates an image above a title from empty_view into itself. The XML
 * constructor fills both from style attributes, and callers can replace either one later.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvoro.R;

public class EmptyView extends LinearLayout {
	private ImageView image = null;
	private TextView title = null;
	private String titletxt;
	
	public EmptyView(Context context) {
		super(context);
		Init(context);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
		// Attribute index 0 is the title and index 1 the drawable; a missing drawable (id 0) or an
		// empty title keeps what the layout defines.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
		//图片资源
		int drawID=array.getResourceId(1, 0);
		if(drawID!=0){
			image.setImageResource(drawID);
		}
		titletxt = array.getString(0);
		if(!TextUtils.isEmpty(titletxt)){
			title.setText(titletxt);
		}
		array.recycle();
	}

	/**
	 * Unlike the two-argument constructor, this one reads no attributes.
	 */
	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init(context);
	}
	
	/**
	 * Empty text is ignored, so the old title stays.
	 */
	public void setTitle(String titleText){
		if(!TextUtils.isEmpty(titleText) && title != null){
			title.setText(titleText);
		}
	}
	
	/**
	 * A drawable id of 0 is ignored, keeping the current image.
	 */
	public void setImage(int drawableID){
		if(drawableID != 0){
			image.setImageResource(drawableID);
		}
	}

	private void Init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.empty_view, this);
		image = (ImageView) findViewById(R.id.image);
		title = (TextView) findViewById(R.id.title);
	}
}
