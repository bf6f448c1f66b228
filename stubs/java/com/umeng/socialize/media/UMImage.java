// Stand-in for the Umeng share SDK's UMImage: a shared picture.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	private final Bitmap bitmap;
	private String title;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
