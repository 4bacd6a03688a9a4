/*
 * A small stand-in for Google Play services' ConnectionResult, written for this project.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    /**
     * The service is present and usable.
     */
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
