/*
 * Gson maps one banner from JSON into these fields, reading each from its "banner_" key. A getter
 * returns null when its key was absent.
 */
package com.elbelix.radio.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName("banner_name")
    @Expose
    private String bannerName;
    @SerializedName("banner_link")
    @Expose
    private String bannerLink;
    @SerializedName("banner_image")
    @Expose
    private String bannerImage;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public String getBannerName() {
        return bannerName;
    }
}
