// Stand-in for MPAndroidChart's LineChart: one polyline per LineDataSet.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawSeries(Canvas canvas) {
		for (LineDataSet set : mData.getDataSets()) {
			// This stub draws only straight segments and circles. MPAndroidChart can also draw
			// cubic curves, filled areas and value labels when the data set asks for them.
			Path path = new Path();
			for (Entry e : set.getYVals()) {
				float x = getXPosition(e.getXIndex()), y = getYPosition(e.getVal(), set.getAxisDependency());
				if (e == set.getYVals().get(0))
					path.moveTo(x, y);
				else
					path.lineTo(x, y);
			}
			mLinePaint.setStyle(Paint.Style.STROKE);
			mLinePaint.setColor(set.getColor(0));
			mLinePaint.setStrokeWidth(set.getLineWidth() * mDensity);
			canvas.drawPath(path, mLinePaint);
			if (!set.isDrawCirclesEnabled())
				continue;
			mLinePaint.setStyle(Paint.Style.FILL);
			mLinePaint.setColor(set.getCircleColor());
			for (Entry e : set.getYVals()) {
				canvas.drawCircle(getXPosition(e.getXIndex()), getYPosition(e.getVal(), set.getAxisDependency()),
						set.getCircleSize() * mDensity, mLinePaint);
			}
		}
	}
}
