// Stand-in for MPAndroidChart's BarLineChartBase: a chart with an x axis and two y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Arrays;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
	private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
	/** The y range of each axis, indexed by its AxisDependency's ordinal. */
	private final float[] mYMin = new float[2], mYMax = new float[2];

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Draws the series; getXPosition and getYPosition map entries to the view. */
	protected abstract void drawSeries(Canvas canvas);

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public YAxis getAxis(YAxis.AxisDependency side) {
		return side == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
	}

	// The stand-in has no grid background, dragging or zooming.
	public void setDrawGridBackground(boolean enabled) {
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setAutoScaleMinMaxEnabled(boolean enabled) {
	}

	/** Number of x positions: the x labels, or more when an entry lies past them. */
	public int getXCount() {
		int count = mData.getXValCount();
		for (DataSet<? extends Entry> set : mData.getDataSets()) {
			for (Entry e : set.getYVals())
				count = Math.max(count, e.getXIndex() + 1);
		}
		return count;
	}

	/** x = left + xIndex / (xCount - 1) * content width (the middle when there is one x). */
	public float getXPosition(int xIndex) {
		int n = getXCount();
		float f = n > 1 ? xIndex / (float) (n - 1) : 0.5f;
		return mContentRect.left + f * mContentRect.width();
	}

	/** y between the axis's minimum (bottom) and maximum (top), the other way round on an inverted axis. */
	public float getYPosition(float val, YAxis.AxisDependency side) {
		int a = side.ordinal();
		float f = (val - mYMin[a]) / (mYMax[a] - mYMin[a]);
		if (!getAxis(side).isInverted())
			f = 1 - f;
		return mContentRect.top + f * mContentRect.height();
	}

	/** Each axis spans the data of the sets that depend on it; an axis without any takes the other's range. */
	private void calcMinMax() {
		Arrays.fill(mYMin, Float.MAX_VALUE);
		Arrays.fill(mYMax, -Float.MAX_VALUE);
		for (DataSet<? extends Entry> set : mData.getDataSets()) {
			int a = set.getAxisDependency().ordinal();
			for (Entry e : set.getYVals()) {
				mYMin[a] = Math.min(mYMin[a], e.getVal());
				mYMax[a] = Math.max(mYMax[a], e.getVal());
			}
		}
		for (int a = 0; a < 2; a++) {
			if (mYMin[a] == mYMax[a]) {
				mYMin[a] -= 1;
				mYMax[a] += 1;
			}
		}
		for (int a = 0; a < 2; a++) {
			if (mYMin[a] > mYMax[a]) {
				mYMin[a] = mYMin[1 - a];
				mYMax[a] = mYMax[1 - a];
			}
		}
	}

	@Override
	protected float getBottomSpace() {
		return mTextPaint.getTextSize() * 1.6f;
	}

	@Override
	protected void drawData(Canvas canvas) {
		calcMinMax();
		drawSeries(canvas);
		drawXLabels(canvas);
		drawYLabels(canvas, mAxisLeft);
		drawYLabels(canvas, mAxisRight);
	}

	private void drawXLabels(Canvas canvas) {
		List<String> xVals = mData.getXVals();
		int n = xVals.size();
		float baseline = mContentRect.bottom + mTextPaint.getTextSize() * 1.3f;
		float gap = mXAxis.getSpaceBetweenLabels() * mTextPaint.measureText("0");
		float lastRight = -Float.MAX_VALUE;
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < n; i++) {
			if (mXAxis.isDrawOnlyBothSide() && i != 0 && i != n - 1)
				continue;
			String label = xVals.get(i);
			float w = mTextPaint.measureText(label);
			float left = getXPosition(i) - w / 2;
			if (mXAxis.isAvoidFirstLastClippingEnabled() && i == 0)
				left = getXPosition(i);
			else if (mXAxis.isAvoidFirstLastClippingEnabled() && i == n - 1)
				left = getXPosition(i) - w;
			if (!mXAxis.isDrawOnlyBothSide() && left < lastRight + gap)
				continue;
			canvas.drawText(label, left, baseline, mTextPaint);
			lastRight = left + w;
		}
	}

	/** labelCount values from the minimum to the maximum, inside the chart on the axis's side. */
	private void drawYLabels(Canvas canvas, YAxis axis) {
		if (!axis.isEnabled())
			return;
		boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
		mTextPaint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
		float x = left ? mContentRect.left + 2 * mDensity : mContentRect.right - 2 * mDensity;
		int count = axis.getLabelCount(), a = axis.getAxisDependency().ordinal();
		for (int i = 0; i < count; i++) {
			float val = mYMin[a] + (mYMax[a] - mYMin[a]) * i / (count - 1);
			float y = getYPosition(val, axis.getAxisDependency()) - 2 * mDensity;
			y = Math.max(mContentRect.top + mTextPaint.getTextSize(), Math.min(mContentRect.bottom - 2 * mDensity, y));
			canvas.drawText(axis.getFormattedLabel(val), x, y, mTextPaint);
		}
	}

	/** The x index nearest to x, in the data set whose value there is nearest to y. */
	@Override
	protected Highlight getHighlightByTouchPoint(float x, float y) {
		calcMinMax();
		int n = getXCount();
		int xIndex = n > 1 ? Math.round((x - mContentRect.left) / mContentRect.width() * (n - 1)) : 0;
		xIndex = Math.max(0, Math.min(n - 1, xIndex));
		int best = -1;
		float bestDist = Float.MAX_VALUE;
		for (int i = 0; i < mData.getDataSetCount(); i++) {
			DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
			Entry e = set.getEntryForXIndex(xIndex);
			if (e == null || e.getXIndex() != xIndex)
				continue;
			float dist = Math.abs(getYPosition(e.getVal(), set.getAxisDependency()) - y);
			if (dist < bestDist) {
				bestDist = dist;
				best = i;
			}
		}
		return best < 0 ? null : new Highlight(xIndex, best);
	}

	@Override
	protected float[] getMarkerPosition(Entry e, Highlight h) {
		DataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
		return new float[] { getXPosition(e.getXIndex()), getYPosition(e.getVal(), set.getAxisDependency()) };
	}
}
