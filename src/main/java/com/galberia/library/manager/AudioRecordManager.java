/*
 * Records from the microphone into one fixed AMR file under the cache path, reporting through
 * AudioRecordListener. The class is itself a Timer: recordStart schedules a task every 100 ms that
 * posts this Runnable to the main thread, where run reports amplitude and elapsed whole seconds.
 * recordFinish and cancel stop the recorder and that task. recordFinish then reports the file and
 * its duration, or a failure when the recording is too short. The recording flag makes repeated
 * start, finish or cancel calls do nothing.
 */
package com.galberia.library.manager;

import android.media.MediaRecorder;

import com.galberia.library.abs.AbsApplication;
import com.galberia.library.util.MainHandlerUtil;
import com.galberia.library.util.ToastUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public final class AudioRecordManager extends Timer implements Runnable {

	/**
	 * Static, so every instance shares one recorder.
	 */
	public static MediaRecorder mediaRecorder;
	/**
	 * Every recording overwrites this same path, because recordStart deletes the old file first.
	 */
	public File recordFile = new File(getOutputPath());
	public boolean recording = false;
	private long startTime;
	private int seconds;
	public AudioRecordListener recordHandlerListener;
	private TimerTask timerTask;

	public AudioRecordManager(AudioRecordListener recordHandlerListener) {
		this.recordHandlerListener = recordHandlerListener;
	}

	public void recordStart() {
		if (recording)
			return;
		recording = true;
		if (mediaRecorder == null) {
			try {
				mediaRecorder = new MediaRecorder();
			} catch (Exception e) {
				e.printStackTrace();
				if (recordHandlerListener != null) {
					recordHandlerListener.onFailed("出错啦~~");
				}
				return;
			}
		}
		startTime = System.currentTimeMillis();
		seconds = 0;
		// Without an existing file, the parent directories are created so the recorder can open
		// its output.
		if (recordFile.exists()) {
			recordFile.delete();
		} else {
			if (!recordFile.getParentFile().exists()) {
				recordFile.getParentFile().mkdirs();
			}
		}
		try {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(recordFile.getPath());
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			if (recordHandlerListener != null) {
				recordHandlerListener.onFailed("出错啦~~");
			}
			// After onFailed, cancel also stops and resets the recorder (stop errors are caught)
			// and fires onCancel.
			cancel();
			return;
		}
		// Cancelling the old task first keeps only one ticker running.
		if (timerTask != null) {
			timerTask.cancel();
		}
		// No delay and a 100 ms period. The timer thread only posts, so listener calls happen on
		// the main thread.
		schedule((timerTask = new TimerTask() {

			@Override
			public void run() {
				MainHandlerUtil.post(AudioRecordManager.this);
			}
		}), 0, 100);
		if (recordHandlerListener != null) {
			recordHandlerListener.onRecordStart();
		}
	}

	@Override
	public void run() {
		if (recordHandlerListener != null) {
			// getAmplitude is in 0 to 1, so this sends 0 to 10000; a raw 16384 gives about 0.5,
			// which becomes about 5000.
			recordHandlerListener.onAmplitudeChanged((int) (getAmplitude() * 10000));
			// Whole elapsed seconds, e.g. 2350 ms gives 2. onTimeChanged fires only when that
			// number changes.
			int process = (int) (System.currentTimeMillis() - startTime) / 1000;
			if (seconds != process) {
				seconds = process;
				recordHandlerListener.onTimeChanged(seconds);
			}
		}
	}

	@Override
	public void cancel() {
		if (recording && mediaRecorder != null) {
			recording = false;
			try {
				mediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaRecorder.reset();
			if (recordHandlerListener != null) {
				recordHandlerListener.onCancel();
			}
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * A failing stop is reported as onCancel, not onFailed.
	 */
	public void recordFinish() {
		if (recording && mediaRecorder != null) {
			recording = false;
			try {
				mediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
				mediaRecorder.reset();
				if (recordHandlerListener != null) {
					recordHandlerListener.onCancel();
				}
				if (timerTask != null) {
					timerTask.cancel();
					timerTask = null;
				}
				return;
			}
			mediaRecorder.reset();
			if (recordHandlerListener != null) {
				int time = (int) ((System.currentTimeMillis() - startTime) / 1000);
				// Whole seconds are truncated, so 1999 ms counts as 1 and fails, while 2000 ms
				// completes. getRecordFile may pass null if the file is missing.
				if (time <= 1) {
					recordHandlerListener.onFailed("录音时间太短");
				} else {
					recordHandlerListener.onRecordComplete(getRecordFile(), time);
				}
			}
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
		}
	}

	/**
	 * Divides by 32767 to map the peak to 0 to 1. Any exception, including a recorder that was
	 * never created, gives 0.
	 */
	public float getAmplitude() {
		float result = 0.0f;
		try {
			result = mediaRecorder.getMaxAmplitude() / 32767.0f;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public File getRecordFile() {
		if (recordFile.exists()) {
			return recordFile;
		}
		return null;
	}

	public String getRecordFilePath() {
		return recordFile.getPath();
	}

	/**
	 * Every callback but onRecordComplete is optional; the default onFailed shows its message as
	 * an error toast.
	 */
	public static abstract class AudioRecordListener {
		public void onRecordStart() {
		}

		public void onCancel() {
		}

		public void onAmplitudeChanged(int Amplitude) {
		}

		public void onTimeChanged(int seconds) {
		}

		public void onFailed(String msg) {
			ToastUtil.showErrorToast(msg);
		}

		public abstract void onRecordComplete(File file, int recordTime);

	}

	/**
	 * Called while fields are initialised, so the path is fixed when the manager is built.
	 */
	private String getOutputPath(){
		return AbsApplication.getCachePath() + "/record/temp_audio.amr";
	}
}
