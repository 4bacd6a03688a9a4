/*
 * Gson model of a latitude and longitude pair with read-only getters; a key missing from the JSON
 * leaves its field at 0.
 */
package com.elbelix.radio.near_mosque.GooglePlaceApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A latitude and longitude in degrees.
 */
public class Location {

    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lng")
    @Expose
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
