/*
 * Lists six daily prayer slots, sunrise included.
 */
package com.elbelix.radio.utils;

public enum PrayerType {
    FAJR, SUNRISE, DHUHR, ASR, MAGHRIB, ISHAA
}
