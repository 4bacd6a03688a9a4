/*
 * A small stand-in for Google Maps' OnMapReadyCallback, written for this project.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    /**
     * Called on the main thread with the map once it can be used.
     */
    void onMapReady(GoogleMap googleMap);
}
