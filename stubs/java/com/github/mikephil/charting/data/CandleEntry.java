// Stand-in for MPAndroidChart's CandleEntry: an entry whose value is the candle's high.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

	public CandleEntry(int xIndex, float high) {
		super(high, xIndex);
	}

	public float getHigh() {
		return getVal();
	}
}
