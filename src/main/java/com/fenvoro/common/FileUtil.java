package com.fenvoro.common;

import android.content.Context;

import com.galberia.library.abs.AbsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files shipped in the app's assets (the money-market agreement PDFs) to storage that a
 * viewer app can open.
 */
public class FileUtil {
	/** Folder the asset files are copied to; ends with '/'. */
	public static String filePath = AbsApplication.getCachePath() + "/pdf/";

	public static boolean isExist(String fileName) {
		return new File(filePath + fileName).exists();
	}

	/** Copies assets/fileName to filePath + fileName. */
	public static void writeAssetsDataToSD(Context context, String fileName) {
		File dir = new File(filePath);
		dir.mkdirs();
		InputStream in = null;
		OutputStream out = null;
		boolean copied = false;
		try {
			in = context.getAssets().open(fileName);
			out = new FileOutputStream(new File(dir, fileName));
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			copied = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				copied = false;
				e.printStackTrace();
			}
			if (!copied)
				new File(dir, fileName).delete();
		}
	}
}
