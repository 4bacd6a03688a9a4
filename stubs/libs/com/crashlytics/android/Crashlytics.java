/*
 * A small stand-in for the Crashlytics crash reporting service, written for this project: there is
 * no reporting backend here, so caught exceptions go to the device log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    /**
     * Records a caught, non-fatal exception.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
