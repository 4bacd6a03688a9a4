/*
 * Gson fills the eight string fields from their JSON keys, and none of them has a setter, so after
 * parsing only the player state changes: setMediaPlayerState moves it and resetData returns it to
 * IDEAL.
 */
package com.elbelix.radio.azkar.model;

import com.elbelix.radio.progarmarchive.model.State;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One zikr parsed from JSON, plus the local player state of its audio that the JSON keys do not
 * cover.
 */
public class Azkar {

    /**
     * A key missing from the JSON leaves its field null, so any of these text getters may return
     * null.
     */
    @SerializedName("azkar_start")
    @Expose
    private String azkarStart;
    @SerializedName("azkar_dua")
    @Expose
    private String azkarDua;
    @SerializedName("azkar_benifits_ar")
    @Expose
    private String azkarBenifitsAr;
    @SerializedName("azkar_benifits_en")
    @Expose
    private String azkarBenifitsEn;
    @SerializedName("azkar_benifits_details_ar")
    @Expose
    private String azkarBenifitsDetailsAr;
    @SerializedName("azkar_benifits_details_en")
    @Expose
    private String azkarBenifitsDetailsEn;
    /**
     * Kept as the text the JSON gives; a caller that needs a number must parse it.
     */
    @SerializedName("azkar_count")
    @Expose
    private String azkarCount;
    @SerializedName("azkar_audio")
    @Expose
    private String azkarAudio;

    /**
     * No JSON annotation; it starts at IDEAL.
     */
    private State mMediaPlayerState;

    /**
     * Gson uses this no-arg constructor, so parsed items also start in IDEAL.
     */
    public Azkar() {
        mMediaPlayerState = State.IDEAL;
    }

    public String getAzkarStart() {
        return azkarStart;
    }

    public String getAzkarDua() {
        return azkarDua;
    }

    public String getAzkarBenifitsAr() {
        return azkarBenifitsAr;
    }

    public String getAzkarBenifitsEn() {
        return azkarBenifitsEn;
    }

    public String getAzkarBenifitsDetailsAr() {
        return azkarBenifitsDetailsAr;
    }

    public String getAzkarBenifitsDetailsEn() {
        return azkarBenifitsDetailsEn;
    }

    public String getAzkarCount() {
        return azkarCount;
    }

    /**
     * Returned exactly as parsed; nothing here checks its form.
     */
    public String getAzkarAudio() {
        return azkarAudio;
    }

    public State getMediaPlayerState() {
        return mMediaPlayerState;
    }

    /**
     * Stores the given state with no check, so null is accepted too.
     */
    public void setMediaPlayerState(State currentState) {
        mMediaPlayerState = currentState;
    }

    /**
     * Only the player state goes back to IDEAL; the parsed text fields keep their values.
     */
    public void resetData() {
        mMediaPlayerState = State.IDEAL;
    }
}
