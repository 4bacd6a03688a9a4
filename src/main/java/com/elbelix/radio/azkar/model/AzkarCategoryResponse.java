/*
 * Filled by Gson from the code and data keys and read only through its getters; a missing key
 * leaves code at 0 and data null.
 */
package com.elbelix.radio.azkar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope whose data holds the azkar categories.
 */
public class AzkarCategoryResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private List<Category> data;

    public int getCode() {
        return code;
    }

    public List<Category> getData() {
        return data;
    }
}
