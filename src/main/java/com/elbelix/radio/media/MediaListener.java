package com.elbelix.radio.media;

/**
 * Playback events of MediaManager, delivered on the main thread. Times are in milliseconds.
 */
public interface MediaListener {

    /**
     * A new URL is being fetched and prepared.
     */
    void onMediaLoading();

    /**
     * Playback started, from the beginning or after a pause.
     */
    void onMediaStarted(int totalTime, int elapsedTime);

    void onMediaPaused();

    /**
     * Sent about once a second while playing.
     */
    void onNewProgress(int elapsedTime, int totalTime);

    /**
     * Playback stopped, ended or failed; nothing is loaded any more.
     */
    void onMediaStopped();
}
