package com.galberia.library.guide;

import android.graphics.Rect;
import android.view.View;

/**
 * Where a guide's tip goes: by default just below the highlighted view, at its left edge.
 * Subclasses place it otherwise.
 */
public class DefaultAnchor {

	/**
	 * @param tip the guide's layout, measured
	 * @param target the highlighted view's bounds in the guide's coordinates
	 */
	public void place(View tip, Rect target) {
		tip.setX(target.left);
		tip.setY(target.bottom);
	}
}
