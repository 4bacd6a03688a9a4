package com.elbelix.radio.near_mosque.GooglePlaceApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Google Places nearby search response. A status text with no Status constant parses as null.
 */
public class GooglePlaces {

    @SerializedName("status")
    @Expose
    private Status status;
    @SerializedName("results")
    @Expose
    private List<Result> results;

    public Status getStatus() {
        return status;
    }

    public List<Result> getResults() {
        return results;
    }
}
