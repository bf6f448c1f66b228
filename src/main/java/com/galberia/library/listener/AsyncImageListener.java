/*
 * Image load callbacks; AsyncImageManager leaves setting the bitmap to a supplied listener.
 */
package com.galberia.library.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface AsyncImageListener {
	public void onLoadFinish(ImageView imageView,Bitmap bitmap);
	public void onLoadBegin();
}
