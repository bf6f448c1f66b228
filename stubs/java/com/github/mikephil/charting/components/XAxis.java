// Stand-in for MPAndroidChart's XAxis: the x labels under a line chart.
package com.github.mikephil.charting.components;

public class XAxis {

	public enum XAxisPosition {
		BOTTOM
	}

	private boolean avoidFirstLastClipping;
	private int spaceBetweenLabels = 4;
	private boolean drawOnlyBothSide;

	/** First label starts at the left edge and the last one ends at the right edge. */
	public void setAvoidFirstLastClipping(boolean enabled) {
		avoidFirstLastClipping = enabled;
	}

	public boolean isAvoidFirstLastClippingEnabled() {
		return avoidFirstLastClipping;
	}

	/** Labels are always drawn below the chart. */
	public void setPosition(XAxisPosition position) {
	}

	/** The stand-in draws no grid. */
	public void setDrawGridLines(boolean enabled) {
	}

	/** Free space between two labels, in characters. */
	public void setSpaceBetweenLabels(int characters) {
		spaceBetweenLabels = characters;
	}

	public int getSpaceBetweenLabels() {
		return spaceBetweenLabels;
	}

	/** Shows only the first and the last label. */
	public void setDrawOnlyBothSide(boolean enabled) {
		drawOnlyBothSide = enabled;
	}

	public boolean isDrawOnlyBothSide() {
		return drawOnlyBothSide;
	}
}
