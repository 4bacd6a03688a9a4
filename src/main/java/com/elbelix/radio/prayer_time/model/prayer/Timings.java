/*
 * Holds seven time values as raw strings, one per named prayer or sun event. Each value has three
 * accessors. A setter stores the string as given. A plain getter runs it through
 * UtilNetworks.getFormattedPrayerTimeString on every call. A getter suffixed Real returns the
 * stored string unformatted.
 */
package com.elbelix.radio.prayer_time.model.prayer;

import com.elbelix.radio.utils.UtilNetworks;

public class Timings
{
private String Fajr;
private String Sunrise;
private String Dhuhr;
private String Asr;
private String Sunset;
private String Maghrib;
private String Isha;

/**
 * Formatting is redone on each call and not cached, so a change to the formatter changes every
 * formatted time at once.
 */
public String getFajr() {
                return UtilNetworks.getFormattedPrayerTimeString(Fajr);
        }

/**
 * Returns exactly what setFajr stored, including null if it was never set.
 */
public String getFajrReal() {
        return Fajr;
        }

/**
 * No validation or trimming happens here; the formatted getter receives this string unchanged.
 */
public void setFajr(String Fajr)
{
        this.Fajr = Fajr;
        }

public String getSunrise() {
                return UtilNetworks.getFormattedPrayerTimeString(Sunrise);
        }

public String getSunriseReal() {
        return Sunrise;
        }

public void setSunrise(String Sunrise)
{
        this.Sunrise = Sunrise;
        }

public String getDhuhr() {
                return UtilNetworks.getFormattedPrayerTimeString(Dhuhr);
        }

public String getDhuhrReal() {
        return Dhuhr;
        }

public void setDhuhr(String Dhuhr)
{
        this.Dhuhr = Dhuhr;
        }

public String getAsr() {
                return UtilNetworks.getFormattedPrayerTimeString(Asr);
        }

public String getAsrReal() {
        return Asr;
        }

public void setAsr(String Asr)
{
        this.Asr = Asr;
        }

public String getSunset() {
                return UtilNetworks.getFormattedPrayerTimeString(Sunset);
        }

public String getSunsetReal() {
        return Sunset;
        }

public void setSunset(String Sunset)
{
        this.Sunset = Sunset;
        }

public String getMaghrib() {
                return UtilNetworks.getFormattedPrayerTimeString(Maghrib);
        }

public String getMaghribReal() {
        return Maghrib;
        }

public void setMaghrib(String Maghrib)
{
        this.Maghrib = Maghrib;
        }

public String getIsha() {
                return UtilNetworks.getFormattedPrayerTimeString(Isha);
        }

public String getIshaReal() {
        return Isha;
        }

public void setIsha(String Isha)
{
        this.Isha = Isha;
        }
        }
