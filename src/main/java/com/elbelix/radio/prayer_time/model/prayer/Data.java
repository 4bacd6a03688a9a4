/*
 * Gson model of a prayer timings response's data object: the day's timings and its date, each null
 * when its key is missing from the JSON.
 */
package com.elbelix.radio.prayer_time.model.prayer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The data part of a prayer timings response.
 */
public class Data {

    @SerializedName("timings")
    @Expose
    private Timings timings;
    @SerializedName("date")
    @Expose
    private Date date;

    public Timings getTimings() {
        return timings;
    }

    public Date getDate() {
        return date;
    }
}
