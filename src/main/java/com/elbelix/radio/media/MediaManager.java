package com.elbelix.radio.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays one audio URL at a time with a MediaPlayer and reports to every registered MediaListener.
 * Calls are made on the main thread, and the events arrive there too.
 */
public class MediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static final int PROGRESS_INTERVAL_MS = 1000;

    private final List<MediaListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private String mCurrentUrl;
    private boolean mPrepared;

    /**
     * Reports the position while playing and posts itself again a second later.
     */
    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                int elapsed = mMediaPlayer.getCurrentPosition();
                int total = mMediaPlayer.getDuration();
                for (MediaListener listener : new ArrayList<>(mListeners)) {
                    listener.onNewProgress(elapsed, total);
                }
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    /**
     * A listener stays registered until it is unregistered; adding the same one twice has no
     * effect.
     */
    public void registerListener(MediaListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(MediaListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Drops whatever was loaded, without a stopped event, and starts loading url. The listeners
     * get onMediaLoading now and onMediaStarted once the audio is prepared.
     */
    public void play(String url) {
        releasePlayer();
        mCurrentUrl = url;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        for (MediaListener listener : new ArrayList<>(mListeners)) {
            listener.onMediaLoading();
        }
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            stop();
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mHandler.removeCallbacks(mProgressTick);
            for (MediaListener listener : new ArrayList<>(mListeners)) {
                listener.onMediaPaused();
            }
        }
    }

    /**
     * Continues the loaded audio when url is the one loaded; any other url is played from the
     * start.
     */
    public void resume(String url) {
        if (mMediaPlayer != null && mPrepared && url != null && url.equals(mCurrentUrl)) {
            startPlayback();
        } else {
            play(url);
        }
    }

    /**
     * Releases the player and reports stopped. Does nothing when nothing is loaded.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            releasePlayer();
            notifyStopped();
        }
    }

    public void seekTo(int positionMs) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo(positionMs);
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mPrepared = true;
        startPlayback();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stop();
    }

    /**
     * A failed load or playback ends like a stop. Returning true keeps onCompletion from also
     * being called.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        stop();
        return true;
    }

    private void startPlayback() {
        mMediaPlayer.start();
        int total = mMediaPlayer.getDuration();
        int elapsed = mMediaPlayer.getCurrentPosition();
        for (MediaListener listener : new ArrayList<>(mListeners)) {
            listener.onMediaStarted(total, elapsed);
        }
        mHandler.removeCallbacks(mProgressTick);
        mHandler.postDelayed(mProgressTick, PROGRESS_INTERVAL_MS);
    }

    private void notifyStopped() {
        for (MediaListener listener : new ArrayList<>(mListeners)) {
            listener.onMediaStopped();
        }
    }

    private void releasePlayer() {
        mHandler.removeCallbacks(mProgressTick);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mCurrentUrl = null;
    }
}
