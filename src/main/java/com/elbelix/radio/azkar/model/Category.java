package com.elbelix.radio.azkar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One azkar category with its Arabic and English names. The id is sent back as the category of an
 * azkar request.
 */
public class Category {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("azkar_category_ar")
    @Expose
    private String azkarCategoryAr;
    @SerializedName("azkar_category_en")
    @Expose
    private String azkarCategoryEn;

    public String getId() {
        return id;
    }

    public String getAzkarCategoryAr() {
        return azkarCategoryAr;
    }

    public String getAzkarCategoryEn() {
        return azkarCategoryEn;
    }
}
