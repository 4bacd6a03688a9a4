/*
 * Gson model of one page entry, whose name and page values are both read as JSON strings.
 */
package com.elbelix.radio.pdfreader.model;

import com.google.gson.annotations.SerializedName;

public class QuranPage {

    @SerializedName("name")
    String name;
    @SerializedName("page")
    String page;

    public String getName() {
        return name;
    }

    public String getPage() {
        return page;
    }
}
