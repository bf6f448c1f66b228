package com.galberia.library.util;

import android.media.ExifInterface;

import com.galberia.library.abs.AbsApplication;

import java.io.File;
import java.io.IOException;

/**
 * Local files of downloaded and cached urls, under the application's cache path.
 */
public final class FileUtil {

	/** Local file of a url in the cache folder. */
	public static String urlToFilename(String url) {
		return urlToFilename(url, true);
	}

	/**
	 * Local file of a url: the MD5 of the url plus the url's file extension (players and the
	 * downloader go by it), in "cache/" when isCache, else in "download/".
	 */
	public static String urlToFilename(String url, boolean isCache) {
		String path = url;
		int cut = path.indexOf('?');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		String ext = dot >= 0 ? name.substring(dot) : "";
		return AbsApplication.getCachePath() + (isCache ? "/cache/" : "/download/")
				+ DigestUtil.getMD5Str(url) + ext;
	}

	/** The file a download writes to until it is complete. */
	public static String getTempUrl(String filePath) {
		return filePath + ".tmp";
	}

	/** Moves from onto to, replacing an existing to. */
	public static boolean renameTo(File from, File to) {
		if (to.exists()) {
			to.delete();
		}
		return from.renameTo(to);
	}

	/** Rotation of a photo from its EXIF orientation: 0, 90, 180 or 270. */
	public static int readPictureDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
