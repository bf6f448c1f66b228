/*
 * Draws a dashed line along either the top edge or the left edge of the view, in the chosen color,
 * with dash and gap both equal to intervals pixels. Style attributes set these values in the XML
 * constructor, and the setters change them later.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.fenvoro.R;

/**
 * 虚线
 */
public class DashedLine extends View {
	private Context context;
	private int mOrientation;
	private int mcolor;
	private int intervals;
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	/**
	 * Leaves interval, orientation and color at zero, so the line is horizontal and color 0 is
	 * fully transparent until setColor is called.
	 */
	public DashedLine(Context context) {
		super(context);
		this.context = context;
	}
	
	public DashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DashedLine);
		
		mOrientation = ta.getInt(1, HORIZONTAL); //垂直还是水平
		// The interval defaults to 1 pixel.
		intervals = ta.getDimensionPixelSize(0, 1); //虚线间隔
		mcolor = ta.getColor(2, context.getResources().getColor(R.color.color_ccc)); //颜色
		ta.recycle();
	}
	
	/**
	 * None of the setters invalidates the view, so a change shows only at the next draw.
	 */
	public void setInterVals(int intervals){
		this.intervals = intervals;
	}
	
	public void setOrientation(final int orientation){
		mOrientation = orientation;
	}
	
	public void setColor(final int color){
		mcolor = color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(mcolor);
		
		Path path = new Path();
		path.moveTo(0, 0);
		// The segment is a fixed 2000 pixels long from the origin. A value other than HORIZONTAL
		// or VERTICAL leaves the path with no segment, so nothing is drawn.
		switch(mOrientation){
		case HORIZONTAL:
			path.lineTo(2000, 0);
			break;
		case VERTICAL:
			path.lineTo(0, 2000);
			break;
		}
		// Dash and gap both equal intervals, and a phase of one interval starts the pattern in a
		// gap: with 3 pixels, pixels 0 to 2 are blank, pixels 3 to 5 are drawn, and so on.
		PathEffect effects = new DashPathEffect(new float[] { intervals, intervals,
				intervals, intervals }, intervals);
		paint.setPathEffect(effects);
		canvas.drawPath(path, paint);
	}
}
