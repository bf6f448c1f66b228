// Stand-in for MPAndroidChart's ValueFormatter: text of a value label.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {

	String getFormattedValue(float value);
}
