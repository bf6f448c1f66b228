/*
 * A FrameLayout that draws a stroke-only rectangle, 2dp wide, in the given colour over its
 * children.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 带描边的页面容器：JazzyViewPager开启描边时用它包住每一页，并在页面四周画一圈描边。
 */
public class OutlineContainer extends android.widget.FrameLayout {
	private final Paint paint = new Paint();

	public OutlineContainer(Context context, int color) {
		super(context);
		setWillNotDraw(false);
		paint.setStyle(Paint.Style.STROKE);
		// 2dp in pixels: at density 3 the stroke is 6px.
		paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
		paint.setColor(color);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float half = paint.getStrokeWidth() / 2;
		// Drawn after the children so it stays on top. Insetting by half the stroke keeps it
		// inside the bounds.
		canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
	}
}
