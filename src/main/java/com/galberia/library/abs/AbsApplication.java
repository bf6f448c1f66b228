package com.galberia.library.abs;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * Base of the app's Application: the process-wide instance that the library's managers and
 * utilities reach through {@link #getInstance()}, its display name and its cache folder.
 */
public abstract class AbsApplication extends Application {
	/** Title the library's notifications show; the application label once created. */
	public static String APPNAME = "";

	private static AbsApplication instance;

	public AbsApplication() {
		instance = this;
	}

	public static AbsApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		APPNAME = String.valueOf(getApplicationInfo().loadLabel(getPackageManager()));
	}

	/** True when external storage is mounted and writable. */
	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The app's cache folder: on external storage when there is one, else the internal cache. */
	public static String getCachePath() {
		File dir = hasSdCard() ? instance.getExternalCacheDir() : null;
		if (dir == null) {
			dir = instance.getCacheDir();
		}
		return dir.getAbsolutePath();
	}
}
