// Stand-in for MPAndroidChart's MarkerView: a layout drawn by the chart at the selected value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

	public MarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** Called before each draw with the selected entry. */
	public abstract void refreshContent(Entry e, Highlight highlight);

	/** Horizontal shift of the marker from the selected point. */
	public abstract int getXOffset(float xpos);

	/** Vertical shift of the marker from the selected point. */
	public abstract int getYOffset(float ypos);

	/** Measures the marker and draws it with its offsets added to the point (posx, posy). */
	public void draw(Canvas canvas, float posx, float posy) {
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		measure(unspecified, unspecified);
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		int save = canvas.save();
		canvas.translate(posx + getXOffset(posx), posy + getYOffset(posy));
		draw(canvas);
		canvas.restoreToCount(save);
	}
}
