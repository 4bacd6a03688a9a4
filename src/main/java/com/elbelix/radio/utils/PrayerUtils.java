/*
 * Schedules broadcast alarms to PrayerAlarmReceiver for five stored prayer times, on the stored
 * prayer date and the two days after it. Cancelling rebuilds the same PendingIntents that
 * scheduling creates, with the same data URI, action and a request code taken from the alarm time,
 * so both loops must build their intents identically. setPrayerAlarm cancels and then schedules
 * with no callback. With a callback, cancelPreviousAlarm chains into scheduling by itself.
 * Scheduling also records the update time, even when no timings are stored.
 */
package com.elbelix.radio.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.common.Constants;
import com.elbelix.radio.model.AppPrayerTiming;
import com.elbelix.radio.prayer_time.model.prayer.PrayerTimingsResponse;
import com.elbelix.radio.prayer_time.model.prayer.Timings;
import com.elbelix.radio.prayer_time.prayer_alarm.PrayerAlarmReceiver;
import com.elbelix.radio.worker.PrayerTimingWorker;

import java.util.ArrayList;
import java.util.Calendar;

public class PrayerUtils {

    /**
     * Both calls get a null callback, so cancelPreviousAlarm does not chain and scheduling runs
     * exactly once here.
     */
    public static void setPrayerAlarm(Context context) {
        cancelPreviousAlarm(context, null);
        setAlarmForPrayerTimings(context, null);
    }

    /**
     * Does nothing, and calls no callback method, when no timings are stored or the alarm service
     * is missing.
     */
    public static void cancelPreviousAlarm(Context context, PrayerTimingWorker.PrayerTimingCallback callback) {

        PrayerTimingsResponse prayerTimings = AppPreferences.getInstance().getPrayerTimings(context);
        if (prayerTimings != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                return;
            }

            ArrayList<AppPrayerTiming> timings = getTimings(prayerTimings.getData().getTimings());
            boolean failed = false;
            // Offsets 0, 1 and 2 match the scheduling loop, so each alarm that loop can set has a
            // matching cancel.
            for (int j = 0; j < 3; j++) {
                for (int i = 0; i < timings.size(); i++) {
                    long time = DateUtils.timeToMilliseconds(j, timings.get(i).getPrayerTime(), context);
                    Intent intent = new Intent(context, PrayerAlarmReceiver.class);
                    intent.setData(Uri.parse("custom://" + timings.get(i).getPrayerName()));
                    intent.setAction("Song." + timings.get(i).getPrayerName());
                    intent.putExtra(Constants.PRAYER_ALARM_TAG, timings.get(i).getPrayerName());
                    intent.putExtra(Constants.PRAYER_ALARM_TIME, timings.get(i).getPrayerTime());
                    intent.putExtra(Constants.PRAYER_ALARM_MILLISECONDS_TIME, time);
                    intent.putExtra(Constants.PRAYER_ALARM_FLAG, true);

                    // The request code is the alarm time cast to int, which keeps its low 32 bits.
                    // A cancel matches only if the time, and so the stored prayer date, is the
                    // same as when the alarm was set.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                            (int) time, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    try {
                        alarmManager.cancel(pendingIntent);
                    } catch (Exception e) {
                        // onError can fire once for each failing cancel, and any failure stops the
                        // chained rescheduling.
                        if (callback != null)
                            callback.onError();
                        failed = true;
                        e.printStackTrace();
                    }
                }
            }
            // With a callback, rescheduling runs once after all cancels, with onSuccess once, and
            // not at all after onError.
            if (callback != null && !failed) {
                setAlarmForPrayerTimings(context, callback);
            }
        }
    }


    /**
     * Reads the timings again from preferences and sets up to fifteen exact alarms: five prayers
     * on each of three days.
     */
    public static void setAlarmForPrayerTimings(Context context, PrayerTimingWorker.PrayerTimingCallback callback) {
        PrayerTimingsResponse prayerTimings = AppPreferences.getInstance().getPrayerTimings(context);
        if (prayerTimings != null) {
            AlarmManager alarmManager;

            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                return;
            }

            ArrayList<AppPrayerTiming> timings = getTimings(prayerTimings.getData().getTimings());
            for (int j = 0; j < 3; j++) {
                for (int i = 0; i < timings.size(); i++) {
                    long time = DateUtils.timeToMilliseconds(j, timings.get(i).getPrayerTime(), context);
                    // Times already past are skipped, so a call late in the day sets only the
                    // remaining prayers of the first day, plus the two later days.
                    if(time<System.currentTimeMillis()) {
                        continue;
                    }
                    Intent intent = new Intent(context, PrayerAlarmReceiver.class);
                    intent.setData(Uri.parse("custom://" + timings.get(i).getPrayerName()));
                    intent.setAction("Song." + timings.get(i).getPrayerName());
                    intent.putExtra(Constants.PRAYER_ALARM_TAG, timings.get(i).getPrayerName());
                    intent.putExtra(Constants.PRAYER_ALARM_TIME, timings.get(i).getPrayerTime());
                    intent.putExtra(Constants.PRAYER_ALARM_MILLISECONDS_TIME, time);
                    intent.putExtra(Constants.PRAYER_ALARM_FLAG, true);

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                            (int) time, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // setAlarmClock is used from API 23. Older versions use setExact with
                    // RTC_WAKEUP, which wakes the device.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo
                                (time, pendingIntent), pendingIntent);
                    } else {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
                    }
                }
            }
        }
        // Runs whether or not timings were stored, but not when the alarm service is missing,
        // because that path returns early.
        AppPreferences.getInstance().setLastTimeTimingUpdates(context, Calendar.getInstance().getTimeInMillis());
        if (callback != null) {

            callback.onSuccess();

        }
    }


    /**
     * Builds the five scheduled entries in day order, with sunrise left out. Each name string
     * becomes the intent's data, action and tag.
     */
    private static ArrayList<AppPrayerTiming> getTimings(Timings t) {
        ArrayList<AppPrayerTiming> timings = new ArrayList<>();
        timings.add(new AppPrayerTiming("FAJR", t.getFajr()));
        timings.add(new AppPrayerTiming("DHUHR", t.getDhuhr()));
        timings.add(new AppPrayerTiming("ASR", t.getAsr()));
        timings.add(new AppPrayerTiming("MAGHRIB", t.getMaghrib()));
        timings.add(new AppPrayerTiming("ISHA", t.getIsha()));
        return timings;
    }
}
