/*
 * Each getter and setter opens the same named file through prefs(context) and reads or writes one
 * key, so callers pass a Context on every call and the singleton keeps no state of its own. Writes
 * use apply, so the next read sees the new value at once while the disk write happens in the
 * background. Absent keys fall back to null for the strings and 0 for the update time.
 */
package com.elbelix.radio.common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.os.ConfigurationCompat;

import com.elbelix.radio.prayer_time.model.prayer.PrayerTimingsResponse;
import com.google.gson.Gson;

/**
 * App settings kept in one private preferences file: the stream link, the stored prayer timings
 * and their date, the per-prayer azan sound flags and the prayer reminder switch. The flags are off
 * until the user turns them on.
 */
public class AppPreferences {

    /**
     * Changing this name opens a new, empty file, so every saved value would read as its default.
     */
    private static final String PREFS_NAME = "com.elbelix.radio.app_prefs";

    private static final String KEY_RADIO_LINK = "radio_link";
    private static final String KEY_PRAYER_TIMINGS = "prayer_timings";
    private static final String KEY_PRAYER_DATE = "prayer_date";
    private static final String KEY_SOUND_FAJR = "sound_fajr";
    private static final String KEY_SOUND_SUNRISE = "sound_sunrise";
    private static final String KEY_SOUND_DHUHR = "sound_dhuhr";
    private static final String KEY_SOUND_ASR = "sound_asr";
    private static final String KEY_SOUND_MAGHRIB = "sound_maghrib";
    private static final String KEY_SOUND_ISHA = "sound_isha";
    private static final String KEY_REMINDER_STATUS = "reminder_status";
    private static final String KEY_LAST_TIMING_UPDATE = "last_timing_update";

    /**
     * Created eagerly and holds no fields, so every caller shares only the preferences file
     * itself.
     */
    private static final AppPreferences INSTANCE = new AppPreferences();

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The language of the device's first locale, for example "en" or "ar".
     */
    public String getLocaleLanguage(Context context) {
        // Takes index 0, the first locale in the user's preference list, and returns only its
        // language code, with no region.
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0).getLanguage();
    }

    public String getRadioLink(Context context) {
        // A null result means no link was ever saved; the splash screen uses this to decide
        // whether it may open the home offline.
        return prefs(context).getString(KEY_RADIO_LINK, null);
    }

    public void saveRadioLink(Context context, String link) {
        prefs(context).edit().putString(KEY_RADIO_LINK, link).apply();
    }

    /**
     * Parses the JSON saved by savePrayerTimings; null when nothing was saved.
     */
    public PrayerTimingsResponse getPrayerTimings(Context context) {
        String json = prefs(context).getString(KEY_PRAYER_TIMINGS, null);
        if (json == null) {
            return null;
        }
        // A new Gson parses the stored text on every call, so each call returns a fresh object;
        // text that is not valid JSON for this class makes Gson throw a JsonSyntaxException.
        return new Gson().fromJson(json, PrayerTimingsResponse.class);
    }

    public void savePrayerTimings(Context context, String json) {
        // Stores the raw JSON text unchecked; whether it parses is only found out in
        // getPrayerTimings.
        prefs(context).edit().putString(KEY_PRAYER_TIMINGS, json).apply();
    }

    /**
     * The date the timings belong to, as dd-MMM-yyyy text; null when never saved.
     */
    public String getPrayerDate(Context context) {
        return prefs(context).getString(KEY_PRAYER_DATE, null);
    }

    public void savePrayerDate(Context context, String date) {
        // The date is stored exactly as passed, with no format check.
        prefs(context).edit().putString(KEY_PRAYER_DATE, date).apply();
    }

    public boolean isSoundEnabledForFajr(Context context) {
        // The six sound flags use separate keys, so turning one on leaves the others unchanged.
        return prefs(context).getBoolean(KEY_SOUND_FAJR, false);
    }

    public void enableDisableSoundForFajr(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_SOUND_FAJR, enabled).apply();
    }

    public boolean isSoundEnabledForSunrise(Context context) {
        return prefs(context).getBoolean(KEY_SOUND_SUNRISE, false);
    }

    public void enableDisableSoundForSunrise(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_SOUND_SUNRISE, enabled).apply();
    }

    public boolean isSoundEnabledForDhuhr(Context context) {
        return prefs(context).getBoolean(KEY_SOUND_DHUHR, false);
    }

    public void enableDisableSoundForDhuhr(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_SOUND_DHUHR, enabled).apply();
    }

    public boolean isSoundEnabledForAsr(Context context) {
        return prefs(context).getBoolean(KEY_SOUND_ASR, false);
    }

    public void enableDisableSoundForAsr(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_SOUND_ASR, enabled).apply();
    }

    public boolean isSoundEnabledForMaghrib(Context context) {
        return prefs(context).getBoolean(KEY_SOUND_MAGHRIB, false);
    }

    public void enableDisableSoundForMaghrib(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_SOUND_MAGHRIB, enabled).apply();
    }

    public boolean isSoundEnabledForIsha(Context context) {
        return prefs(context).getBoolean(KEY_SOUND_ISHA, false);
    }

    public void enableDisableSoundForIsha(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_SOUND_ISHA, enabled).apply();
    }

    /**
     * Whether prayer reminders are on.
     */
    public boolean getReminderStatus(Context context) {
        return prefs(context).getBoolean(KEY_REMINDER_STATUS, false);
    }

    public void setReminderStatus(Context context, boolean status) {
        // Stores only the switch; nothing here schedules or cancels reminders.
        prefs(context).edit().putBoolean(KEY_REMINDER_STATUS, status).apply();
    }

    /**
     * Milliseconds of the last alarm rescheduling; 0 when it never ran.
     */
    public long getLastTimeTimingUpdates(Context context) {
        return prefs(context).getLong(KEY_LAST_TIMING_UPDATE, 0);
    }

    public void setLastTimeTimingUpdates(Context context, long millis) {
        // The value is stored as given, with no check that it is later than the one saved before.
        prefs(context).edit().putLong(KEY_LAST_TIMING_UPDATE, millis).apply();
    }
}
