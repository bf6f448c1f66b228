/*
 * A FrameLayout that stacks an inner image view and a centered 40dp progress spinner, showing one
 * of them at a time. The setImage calls on this view forward to the inner MyImageView. After
 * setting the image, it hides the spinner and shows the image for a non-null bitmap or drawable,
 * or a positive resource id, and does the reverse otherwise. The inner view reaches this layout
 * through a WeakReference and drops set calls once that reference is cleared. Constructor
 * attributes are given to the inner view, so an image declared there is shown at once.
 */
package com.galberia.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galberia.library.util.DipUtil;

import java.lang.ref.WeakReference;

public final class LoadingImageView extends FrameLayout {
	private MyImageView imageView;
	private ProgressBar progressBar;

	public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public LoadingImageView(Context context) {
		super(context);
		init(null, 0);
	}

	private void init(AttributeSet attrs, int defStyle) {
		// The attributes and style go to the inner view, not to a separate child config, so image
		// attributes apply there.
		imageView = new MyImageView(getContext(), attrs, defStyle, this);
		progressBar = new ProgressBar(getContext());
		imageView.setBackgroundDrawable(null);
		// The image starts hidden and the spinner visible, until an image arrives.
		imageView.setVisibility(View.GONE);
		imageView.setPadding(0, 0, 0, 0);
		int size = DipUtil.getIntDip(40.0F);
		FrameLayout.LayoutParams params = new LayoutParams(size, size);
		// The margins are half the spinner size on each side. If size is 80 pixels, each margin is
		// 40.
		int margin = size >> 1;
		params.bottomMargin = margin;
		params.rightMargin = margin;
		params.topMargin = margin;
		params.leftMargin = margin;
		params.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(params);
		addView(imageView);
		addView(progressBar);
		// An image set from the attributes is already in place, so show it at once.
		if (imageView.getDrawable() != null) {
			hideProgress();
		}
	}

	public void setImageBitmap(Bitmap bm) {
		imageView.setImageBitmap(bm);
	}

	public void setImageDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}

	public ImageView getImageView() {
		return imageView;
	}

	private void showProgress() {
		// Acts only when the spinner is GONE, so repeated calls do nothing.
		if (progressBar.getVisibility() == View.GONE) {
			progressBar.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
		}
	}

	private void hideProgress() {
		// Acts only while the spinner is VISIBLE, so a shown image is left alone.
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
		}
	}

	private static final class MyImageView extends ImageView {
		/**
		 * Weakly held. Once cleared, the set calls below do nothing.
		 */
		private WeakReference<LoadingImageView> loadingImageView;

		public MyImageView(Context context, AttributeSet attrs, int defStyle,
				LoadingImageView loadingImageView) {
			super(context, attrs, defStyle);
			this.loadingImageView = new WeakReference<LoadingImageView>(
					loadingImageView);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		}

		@Override
		public void setImageBitmap(Bitmap bm) {
			// The field is still null while the ImageView superclass constructor runs, so an image
			// applied then is set without touching the spinner; init checks getDrawable
			// afterwards.
			if (loadingImageView == null) {
				super.setImageBitmap(bm);
				return;
			}
			if (loadingImageView.get() == null) {
				return;
			}
			super.setImageBitmap(bm);
			if (bm != null) {
				loadingImageView.get().hideProgress();
			} else {
				loadingImageView.get().showProgress();
			}
		}

		@Override
		public void setImageDrawable(Drawable drawable) {
			if (loadingImageView == null) {
				super.setImageDrawable(drawable);
				return;
			}
			if (loadingImageView.get() == null) {
				return;
			}
			super.setImageDrawable(drawable);
			if (drawable != null) {
				loadingImageView.get().hideProgress();
			} else {
				loadingImageView.get().showProgress();
			}
		}

		@Override
		public void setImageResource(int resId) {
			// Unlike the other two setters, a null reference here drops the resource entirely.
			if (loadingImageView == null || loadingImageView.get() == null) {
				return;
			}
			super.setImageResource(resId);
			// A resource id of 0 or below shows the spinner instead.
			if (resId > 0) {
				loadingImageView.get().hideProgress();
			} else {
				loadingImageView.get().showProgress();
			}
		}

	}

}
