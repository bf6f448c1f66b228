/*
 * Downloads files over HTTP with per-URL deduplication, resumable progress and observer callbacks
 * on the main thread. download registers the URL in downloadingUrls. A main-thread caller gets
 * null while the transfer runs on the download pool; a background caller runs it inline, or blocks
 * until the owning thread finishes if the URL is already in flight. tryDownload retries
 * downloadFromNet, which writes into a temp file, saves partial progress through
 * DownloadInfoDbHelper for Range-based resumes, and renames the temp file to the target on
 * success. endDownload then removes the URL and wakes any waiters.
 */
package com.galberia.library.manager;

import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.galberia.library.dbhelper.DownloadInfoDbHelper;
import com.galberia.library.model.DownloadInfo;
import com.galberia.library.util.FileUtil;
import com.galberia.library.util.MainHandlerUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 文件下载管理
 *
 */
public final class FileDownLoadManager {

	/**
	 * The tail fetched first for large media files is 524,288 bytes.
	 */
	private static final int END_NUM = 1024 * 512;
	/**
	 * This shared placeholder marks a URL as in flight when nobody observes it. Callbacks, waiting
	 * and cancellation all skip it, and getObservers swaps it for a real set when an observer or
	 * waiter appears.
	 */
	private static final DownloadObserverSet tempSet = new DownloadObserverSet();

	private static final Map<String, DownloadObserverSet> downloadingUrls = new ConcurrentHashMap<String, DownloadObserverSet>();

	public static File download(String url) { // 默认缓存
		return download(url, true, null);
	}

	public static File download(String url, boolean isCache) { 
		return download(url, isCache, null);
	}

	public static File download(String url, DownloadObserver observer) { // 默认缓存
		return download(url, true, observer);
	}

	public static File download(String url, String filePath) { 
		return download(url, filePath, null);
	}

	public static File download(String url, boolean isCache, DownloadObserver observer) { 
		return download(url, FileUtil.urlToFilename(url,isCache),  observer);
	}

