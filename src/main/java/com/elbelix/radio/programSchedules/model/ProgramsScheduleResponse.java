/*
 * Gson model of a schedule response: a status code and the ScheduleData. A missing code parses as
 * 0 and missing data as null.
 */
package com.elbelix.radio.programSchedules.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope whose data holds the week's schedule.
 */
public class ProgramsScheduleResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private ScheduleData data;

    public int getCode() {
        return code;
    }

    public ScheduleData getData() {
        return data;
    }
}
