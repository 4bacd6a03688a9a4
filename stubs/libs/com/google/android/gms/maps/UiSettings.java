/*
 * A small stand-in for Google Maps' UiSettings, written for this project: the map's controls.
 */
package com.google.android.gms.maps;

public class UiSettings {

    private final GoogleMap map;
    /**
     * The compass shows only while the map is rotated, and this map never rotates, so it is never
     * drawn.
     */
    private boolean compassEnabled = true;
    /**
     * The toolbar offers to open a tapped marker in another maps app; this map has none to offer,
     * so it is never drawn.
     */
    private boolean mapToolbarEnabled = true;
    private boolean zoomControlsEnabled;
    private boolean myLocationButtonEnabled = true;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    /**
     * Shows or hides the + and - buttons at the bottom right.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        map.redraw();
    }

    /**
     * Shows or hides the button at the top right that centres the map on the device's location;
     * it appears only while the my-location layer is on.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        map.redraw();
    }

    boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
