/*
 * Gson model of a pages response: an integer status code, a message, and the list of page entries
 * read from the JSON key "data", each exposed through a read-only getter.
 */
package com.elbelix.radio.pdfreader.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuranPagesResponse {

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("message")
    private String message;

    @SerializedName("data")
    List<QuranPage> quranPages;

    public List<QuranPage> getQuranPages() {
        return quranPages;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
