package com.fenvoro.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.fenvoro.common.Utils;
import com.galberia.library.guide.DefaultAnchor;

/**
 * Places a tip whose arrow points down just above the highlighted view, the arrow the given dp
 * from the tip's left edge and over the view's centre.
 */
class TipsGuideAnchor extends DefaultAnchor {
	private final int arrowOffset;

	TipsGuideAnchor(Activity activity, float arrowOffsetDp) {
		arrowOffset = Utils.dpToPx(activity.getResources(), (int) arrowOffsetDp);
	}

	@Override
	public void place(View tip, Rect target) {
		tip.setX(target.centerX() - arrowOffset);
		tip.setY(target.top - tip.getHeight());
	}
}
