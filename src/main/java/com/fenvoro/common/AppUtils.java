package com.fenvoro.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.fenvoro.R;
import com.fenvoro.ui.PromotionH5Activity;
import com.galberia.library.util.DateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

/** Small helpers shared by screens. */
public class AppUtils {
	/** Full-screen pictures a screen may show behind its content, chosen by index (inferred: the guide pages). */
	public static int[] backgroundImages = { R.drawable.yd1, R.drawable.yd2, R.drawable.yd3, R.drawable.yd4 };

	/** Setting that is true until the first-run guide has been left (per app version). */
	public static String getSettingKey() {
		return "showGuide_" + Utils.currentVersion;
	}

	/** Decodes a drawable resource at a reduced colour depth, for full-screen pictures. */
	public static Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Two decimals, rounded half up, as Utils.numberFormat. */
	public static String formatAmount(BigDecimal amount) {
		return Utils.numberFormat(amount == null ? null : amount.toPlainString());
	}

	public static String formatMoney(BigDecimal amount) {
		return formatAmount(amount);
	}

	/** yyyy-MM-dd of epoch milliseconds. */
	public static String formatDate(long ms) {
		return DateUtil.getDate(ms);
	}

	public static Drawable getBankIcon(String bankCode, Context context) {
		return Utils.getBankForPayResource(bankCode, context);
	}

	/** Opens the page in the app's H5 screen. */
	public static void openWebPage(String url, String title, Activity activity) {
		Intent intent = new Intent(activity, PromotionH5Activity.class);
		intent.putExtra(PromotionH5Activity.INTENT_PARAMETER_URL, url);
		intent.putExtra(PromotionH5Activity.INTENT_PARAMETER_Title, title);
		activity.startActivity(intent);
	}

	public static boolean isFastClick() {
		return Utils.isFastDoubleClick();
	}
}
