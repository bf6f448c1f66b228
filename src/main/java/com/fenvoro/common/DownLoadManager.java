package com.fenvoro.common;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件
 */
public class DownLoadManager {

	/**
	 * Downloads url into the external storage directory under the url's file name and returns the
	 * file. Runs on a worker thread; the dialog shows the size and the progress in MB.
	 */
	public static File getFileFromServer(String url, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		pd.setMax(conn.getContentLength() / 1024 / 1024);
		File file = new File(Environment.getExternalStorageDirectory(), url.substring(url.lastIndexOf('/') + 1));
		file.getParentFile().mkdirs();
		InputStream is = conn.getInputStream();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len, total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total / 1024 / 1024);
			}
		} finally {
			if (fos != null) {
				fos.close();
			}
			is.close();
			conn.disconnect();
		}
		return file;
	}
}
