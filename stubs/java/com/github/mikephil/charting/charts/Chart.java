// Stand-in for MPAndroidChart's Chart: a view that draws its data and reports the value tapped.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {

	protected T mData;
	/** The area the data is drawn in, set before each draw and touch. */
	protected final RectF mContentRect = new RectF();
	protected Paint mTextPaint;
	protected float mDensity;

	private String mDescription = "";
	private String mNoDataText = "";
	private Bitmap mNoDataBitmap;
	private boolean mTouchEnabled = true;
	private boolean mHighlightPerTap = true;
	private boolean mDrawMarkers = true;
	private MarkerView mMarkerView;
	private OnChartValueSelectedListener mListener;
	private final Legend mLegend = new Legend();
	private final float[] mExtraOffsets = new float[4];
	private Highlight[] mIndicesToHighlight;
	private float mDownX, mDownY;

	public Chart(Context context) {
		super(context);
		init();
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		mDensity = getResources().getDisplayMetrics().density;
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(Color.GRAY);
		mTextPaint.setTextSize(10 * mDensity);
	}

	/** Draws the data inside mContentRect. */
	protected abstract void drawData(Canvas canvas);

	/** The value under the touch point, or null. */
	protected abstract Highlight getHighlightByTouchPoint(float x, float y);

	/** Where the marker of this entry is anchored. */
	protected abstract float[] getMarkerPosition(Entry e, Highlight h);

	/** Room kept below the data (for the x labels). */
	protected float getBottomSpace() {
		return 0;
	}

	public void setData(T data) {
		mData = data;
		mIndicesToHighlight = null;
		invalidate();
	}

	public T getData() {
		return mData;
	}

	public boolean isEmpty() {
		return mData == null || mData.getYValCount() == 0;
	}

	public void notifyDataSetChanged() {
		// MPAndroidChart's notifyDataSetChanged also recomputes axis ranges and offsets. In this
		// stub it only redraws, and the ranges are worked out at draw time.
		invalidate();
	}

	/** The stand-in does not animate: the chart is drawn at once. */
	public void animateX(int durationMillis, Easing.EasingOption option) {
		invalidate();
	}

	public void animateY(int durationMillis, Easing.EasingOption option) {
		invalidate();
	}

	public void setDescription(String desc) {
		mDescription = desc == null ? "" : desc;
	}

	public void setNoDataText(String text) {
		mNoDataText = text == null ? "" : text;
	}

	/** Drawn in the middle, above the no-data text, while the chart has no entries. */
	public void setNoDataBitmap(Bitmap bitmap) {
		mNoDataBitmap = bitmap;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public void setHighlightPerTapEnabled(boolean enabled) {
		mHighlightPerTap = enabled;
	}

	public void setMarkerView(MarkerView v) {
		mMarkerView = v;
	}

	public void setDrawMarkerViews(boolean enabled) {
		mDrawMarkers = enabled;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		mListener = l;
	}

	public Legend getLegend() {
		return mLegend;
	}

	/** Extra space around the data, in dp. */
	public void setExtraOffsets(float left, float top, float right, float bottom) {
		mExtraOffsets[0] = left;
		mExtraOffsets[1] = top;
		mExtraOffsets[2] = right;
		mExtraOffsets[3] = bottom;
	}

	/** The stand-in has no fling. */
	public void setDragDecelerationFrictionCoef(float coef) {
	}

	/** Sets the highlighted values without telling the listener; null clears them. */
	public void highlightValues(Highlight[] highs) {
		mIndicesToHighlight = highs;
		invalidate();
	}

	/** The entries of all data sets whose x index is xIndex. */
	public List<Entry> getEntriesAtIndex(int xIndex) {
		List<Entry> vals = new ArrayList<Entry>();
		if (mData == null)
			return vals;
		for (DataSet<? extends Entry> set : mData.getDataSets()) {
			for (Entry e : set.getYVals()) {
				if (e.getXIndex() == xIndex)
					vals.add(e);
			}
		}
		return vals;
	}

	public String getXValue(int index) {
		return mData.getXVals().get(index);
	}

	protected Entry getEntryForHighlight(Highlight h) {
		if (mData == null || h.getDataSetIndex() >= mData.getDataSetCount())
			return null;
		return mData.getDataSetByIndex(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
	}

	private void calcContentRect() {
		mContentRect.set(mExtraOffsets[0] * mDensity, mExtraOffsets[1] * mDensity,
				getWidth() - mExtraOffsets[2] * mDensity,
				getHeight() - mExtraOffsets[3] * mDensity - getBottomSpace());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		calcContentRect();
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		if (isEmpty()) {
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			if (mNoDataBitmap != null) {
				canvas.drawBitmap(mNoDataBitmap, cx - mNoDataBitmap.getWidth() / 2f,
						cy - mNoDataBitmap.getHeight() / 2f, null);
				cy += mNoDataBitmap.getHeight() / 2f + mTextPaint.getTextSize() * 1.5f;
			}
			canvas.drawText(mNoDataText, cx, cy, mTextPaint);
			return;
		}
		drawData(canvas);
		mTextPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(mDescription, getWidth() - 2 * mDensity, getHeight() - 2 * mDensity, mTextPaint);
		if (mMarkerView == null || !mDrawMarkers || mIndicesToHighlight == null)
			return;
		for (Highlight h : mIndicesToHighlight) {
			Entry e = getEntryForHighlight(h);
			if (e == null)
				continue;
			float[] pos = getMarkerPosition(e, h);
			mMarkerView.refreshContent(e, h);
			mMarkerView.draw(canvas, pos[0], pos[1]);
		}
	}

	/** A tap selects the value under the finger (see getHighlightByTouchPoint). */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a tap within touch slop does anything here. MPAndroidChart's touch listener also
		// handles drags, flings and pinch zoom.
		if (!mTouchEnabled || isEmpty())
			return false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && mHighlightPerTap
				&& Math.hypot(event.getX() - mDownX, event.getY() - mDownY)
						< ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			calcContentRect();
			selectValue(getHighlightByTouchPoint(event.getX(), event.getY()));
		}
		return true;
	}

	private void selectValue(Highlight h) {
		Entry e = h == null ? null : getEntryForHighlight(h);
		mIndicesToHighlight = e == null ? null : new Highlight[] { h };
		invalidate();
		if (mListener == null)
			return;
		if (e == null)
			mListener.onNothingSelected();
		else
			mListener.onValueSelected(e, h.getDataSetIndex(), h);
	}
}
