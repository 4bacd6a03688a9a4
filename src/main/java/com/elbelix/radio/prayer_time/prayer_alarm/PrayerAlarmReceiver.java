/*
 * Handles a fired prayer alarm broadcast. It first checks that the stored timings were refreshed
 * no more than three days ago. If they are older, it posts an expiry notification, cancels alarms
 * through PrayerUtils and returns. Otherwise it reads the prayer name, display time, trigger time
 * and azan flag from the intent extras. It posts a reminder or azan notification when the trigger
 * time is not past and reminders are on, and finally cancels the pending intent matching this
 * alarm.
 */
package com.elbelix.radio.prayer_time.prayer_alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elbelix.radio.R;
import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.common.Constants;
import com.elbelix.radio.prayer_time.model.prayer.PrayerTimingsResponse;
import com.elbelix.radio.utils.DateUtils;
import com.elbelix.radio.utils.PrayerUtils;

import java.util.Calendar;
import java.util.Date;

public class PrayerAlarmReceiver extends BroadcastReceiver {

    private String mPrayerName;
    private String mPrayerAlarmRealTime;

    private long prayerAlarmTime;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // This code will be executed when the alarm triggers
        this.context=context;
        // Stale data stops here, so no prayer notification is built from timings older than three
        // days.
        if(!isInLastThreeDays(AppPreferences.getInstance().getLastTimeTimingUpdates(context))){
            PrayerNotification.notify(context,context.getString(R.string.prayer_reminder),context.getString(R.string.prayer_reminder_message),true);
            PrayerUtils.cancelPreviousAlarm(context,null);
            return;
        }
        mPrayerName = intent.getStringExtra(Constants.PRAYER_ALARM_TAG);
        mPrayerAlarmRealTime = intent.getStringExtra(Constants.PRAYER_ALARM_TIME);
        // The prayer name extra must be present, because switching on a null String throws
        // NullPointerException.
        boolean soundEnabled =checkSoundEnabled(context,mPrayerName);
        prayerAlarmTime=intent.getLongExtra(Constants.PRAYER_ALARM_MILLISECONDS_TIME,0);
        boolean isAzanSound=intent.getBooleanExtra(Constants.PRAYER_ALARM_FLAG,false);
        if(!DateUtils.isPastDate(prayerAlarmTime) && AppPreferences.getInstance().getReminderStatus(context)) {
            if (!isAzanSound) {
                PrayerNotification.notify(context, "Prayer Reminder", mPrayerName, mPrayerAlarmRealTime, false);

            }
            else {
                // isAzanSound is already true in this branch, so only the per-prayer sound setting
                // decides; with it off, an azan alarm posts nothing.
                if (soundEnabled && isAzanSound) {
                    PrayerNotification.notify(context, "Prayer Reminder", mPrayerName, mPrayerAlarmRealTime, true);
                }
            }
        }
        cancelPreviousAlarm(context,mPrayerName,prayerAlarmTime,intent);

    }
    private void cancelPreviousAlarm(Context context, String prayerName, long prayerAlarmTime, Intent intent) {
        PrayerTimingsResponse prayerTimingsResponse = AppPreferences.getInstance().getPrayerTimings(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if(prayerTimingsResponse!=null && alarmManager!=null) {
            // The request code is the trigger time in milliseconds cast to int, which keeps only
            // its low 32 bits. The alarm is found only if it was scheduled with the same code and
            // an equal intent, extras aside.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) prayerAlarmTime, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try
            {
                alarmManager.cancel(pendingIntent);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private boolean checkSoundEnabled(Context context, String prayerName) {
        // Names other than the five listed, such as SUNRISE, report sound as disabled.
        switch (prayerName) {
            case PrayerTypes.ASR:
                return AppPreferences.getInstance().isSoundEnabledForAsr(context);

            case PrayerTypes.FAJR:
                return AppPreferences.getInstance().isSoundEnabledForFajr(context);

            case PrayerTypes.ISHA:
                return AppPreferences.getInstance().isSoundEnabledForIsha(context);

            case PrayerTypes.DHUHR:
                return AppPreferences.getInstance().isSoundEnabledForDhuhr(context);

            case PrayerTypes.MAGHRIB:
                return AppPreferences.getInstance().isSoundEnabledForMaghrib(context);

            default:
                return false;
        }
    }

    /**
     * Adds three calendar days to the last update and compares the result with now. An update at
     * 10:00 on day 1 stays valid until 10:00 on day 4, inclusive because of the >= 0 test.
     */
    private boolean isInLastThreeDays(long milliSeconds){
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        calendar.add(Calendar.DAY_OF_MONTH, 3);
        if(calendar.getTime().compareTo(new Date()) >= 0) {
            return true;
        }else{
            return false;
        }}
}
