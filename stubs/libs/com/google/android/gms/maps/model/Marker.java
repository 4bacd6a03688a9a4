/*
 * A small stand-in for Google Maps' Marker, written for this project: a marker on the map stand-in,
 * which redraws when the marker changes.
 */
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {

    private final Consumer<Marker> onChange;
    private LatLng position;
    private final String title;
    private String snippet;
    private final BitmapDescriptor icon;
    private boolean infoWindowShown;

    /**
     * Made by the map, which is told of every change through onChange.
     */
    public Marker(MarkerOptions options, Consumer<Marker> onChange) {
        this.onChange = onChange;
        position = options.getPosition();
        title = options.getTitle();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.accept(this);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * The second line of the info window, under the title.
     */
    public void setSnippet(String snippet) {
        this.snippet = snippet;
        onChange.accept(this);
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Opens this marker's info window (title and snippet); the map closes any other one.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
        onChange.accept(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        onChange.accept(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
