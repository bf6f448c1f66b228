// Stand-in for MPAndroidChart's PieChart: one arc per entry, with an optional hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {

	private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mDrawHole = true;
	private float mHoleRadiusPercent = 50f;
	private float mRotationAngle = 270f;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawHoleEnabled(boolean enabled) {
		mDrawHole = enabled;
	}

	/** Hole radius in percent of the pie radius. */
	public void setHoleRadius(float percent) {
		mHoleRadiusPercent = percent;
	}

	/** Where the first slice starts, in degrees clockwise from 3 o'clock. */
	public void setRotationAngle(float angle) {
		mRotationAngle = angle;
	}

	// The stand-in draws no legend, slice or centre text and no transparent circle, and does not
	// rotate; the hole is always see-through.
	public void setUsePercentValues(boolean enabled) {
	}

	public void setmRenderLegend(boolean enabled) {
	}

	public void setDrawSliceText(boolean enabled) {
	}

	public void setDrawCenterText(boolean enabled) {
	}

	public void setHoleColorTransparent(boolean enabled) {
	}

	public void setTransparentCircleColor(int color) {
	}

	public void setTransparentCircleAlpha(int alpha) {
	}

	public void setTransparentCircleRadius(float percent) {
	}

	public void setRotationEnabled(boolean enabled) {
	}

	private float getRadius() {
		return Math.min(mContentRect.width(), mContentRect.height()) / 2;
	}

	private float getHoleRadius() {
		return mDrawHole ? getRadius() * mHoleRadiusPercent / 100 : 0;
	}

	private float getSum() {
		float sum = 0;
		for (Entry e : mData.getDataSet().getYVals())
			sum += e.getVal();
		return sum;
	}

	@Override
	protected void drawData(Canvas canvas) {
		PieDataSet set = mData.getDataSet();
		float sum = getSum();
		if (sum <= 0)
			return;
		float r = getRadius(), hole = getHoleRadius();
		// With a hole each slice is a ring segment stroked on the middle circle.
		float mid = hole > 0 ? (r + hole) / 2 : r;
		RectF oval = new RectF(mContentRect.centerX() - mid, mContentRect.centerY() - mid,
				mContentRect.centerX() + mid, mContentRect.centerY() + mid);
		mSlicePaint.setStyle(hole > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
		mSlicePaint.setStrokeWidth(r - hole);
		float angle = mRotationAngle;
		List<Entry> entries = set.getYVals();
		for (int i = 0; i < entries.size(); i++) {
			float sweep = entries.get(i).getVal() / sum * 360f;
			mSlicePaint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle, sweep, hole <= 0, mSlicePaint);
			angle += sweep;
		}
	}

	/** The slice under the point; none in the hole or outside the pie. */
	@Override
	protected Highlight getHighlightByTouchPoint(float x, float y) {
		float dx = x - mContentRect.centerX(), dy = y - mContentRect.centerY();
		float dist = (float) Math.hypot(dx, dy);
		float sum = getSum();
		if (sum <= 0 || dist > getRadius() || dist < getHoleRadius())
			return null;
		float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
		angle = (angle % 360 + 360) % 360;
		float start = 0;
		for (Entry e : mData.getDataSet().getYVals()) {
			start += e.getVal() / sum * 360f;
			if (angle < start)
				return new Highlight(e.getXIndex(), 0);
		}
		return null;
	}

	/** The middle of the slice, halfway between the hole and the rim. */
	@Override
	protected float[] getMarkerPosition(Entry e, Highlight h) {
		float sum = getSum(), start = mRotationAngle;
		for (Entry other : mData.getDataSet().getYVals()) {
			if (other == e)
				break;
			start += other.getVal() / sum * 360f;
		}
		double mid = Math.toRadians(start + e.getVal() / sum * 180f);
		float r = (getRadius() + getHoleRadius()) / 2;
		return new float[] { mContentRect.centerX() + (float) (r * Math.cos(mid)),
				mContentRect.centerY() + (float) (r * Math.sin(mid)) };
	}
}
