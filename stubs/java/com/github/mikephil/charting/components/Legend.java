// Stand-in for MPAndroidChart's Legend (the stand-in draws no legend).
package com.github.mikephil.charting.components;

public class Legend {

	public enum LegendForm {
		LINE
	}

	private LegendForm form;

	public void setForm(LegendForm form) {
		this.form = form;
	}
}
