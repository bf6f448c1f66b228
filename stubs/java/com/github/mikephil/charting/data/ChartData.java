// Stand-in for MPAndroidChart's ChartData: the x labels and the data sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

	private final List<String> xVals;
	private final List<T> dataSets;

	public ChartData(List<String> xVals, List<T> dataSets) {
		this.xVals = xVals == null ? new ArrayList<String>() : xVals;
		this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
	}

	protected static <T> List<T> listOf(T set) {
		List<T> list = new ArrayList<T>();
		list.add(set);
		return list;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public int getXValCount() {
		return xVals.size();
	}

	public List<T> getDataSets() {
		return dataSets;
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	public T getDataSetByIndex(int index) {
		return dataSets.get(index);
	}

	/** The data set that holds this entry (the same object), or null. */
	public T getDataSetForEntry(Entry e) {
		for (T set : dataSets) {
			if (set.getYVals().contains(e))
				return set;
		}
		return null;
	}

	/** Entries in all data sets. */
	public int getYValCount() {
		int count = 0;
		for (T set : dataSets)
			count += set.getEntryCount();
		return count;
	}

	// Value texts are not drawn by the stand-in.
	public void setValueTextColor(int color) {
	}

	public void setValueTextSize(float size) {
	}

	public void setValueFormatter(ValueFormatter formatter) {
	}
}
