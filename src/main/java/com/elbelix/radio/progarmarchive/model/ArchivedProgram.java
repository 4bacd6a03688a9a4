/*
 * Holds one archived broadcast episode as read from JSON, plus playback progress kept only on the
 * client. Gson fills the seven annotated string fields from the listed JSON keys. The elapsed
 * time, total time and player state carry no annotations, and callers set them as playback moves
 * on. A player can mark an item with setMediaPlayerState and setElapsedTime, then call resetData
 * to return it to the idle state.
 */
package com.elbelix.radio.progarmarchive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArchivedProgram {


    @SerializedName("audioboom_id")
    @Expose
    private String audioboomId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("mp3")
    @Expose
    private String mp3Url;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("wave_img")
    @Expose
    private String waveImg;
    @SerializedName("program_archive_id")
    @Expose
    private String programArchiveId;

    /**
     * Playback progress fields; both start at 0, and resetData puts them back to 0.
     */
    private int mElapsedTime;
    private int mTotaltime;
    private State mMediaPlayerState;

    /**
     * Gson calls an available no-argument constructor when deserializing, so episodes parsed from
     * JSON also start in IDEAL rather than with a null state.
     */
    public ArchivedProgram() {
        mMediaPlayerState = State.IDEAL;
    }

    public String getAudioBoomId() {
        return audioboomId;
    }

    public void setAudioBoomId(String audioboomId) {
        this.audioboomId = audioboomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3) {
        this.mp3Url = mp3;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getWaveImg() {
        return waveImg;
    }

    public void setWaveImg(String waveImg) {
        this.waveImg = waveImg;
    }

    public String getProgramArchiveId() {
        return programArchiveId;
    }

    public void setProgramArchiveId(String programArchiveId) {
        this.programArchiveId = programArchiveId;
    }

    public int getElapsedTime() {
        return mElapsedTime;
    }

    public void setElapsedTime(int mElapsedTime) {
        this.mElapsedTime = mElapsedTime;
    }

    public int getTotaltime() {
        return mTotaltime;
    }

    public void setTotaltime(int mTotaltime) {
        this.mTotaltime = mTotaltime;
    }

    public State getMediaPlayerState() {
        return mMediaPlayerState;
    }

    public void setMediaPlayerState(State currentState) {
        mMediaPlayerState = currentState;
    }

    /**
     * Clears only the playback fields, restoring the state the constructor set; the JSON-derived
     * fields are left as they were.
     */
    public void resetData() {
        mMediaPlayerState = State.IDEAL;
        mElapsedTime = 0;
        mTotaltime = 0;

    }
}
