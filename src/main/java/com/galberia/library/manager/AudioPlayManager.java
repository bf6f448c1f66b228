/*
 * Plays one audio source at a time through a single reused MediaPlayer. playingAudio holds the
 * source string the caller passed while it plays. When external storage is present, only a local
 * copy is played; a missing copy starts a download and nothing plays. playOrStop toggles: the same
 * source stops playback, a different one replaces it. Completion goes through stop, which fires
 * onPlayComplete.
 */
package com.galberia.library.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.galberia.library.abs.AbsApplication;
import com.galberia.library.util.FileUtil;
import com.galberia.library.util.ToastUtil;

import java.io.File;

/**
 * 语音播放的管理器
 */
public final class AudioPlayManager implements MediaPlayer.OnCompletionListener {

    /**
     * Created on the first play and reused. After each stop or failure it is reset to idle so that
     * setDataSource can be called again.
     */
    private MediaPlayer mediaPlayer;
    public volatile String playingAudio;
    private AudioPlayListener audioPlayListener;

    /**
     * stop runs before the new listener is assigned, so the previous listener gets onPlayComplete
     * for the audio being replaced.
     */
    public void playOrStop(final String audio, AudioPlayListener audioPlayListener) {
        if (playingAudio != null) {
            if (playingAudio.equals(audio)) {
                stop();
                return;
            } else {
                stop();
            }
        }
        this.audioPlayListener = audioPlayListener;
        play(audio);
    }

    /**
     * Keeps whatever listener was last set.
     */
    public void playOrStop(final String audio) {
        if (playingAudio != null) {
            if (playingAudio.equals(audio)) {
                stop();
                return;
            } else {
                stop();
            }
        }
        play(audio);
    }

    public void play(final String audio, AudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
        play(audio);
    }

    public void play(final String audio) {
        // Without storage, the caller's string is handed to the player as is.
        String newUrl = audio;
        if (AbsApplication.hasSdCard()) {
            String fileName = getFileFullName(audio);
            File file = new File(fileName);
            // A missing file only starts a download and shows a toast: no playing state is set and
            // the listener is not told.
            if (!file.exists()) {
                FileDownLoadManager.download(audio);
                ToastUtil.showErrorToast("音频文件下载中，请稍候");
                return;
            } else {
                newUrl = fileName;
            }
        }
        // The caller's original string is stored, not the local path, so playOrStop compares
        // against what callers pass.
        playingAudio = audio;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
        }
        try {
            mediaPlayer.setDataSource(newUrl);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (audioPlayListener != null) {
                audioPlayListener.onFailed("出错啦~~");
            }
            playingAudio = null;
            mediaPlayer.stop();
            mediaPlayer.reset();
            return;
        }
        if (audioPlayListener != null) {
            audioPlayListener.onPlayStart();
        }
    }

    private static String getFileFullName(String audioUrl) {
        if (audioUrl == null) {
            return null;
        }
        // Any source starting with "http", including "https", is mapped to a local file name;
        // anything else is treated as a path already.
        if (audioUrl.startsWith("http")) {
            return FileUtil.urlToFilename(audioUrl);
        }
        return audioUrl;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    /**
     * Acts only while something plays, so repeated calls notify the listener once.
     */
    public void stop() {
        if (playingAudio != null) {
            playingAudio = null;
            mediaPlayer.stop();
            mediaPlayer.reset();
            if (audioPlayListener != null) {
                audioPlayListener.onPlayComplete();
            }
        }
    }

    public interface AudioPlayListener {
        void onPlayStart();

        void onPlayComplete();

        void onFailed(String msg);
    }

}
