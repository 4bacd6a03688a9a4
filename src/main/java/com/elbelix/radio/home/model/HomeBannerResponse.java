package com.elbelix.radio.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope whose data holds the home screen banners.
 */
public class HomeBannerResponse {

    @SerializedName("data")
    @Expose
    private List<Banner> data;

    public List<Banner> getData() {
        return data;
    }
}
