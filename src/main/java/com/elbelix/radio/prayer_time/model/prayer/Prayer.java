package com.elbelix.radio.prayer_time.model.prayer;

/**
 * Plain holder for a prayer's display name and its time text.
 */
public class Prayer {

    private String prayerName;
    private String time;

    public String getPrayerName() {
        return prayerName;
    }

    public void setPrayerName(String prayerName) {
        this.prayerName = prayerName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
