/*
 * Gson model of one page of a program's episodes: code, message and the ArchivedProgram list.
 * Fields missing from the JSON stay 0 or null, so getData can return null.
 */
package com.elbelix.radio.progarmarchive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope whose data holds one page of a program's archived episodes.
 */
public class ProgramArchiveResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<ArchivedProgram> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ArchivedProgram> getData() {
        return data;
    }
}
