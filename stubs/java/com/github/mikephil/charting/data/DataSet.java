// Stand-in for MPAndroidChart's DataSet: a labelled list of entries with its colours.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

	private final List<T> yVals;
	private final String label;
	private List<Integer> colors = new ArrayList<Integer>();
	private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

	public DataSet(List<T> yVals, String label) {
		this.yVals = yVals == null ? new ArrayList<T>() : yVals;
		this.label = label;
		colors.add(ColorTemplate.getHoloBlue());
	}

	public List<T> getYVals() {
		return yVals;
	}

	public int getEntryCount() {
		return yVals.size();
	}

	public String getLabel() {
		return label;
	}

	/** The entry whose x index is nearest to xIndex, or null when the set is empty. */
	public T getEntryForXIndex(int xIndex) {
		T best = null;
		for (T e : yVals) {
			if (best == null || Math.abs(e.getXIndex() - xIndex) < Math.abs(best.getXIndex() - xIndex))
				best = e;
		}
		return best;
	}

	public void setColor(int color) {
		colors = new ArrayList<Integer>();
		colors.add(color);
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	/** Colours repeat: index i takes colour i modulo the colour count. */
	public int getColor(int index) {
		return colors.get(index % colors.size());
	}

	/** Value texts are not drawn by the stand-in. */
	public void setDrawValues(boolean enabled) {
	}

	/** The y axis whose range and inversion this set follows. */
	public void setAxisDependency(YAxis.AxisDependency dependency) {
		axisDependency = dependency;
	}

	public YAxis.AxisDependency getAxisDependency() {
		return axisDependency;
	}
}
