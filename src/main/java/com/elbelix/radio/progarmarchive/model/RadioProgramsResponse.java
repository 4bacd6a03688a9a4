/*
 * Gson model of one programs page. ProgramArchiveActivity treats code 200 as success, appends
 * getData and ends paging when it holds fewer than PAGE_SIZE programs.
 */
package com.elbelix.radio.progarmarchive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope whose data holds one page of radio programs.
 */
public class RadioProgramsResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<RadioProgram> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<RadioProgram> getData() {
        return data;
    }
}
