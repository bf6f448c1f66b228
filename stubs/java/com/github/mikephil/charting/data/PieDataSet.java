// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

	public PieDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	// Options the stand-in accepts and does not draw.
	public void setSliceSpace(float degrees) {
	}

	public void setSelectionShift(float shift) {
	}
}
