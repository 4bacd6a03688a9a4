/*
 * A small stand-in for the progressviews library's start point setting, written for this project.
 */
package com.natasa.progressviews.utils;

/**
 * Where the progress arc starts, as a canvas angle.
 */
public enum ProgressStartPoint {
    /**
     * Twelve o'clock.
     */
    DEFAULT(-90);

    private final float degrees;

    ProgressStartPoint(float degrees) {
        this.degrees = degrees;
    }

    public float getDegrees() {
        return degrees;
    }
}
