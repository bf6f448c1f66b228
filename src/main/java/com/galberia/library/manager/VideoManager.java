/*
 * Starts the system video picker for an Activity and forwards the chosen video, with its duration
 * and dimensions, to a listener. init gives fileMp4 a new timestamped path in the cache upload
 * folder and marks the previous one for deletion at VM exit. getLocalVideo calls init before
 * launching the GET_VIDEO pick, while getCameraVideo only calls init. get_video_finish reads the
 * file and its numbers from the result Intent's extras and hands them to selVideoCallback.
 */
package com.galberia.library.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;

import com.galberia.library.abs.AbsApplication;
import com.galberia.library.util.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 调用系统视频的管理类
 */
public final class VideoManager {

	private WeakReference<Activity> activity;

	/**
	 * 本地视频
	 */
	public static final int GET_VIDEO = 50009;

	/**
	 * Replaced on each successful init and exposed through getJPGName.
	 */
	private volatile File fileMp4;

	/**
	 * 获取视频后得回调
	 */
	public static interface OnGetVideoListener {

		public void onGetVideo(File file, int playTime, int width, int height);
	}

	private OnGetVideoListener onGetVideoListener;

	public static VideoManager getInstance(Activity activity) {
		VideoManager _this = new VideoManager();
		_this.setMP4Name();
		_this.activity = new WeakReference<Activity>(activity);
		return _this;
	}

	/**
	 * 准备新的视频文件
	 */
	public void getCameraVideo() {
		// Launches nothing; it only refreshes fileMp4, which the caller reads through getJPGName.
		if (activity.get() != null) {
			init();
		}
	}

	/**
	 * 本地视频
	 */
	public void getLocalVideo() {
		if (activity.get() != null) {

			if (init()) {

				Intent albumIntent = new Intent(Intent.ACTION_PICK);
				albumIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						"video/*");
				activity.get().startActivityForResult(albumIntent, GET_VIDEO);
			}
		}
	}

	public void get_video_finish(Intent data) {
		if (onGetVideoListener != null) {
			if (data != null) {
				// Expects width, height, second and a Serializable File under "file". Missing ints
				// default to 0, and a missing file ends in the error toast.
				int width = data.getIntExtra("width", 0);
				int height = data.getIntExtra("height", 0);
				int second = data.getIntExtra("second", 0);
				File file = (File) data.getSerializableExtra("file");
				selVideoCallback(file, second, width, height);
			}
		}
	}

	private void selVideoCallback(File file, int second, int width, int height) {
		if (file != null && file.exists()) {
			if (onGetVideoListener != null) {
				// The width and height passed on are taken from the full-screen thumbnail when one
				// can be made, else from the intent extras.
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(),
						MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
				if (bitmap != null) {
					width = bitmap.getWidth();
					height = bitmap.getHeight();
				}
				Log.i("albert", Formatter.formatFileSize(AbsApplication.getInstance(),
						file.length()));
				Log.i("albert", second + ":" + width + ":"
						+ height);
				onGetVideoListener.onGetVideo(file, second, width,
						height);
			}
		} else {
			ToastUtil.showErrorToast("获取视频失败");
		}
	}

	public boolean init() {
		if (AbsApplication.hasSdCard()) {
			// Marks the old path before replacing it; without an SD card fileMp4 keeps its old
			// value.
			fileMp4.deleteOnExit();
			setMP4Name();
			return true;
		} else {
			ToastUtil.showErrorToast("请先插入sd卡");
			return false;
		}
	}

	/**
	 * 生成文件名，并创建好
	 */
	private void setMP4Name() {
		fileMp4 = new File(AbsApplication.getCachePath()
				+ "/upload/" + "upload_" + System.currentTimeMillis() + ".mp4");
		if (!fileMp4.getParentFile().exists()) {
			fileMp4.getParentFile().mkdirs();
		}
	}

	/**
	 * 返回文件名
	 * 
	 * @return
	 */
	public File getJPGName() {
		return fileMp4;
	}

	public void setOnGetVideoListener(OnGetVideoListener l) {
		onGetVideoListener = l;
	}

}
