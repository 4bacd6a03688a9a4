package com.elbelix.radio.model;

/**
 * A prayer name paired with its time text, as used to build the prayer alarms.
 */
public class AppPrayerTiming {

    private final String prayerName;
    private final String prayerTime;

    public AppPrayerTiming(String prayerName, String prayerTime) {
        this.prayerName = prayerName;
        this.prayerTime = prayerTime;
    }

    public String getPrayerName() {
        return prayerName;
    }

    public String getPrayerTime() {
        return prayerTime;
    }
}