	public static File download(final String url,final String filePath, final DownloadObserver observer) {
		DownloadObserverSet set = null;
		boolean isDownloading;
		synchronized (FileDownLoadManager.class) {
			isDownloading = downloadingUrls.containsKey(url);
			if (isDownloading) {
				// Only a background caller, which will wait, or a new observer needs a real set; a
				// main-thread caller without an observer returns null below and leaves set unused.
				if (observer != null || Looper.myLooper() != Looper.getMainLooper()) {
					set = getObservers(url);
				}
				if (observer != null) {
					set.add(observer);
				}
			} else if (observer != null) {
				getObservers(url).add(observer);
			} else {
				downloadingUrls.put(url, tempSet);
			}
		}
		if (isDownloading) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				synchronized (set) {
					try {
						while (!set.isDone) {
							set.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return set.file;
			}
			return null;
		} else {
			// Network work stays off the main thread: the pooled task does the download, and the
			// caller learns the result only through observers.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				ThreadPoolManager.downloadExecute(new Runnable() {

					@Override
					public void run() {
						Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
						File file = tryDownload(url, filePath);
						endDownload(url, file);
					}
				});
				return null;
			} else {

				File file = tryDownload(url, filePath);
				endDownload(url, file);
				return file;
			}
		}
	}

	private static synchronized final DownloadObserverSet getObservers(String url) {
		DownloadObserverSet set = downloadingUrls.get(url);
		if (set == null || set == tempSet) {
			set = new DownloadObserverSet();
			downloadingUrls.put(url, set);
		}
		return set;
	}

	private static void endDownload(String url, File file) {
		DownloadObserverSet set;
		synchronized (FileDownLoadManager.class) {
			// Removing the entry under the class lock keeps download from attaching to a set that
			// is about to be dropped; set.file stays null when the download failed.
			set = downloadingUrls.remove(url);
		}
		if (set != null && set != tempSet) {
			synchronized (set) {
				set.file = file;
				set.isDone = true;
				set.notifyAll();
			}
		}
	}

	public static boolean isDownloading(String url) {
		return downloadingUrls.containsKey(url);
	}

	private static File tryDownload(final String url, String filePath) {
		File file = null;
		// There are up to five attempts, and each later one can resume from progress saved by the
		// previous failure.
		for (int i = 0; file == null && i < 5; i++) {
			file = downloadFromNet(url, filePath);
		}
		if (file == null || !file.exists()) {
			onDownloadFail(url);
			return null;
		}
		return file;
	}

	private static File downloadFromNet(final String url, String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			return file;
		}
		InputStream is = null;
		RandomAccessFile fs = null;
		HttpURLConnection conn = null;
		File tempFile = new File(FileUtil.getTempUrl(filePath));
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (!tempFile.getParentFile().exists()) {
			tempFile.getParentFile().mkdirs();
		}
		DownloadInfo info = null;
		try {
			String newUrl = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");
			newUrl = newUrl.replaceAll("%3A", ":");
			newUrl = newUrl.replaceAll("%2F", "/");
			newUrl = newUrl.replaceAll("%3F", "?");
			newUrl = newUrl.replaceAll("%3D", "=");
			newUrl = newUrl.replaceAll("%26", "&");
			newUrl = newUrl.replaceAll("%25", "%");
			URL myUrl = new URL(newUrl);
			conn = getConnection(myUrl, 0, 0);
			if (conn.getResponseCode() == 200) {
				byte[] buffer = new byte[1024];
				int totalSize = conn.getContentLength();
				onDownloadStart(url, totalSize);
				// 读取上次未完成的下载记录
				DownloadInfoDbHelper dao = new DownloadInfoDbHelper();
				DownloadInfo oldInfo = dao.queryOne(url);
				if (oldInfo != null) {
					// A saved record is used only while its temp file still exists; otherwise the
					// stale record is deleted and the download starts again at byte 0.
					if (tempFile.exists()) {
						info = oldInfo;
						info.start = info.read;
					} else {
						dao.delete(oldInfo);
					}
				}
				dao.close();
				if (info == null) {
					info = new DownloadInfo(url);
				}
				fs = new RandomAccessFile(tempFile, "rw");
				if (totalSize > 0) {
					// Presizing the temp file lets the tail segment be written at its final offset
					// before the head bytes arrive.
					fs.setLength(totalSize);
				}
				// For large media files the last 512 KB is fetched first, unless a saved record
				// shows it complete, and then the head is requested up to just before it. For
				// example, with totalSize 2,000,000 the tail is "bytes=1475712-" and the head is
				// "bytes=0-1475711".
				if (totalSize > END_NUM && info.end < END_NUM
						&& (filePath.endsWith(".mp3") || filePath.endsWith(".mp4") || filePath.endsWith("m4a"))) {
					// 接着下后面
					conn.disconnect();
					conn = getConnection(myUrl, totalSize - END_NUM, 0);
					fs.seek(totalSize - END_NUM);
					info.end = 0;
					is = conn.getInputStream();
					boolean isSuccess = download(url, conn, is, fs, file, buffer, totalSize, info, true);
					if (!isSuccess) {
						// On cancel the target file, which does not exist yet, is returned; this
						// stops tryDownload's retries and leads it to report failure.
						return file;
					}
					is.close();
					conn.disconnect();
					conn = getConnection(myUrl, info.start, totalSize - END_NUM - 1);
				} else if (info.start > 0) {
					conn.disconnect();
					// 接着下前面
					if (info.end == END_NUM) {
						// The tail is already saved, so the resumed head request stops where the
						// tail begins; otherwise it reads to the end.
						conn = getConnection(myUrl, info.start, totalSize - END_NUM - 1);
					} else {
						conn = getConnection(myUrl, info.start, 0);
					}
				}
				fs.seek(info.start);
				if (info.read > 0) {
					info.newPercent = (float) (info.read) / totalSize * 100;
					info.percent = (int) (info.newPercent);
				}
				if (info.percent > 0) {
					onDownloadInProgress(url, info.percent);
				}
				is = conn.getInputStream();
				boolean isSuccess = download(url, conn, is, fs, file, buffer, totalSize, info, false);
				if (!isSuccess) {
					return file;
				}
				fs.close();
				is.close();
				conn.disconnect();
				// Progress counts only head bytes, so when the tail was fetched separately it
				// never reaches 100 on its own; it is forced to 100 here.
				if (info.end > 0) { // 前后都下载完成了
					info.percent = 100;
					info.newPercent = 100;
					onDownloadInProgress(url, info.percent);
				}
				if (oldInfo != null) {
					dao = new DownloadInfoDbHelper();
					dao.delete(oldInfo);
					dao.close();
				}
				FileUtil.renameTo(tempFile, file);
				onDownloadFinish(url, file);
				return file;
			}
			return null;
		} catch (Exception e) {
			Log.i("albert", "下载失败：" + e.getMessage());
			e.printStackTrace();
			if (info != null) {
				// Progress is kept only when bytes were written, so the next attempt can resume
				// from info.read.
				if (info.read > 0) {
					DownloadInfoDbHelper dao = new DownloadInfoDbHelper();
					dao.saveOrUpdate(info, false);
					dao.close();
				}
			}

		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	private static boolean download(String url, HttpURLConnection conn, InputStream is, RandomAccessFile fs, File file, byte[] buffer, int totalSize,
			DownloadInfo info, boolean isEnd) throws IOException {
		int len;
		while ((len = is.read(buffer)) != -1) {
			// Cancellation is checked once per chunk of up to 1 KB, and progress is saved so a
			// later download of the same URL resumes.
			if (isCanceled(url)) {// 下载取消
				Log.i("albert", "cancel:" + info.read + ":" + totalSize);
				fs.close();
				is.close();
				conn.disconnect();
				DownloadInfoDbHelper dao = new DownloadInfoDbHelper();
				dao.saveOrUpdate(info, false);
				dao.close();
				return false;
			}
			fs.write(buffer, 0, len);
			if (totalSize > 0) {
				// Tail bytes go to info.end and do not change the percent; head bytes advance
				// info.read.
				if (isEnd) {
					info.end += len;
				} else {
					info.read += len;
					info.newPercent = (float) info.read / totalSize * 100;
					if (info.newPercent > 100) {
						info.newPercent = 100;
					}
					// Observers hear only whole-percent steps. For example, totalSize 1000 and
					// read 15 give newPercent 1.5 against percent 0, so percent becomes 1 and is
					// reported.
					if (info.newPercent - info.percent >= 1) {
						info.percent = (int) (info.newPercent);
						onDownloadInProgress(url, info.percent);
					}
				}
			}
		}
		return true;
	}

	private static HttpURLConnection getConnection(URL myUrl, long start, long end) throws IOException {
		HttpURLConnection conn = null;
		conn = (HttpURLConnection) myUrl.openConnection();
		conn.setConnectTimeout(15 * 1000);
		conn.setReadTimeout(60 * 1000);
		// Asking for identity encoding keeps Content-Length equal to the number of bytes written
		// to disk.
		conn.setRequestProperty("Accept-Encoding", "identity");
		// A start and end of zero mean no Range header. A zero end gives an open range, so start
		// 100 yields "bytes=100-".
		if (start != 0 || end != 0) {
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append("bytes=");
			sBuilder.append(start);
			sBuilder.append("-");
			if (end != 0) {
				sBuilder.append(end);
			}
			conn.setRequestProperty("RANGE", sBuilder.toString());
		}
		return conn;
	}

	private static void onDownloadFinish(final String url, final File file) {
		final DownloadObserverSet set = downloadingUrls.get(url);
		if (set != null && set != tempSet) {
			set.file = file;
			synchronized (set) {
				set.isDone = true;
				set.notifyAll();
			}
			// Callbacks are posted to the main thread through MainHandlerUtil and reach every
			// observer in the set when the post runs.
			MainHandlerUtil.post(new Runnable() {
				@Override
				public void run() {
					for (DownloadObserver observer : set) {
						observer.onDownloadFinish(url, file);
					}
				}
			});
		}
	}

	private static void onDownloadStart(final String url, final int totalBytes) {
		final DownloadObserverSet set = downloadingUrls.get(url);
		if (set != null && set != tempSet) {
			MainHandlerUtil.post(new Runnable() {
				@Override
				public void run() {
					for (DownloadObserver observer : set) {
						observer.onDownloadStart(url, totalBytes);
					}
				}
			});
		}
	}

	private static void onDownloadInProgress(final String url, final int percentDone) {
		final DownloadObserverSet set = downloadingUrls.get(url);
		if (set != null && set != tempSet) {
			MainHandlerUtil.post(new Runnable() {
				@Override
				public void run() {
					for (DownloadObserver observer : set) {
						observer.onDownloadInProgress(url, percentDone);
					}
				}
			});
		}
	}

	/**
	 * Marks the set done with file still null, so waiting callers return null, and then posts
	 * failure callbacks.
	 */
	private static void onDownloadFail(final String url) {
		final DownloadObserverSet set = downloadingUrls.get(url);
		if (set != null && set != tempSet) {
			synchronized (set) {
				set.isDone = true;
				set.notifyAll();
			}
			MainHandlerUtil.post(new Runnable() {
				@Override
				public void run() {
					for (DownloadObserver observer : set) {
						observer.onDownloadFail(url, "下载失败");
					}
				}
			});
		}
	}

	private static boolean isCanceled(String url) {
		DownloadObserverSet set = downloadingUrls.get(url);
		if (set != null && set != tempSet) {
			return set.isCanceled;
		}
		return false;
	}

	/**
	 * Sets a flag that the download loop checks per chunk. URLs downloading without observers hold
	 * tempSet and cannot be stopped this way.
	 */
	public static void stopDownload(String url) {
		DownloadObserverSet set = downloadingUrls.get(url);
		if (set != null && set != tempSet) {
			set.isCanceled = true;
		}
	}

	/**
	 * Copy-on-write storage lets main-thread callback loops iterate while other threads add
	 * observers. The extra fields carry the result, the cancel flag and the completion state
	 * between threads, and waiting and notifying use the set's monitor.
	 */
	private static final class DownloadObserverSet extends CopyOnWriteArraySet<DownloadObserver> {
		public File file;
		public boolean isCanceled;
		public boolean isDone;
	}

	public static abstract class DownloadObserver {
		public Object object;

		public DownloadObserver() {
		}

		public DownloadObserver(Object object) {
			this.object = object;
		}

		/**
		 * Only finish must be implemented; start, progress and failure default to no-ops, and
		 * every callback runs on the main thread.
		 */
		public abstract void onDownloadFinish(String url, File file);

		public void onDownloadStart(String url, int totalBytes) {

		}

		public void onDownloadInProgress(String url, int percentDone) {

		}

		public void onDownloadFail(String url, String errorMessage) {

		}

	}
}
