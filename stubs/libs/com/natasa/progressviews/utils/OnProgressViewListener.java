/*
 * A small stand-in for the progressviews library's listener, written for this project.
 */
package com.natasa.progressviews.utils;

public interface OnProgressViewListener {

    /**
     * Called once the progress reaches 100.
     */
    void onFinish();

    /**
     * Called with every new progress value.
     */
    void onProgressUpdate(float progress);
}
