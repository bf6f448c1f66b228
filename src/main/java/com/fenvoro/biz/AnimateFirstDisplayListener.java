/*
 * Fades in each image the first time its URI finishes loading. Shown URIs are kept in one static
 * synchronized list shared by every instance, so later loads of the same URI appear without
 * animation.
 */
package com.fenvoro.biz;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	/**
	 * Grows by one entry per distinct URI and is not cleared here; contains scans the linked list
	 * one entry at a time.
	 */
	public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			imageView.setTag(true);
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				// The fade lasts 500 ms. A URI is recorded only after a non-null bitmap arrives,
				// so a failed load animates again on its next success.
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
