package com.galberia.library.guide;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * How the highlighted view shows through the dimmed screen: by default as its own rectangle.
 */
public class DefaultStyle {

	/** Adds the opening for the highlighted view to the mask (the mask is filled even-odd). */
	public void addHighlight(Path mask, RectF target) {
		mask.addRect(target, Path.Direction.CW);
	}
}
