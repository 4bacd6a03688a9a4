/*
 * A small stand-in for Google Maps' CameraUpdate, written for this project: a camera move that
 * frames a LatLngBounds with some padding, worked out against the map's size when applied.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * Centres the map on the bounds, with the largest zoom at which the bounds fit inside the
     * map less padding pixels on every side.
     */
    void applyTo(GoogleMap map, int width, int height) {
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double pixelsPerDegree = Math.min(Math.max(width - 2 * padding, 1) / lngSpan,
                Math.max(height - 2 * padding, 1) / latSpan);
        float zoom = (float) Math.min(GoogleMap.MAX_ZOOM, GoogleMap.zoomFor(pixelsPerDegree));
        map.setCamera(bounds.getCenter(), zoom);
    }
}
