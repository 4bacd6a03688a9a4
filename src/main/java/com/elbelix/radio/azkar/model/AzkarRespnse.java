/*
 * Filled by Gson from the code, message and data keys and read only through its getters; a missing
 * key leaves code at 0 and message and data null.
 */
package com.elbelix.radio.azkar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope whose data holds one page of azkar.
 */
public class AzkarRespnse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Azkar> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Azkar> getData() {
        return data;
    }
}
