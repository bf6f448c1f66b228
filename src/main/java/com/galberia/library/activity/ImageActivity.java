/*
 * Shows an image full screen in a zoomable view, choosing between a file already on storage and a
 * network download. The large image address comes from the KEY_IMAGE_BIG extra. When
 * AbsApplication.hasSdCard reports true and a file exists, it is loaded from disk and shown at
 * once. The file is looked up first at the name FileUtil derives from the address, then at the
 * address itself. Otherwise a plain view shows the small image with a centred spinner over the
 * window until the large download finishes and replaces both. A single tap closes the screen, with
 * the same animation pair on entry and exit.
 */
package com.galberia.library.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galberia.library.R;
import com.galberia.library.abs.AbsActivity;
import com.galberia.library.abs.AbsApplication;
import com.galberia.library.listener.AsyncImageListener;
import com.galberia.library.manager.AsyncImageManager;
import com.galberia.library.util.DipUtil;
import com.galberia.library.util.FileUtil;
import com.galberia.library.widget.TouchImageView;

import java.io.File;

/**
 * Activity that displays the image
 * 
 */
public final class ImageActivity extends AbsActivity {
	/**
	 * Zoomable view that receives the large image, from disk or from the download callback.
	 */
	private TouchImageView big;
	public final static String KEY_IMAGE = "image", 
			KEY_IMAGE_BIG = "image_big";

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_show, R.anim.activity_hide);
		big = new TouchImageView(this);
		big.setBackgroundColor(Color.BLACK);

		String url = getIntent().getStringExtra(KEY_IMAGE_BIG);
		if (url != null && (Object) url instanceof File) {
			AsyncImageManager.loadFromSdcard(big, ((File) (Object) url).getPath(), 0, 0);
			setContentView(big);
		} else {
			String bigUrl = url;
			String smallUrl = getIntent().getStringExtra(KEY_IMAGE);

			if (AbsApplication.hasSdCard() && bigUrl != null
					&& bigUrl.length() > 0) {
				// The derived cache name is tried first; only if it is absent is the address
				// treated as a local path.
				File file = new File(FileUtil.urlToFilename(bigUrl));
				if (!file.exists())
					// 本地存在加载本地
					file = new File(bigUrl);
				if (file.exists()) {
					AsyncImageManager.loadFromSdcard(big, file.getPath(), 0, 0);
					setContentView(big);
					// Returning here skips the small placeholder, the spinner and the download.
					return;
				}
			}

			// With no small address, the placeholder requests the large address too.
			if (smallUrl == null || smallUrl.length() == 0)
				smallUrl = bigUrl;

			final ImageView small = new ImageView(this);
			small.setBackgroundColor(Color.BLACK);
			setContentView(small);
			smallUrl = getMediaUrl(smallUrl);
			AsyncImageManager.downloadAsync(small, smallUrl);
			
			// The spinner is 30 dp square and centred by FrameLayout params, since it is added
			// straight onto the window's decor view.
			final int size=DipUtil.getIntDip(30);
			final ProgressBar progressBar = new ProgressBar(this);
			FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(size, size);
			layoutParams.gravity=Gravity.CENTER;
			progressBar.setLayoutParams(layoutParams);

			ViewGroup view = (ViewGroup) getWindow().getDecorView();
			if (view != null)
				view.addView(progressBar);
			
			AsyncImageManager.downloadAsync(big, bigUrl, getDefaultResource(),
					new AsyncImageListener() {

						@Override
						public void onLoadFinish(ImageView imageView,
								Bitmap bitmap) {
							// Skipped once the activity is finishing, so a late download does not
							// touch a closing window.
							if (!isFinishing()) {
								// Clears the placeholder before swapping content, then removes the
								// spinner from the decor view it was added to.
								small.setImageDrawable(null);
								setContentView(imageView);
								imageView.setImageBitmap(bitmap);
								
								ViewGroup view = (ViewGroup) getWindow().getDecorView();
								if (view != null)
									view.removeView(progressBar);
							}
						}

						@Override
						public void onLoadBegin() {

						}

					}, false);

		}

	}

	/**
	 * 获取媒体资源url(默认返回原始url)
	 */
	protected String getMediaUrl(final String url) {
		return url;
	}

	/**
	 * Resource id passed as the default image of the large download; 0 here.
	 */
	protected int getDefaultResource() {
		return 0;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Any single tap closes the viewer.
		finish();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning false leaves flings unconsumed.
		return false;
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the same animation pair on exit as onCreate does on entry.
		overridePendingTransition(R.anim.activity_show, R.anim.activity_hide);
	}
}
