package com.fenvoro.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Small helpers shared by screens. */
public class AppUtils {
	/** Setting that is true until the first-run guide has been left (per app version). */
	public static String getSettingKey() {
		return "showGuide_" + Utils.currentVersion;
	}

	/** Decodes a drawable resource at a reduced colour depth, for full-screen pictures. */
	public static Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
	}
}
