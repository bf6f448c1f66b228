/*
 * Draws the image as usual, then outlines the visible clip area with a hairline stroke in a fixed
 * light color.
 */
package com.galberia.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class StrokeImageView extends ImageView{
	
	private Paint paint;
	{
		paint = new Paint();
		paint.setColor(Color.parseColor("#eaeaea"));
		paint.setStyle(Paint.Style.STROKE);
	} 

	public StrokeImageView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	}

	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rec = canvas.getClipBounds();
		// The rectangle's right and bottom edges lie just outside the view, so shrinking them by 1
		// keeps the outline visible.
		rec.bottom -= 1;
		rec.right -= 1;
		canvas.drawRect(rec, paint);
	}

}
