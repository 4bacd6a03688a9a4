/*
 * Handles a scheduled alarm broadcast by posting a program reminder, keeping the CPU awake with a
 * partial wake lock while the notification is built and posted.
 */
package com.elbelix.radio.programSchedules.schedule_alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.elbelix.radio.common.Constants;
import com.elbelix.radio.prayer_time.prayer_alarm.PrayerAlarmReceiver;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // With no power service the alarm is dropped and no reminder is shown.
        if (powerManager == null) {
            return;
        }
        // The 3000 ms timeout lets the lock expire by itself if the notify call throws before
        // release is reached.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PrayerAlarmReceiver.class.getSimpleName());
        wakeLock.acquire(3000);

        ProgramScheduleNotification.notify(context, "Program Reminder", intent.getStringExtra(Constants.PROGRAM_NAME_ALARM), intent.getStringExtra(Constants.PROGRAM_ID_ALARM));

        wakeLock.release();
    }
}
