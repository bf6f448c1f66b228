package com.galberia.library.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * First-use guide: dims the screen except the given views and shows a tip layout beside each;
 * a tap anywhere, or back, closes it.
 */
public class GuideHelper {
	private static final int MASK_COLOR = 0x99000000;

	private final Activity activity;
	private final List<Guide> guides = new ArrayList<Guide>();
	private PopupWindow.OnDismissListener onDismissListener;

	public GuideHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param viewId the view to highlight
	 * @param layoutId the tip shown beside it
	 */
	public GuideHelper addGuide(int viewId, int layoutId, DefaultAnchor anchor, DefaultStyle style) {
		guides.add(new Guide(viewId, layoutId, anchor, style));
		return this;
	}

	/** Called once the guide has closed. */
	public GuideHelper setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
		return this;
	}

	/** Shows the guide as soon as the screen is laid out. */
	public void show() {
		final View decor = activity.getWindow().getDecorView();
		decor.post(new Runnable() {
			@Override
			public void run() {
				if (!activity.isFinishing()) {
					showNow(decor);
				}
			}
		});
	}

	private void showNow(View decor) {
		GuideLayout layout = new GuideLayout(activity);
		for (Guide g : guides) {
			g.target = activity.findViewById(g.viewId);
			if (g.target != null) {
				g.tip = LayoutInflater.from(activity).inflate(g.layoutId, layout, false);
				layout.addView(g.tip);
			}
		}
		final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background lets back and outside touches close the window.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOnDismissListener(onDismissListener);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		popup.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
	}

	private static final class Guide {
		final int viewId;
		final int layoutId;
		final DefaultAnchor anchor;
		final DefaultStyle style;
		View target;
		View tip;
		final Rect bounds = new Rect();

		Guide(int viewId, int layoutId, DefaultAnchor anchor, DefaultStyle style) {
			this.viewId = viewId;
			this.layoutId = layoutId;
			this.anchor = anchor;
			this.style = style;
		}
	}

	/** The dimmed screen with an opening over each target and the tips placed by their anchors. */
	private final class GuideLayout extends FrameLayout {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path mask = new Path();

		GuideLayout(Context context) {
			super(context);
			paint.setColor(MASK_COLOR);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			int[] own = new int[2];
			int[] at = new int[2];
			getLocationOnScreen(own);
			mask.reset();
			mask.setFillType(Path.FillType.EVEN_ODD);
			mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
			for (Guide g : guides) {
				if (g.target == null) {
					continue;
				}
				g.target.getLocationOnScreen(at);
				g.bounds.set(at[0] - own[0], at[1] - own[1], at[0] - own[0] + g.target.getWidth(),
						at[1] - own[1] + g.target.getHeight());
				g.anchor.place(g.tip, g.bounds);
				g.style.addHighlight(mask, new RectF(g.bounds));
			}
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			canvas.drawPath(mask, paint);
			super.dispatchDraw(canvas);
		}
	}
}
