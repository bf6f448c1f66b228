// Stand-in for MPAndroidChart's Easing: the easing names the app passes (the stand-in does not animate).
package com.github.mikephil.charting.animation;

public class Easing {

	public enum EasingOption {
		EaseInOutQuad, EaseInOutQuart
	}
}
