/*
 * Six string prayer identifiers that the alarm and notification switches match against.
 */
package com.elbelix.radio.prayer_time.prayer_alarm;

public interface PrayerTypes {
    String FAJR = "FAJR",
            SUNRISE = "SUNRISE",
            DHUHR = "DHUHR",
            ASR = "ASR",
            MAGHRIB = "MAGHRIB",
            ISHA = "ISHA";
}
