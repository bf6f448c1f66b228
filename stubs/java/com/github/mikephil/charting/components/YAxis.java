// Stand-in for MPAndroidChart's YAxis: value labels on one side of a line chart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class YAxis {

	public enum AxisDependency {
		LEFT, RIGHT
	}

	public enum YAxisLabelPosition {
		INSIDE_CHART
	}

	private final AxisDependency side;
	private boolean enabled = true;
	private int labelCount = 6;
	private boolean inverted;
	private YAxisValueFormatter formatter;

	public YAxis(AxisDependency side) {
		this.side = side;
	}

	public AxisDependency getAxisDependency() {
		return side;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Number of labels, spread evenly from the axis minimum to its maximum; force is ignored. */
	public void setLabelCount(int count, boolean force) {
		labelCount = Math.max(2, count);
	}

	public int getLabelCount() {
		return labelCount;
	}

	/** The stand-in's range always runs from the data minimum to the data maximum. */
	public void setStartAtZero(boolean enabled) {
	}

	/** Inverted: the largest values are drawn at the bottom. */
	public void setInverted(boolean enabled) {
		inverted = enabled;
	}

	public boolean isInverted() {
		return inverted;
	}

	/** Labels are always drawn inside the chart. */
	public void setPosition(YAxisLabelPosition position) {
	}

	public void setValueFormatter(YAxisValueFormatter formatter) {
		this.formatter = formatter;
	}

	public String getFormattedLabel(float value) {
		if (formatter != null)
			return formatter.getFormattedValue(value, this);
		return new DecimalFormat("#,##0.##").format(value);
	}
}
