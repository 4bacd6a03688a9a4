/*
 * Builds and posts the reminder for a scheduled program, then removes the stored reminder for that
 * program on the current day. The public notify builds the notification. The private overload
 * marks it auto-cancel and posts it under one fixed ID, and cancel removes whatever sits under
 * that same ID. Because the ID never varies, a new reminder replaces one that is still on screen.
 */
package com.elbelix.radio.programSchedules.schedule_alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elbelix.radio.QuranSplashScreenActivity;
import com.elbelix.radio.R;
import com.elbelix.radio.database.Reminder;
import com.elbelix.radio.utils.Utils;

public class ProgramScheduleNotification {

    /**
     * Only its hashCode is used, as the notification ID shared by posting and cancelling.
     */
    private static final String NOTIFICATION_TAG = "Custom";

    public static void notify(final Context context, final String title, final String programName, String programId) {
        final Resources res = context.getResources();
        // This image is used as the notification's large icon (thumbnail).
        final Bitmap picture = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);
        // The body text is the same string resource for every program; only the title changes with
        // programName.
        final String text = res.getString(R.string.custom_notification_placeholder_text_template);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        // Both the content title and the expanded title come from programName. Tapping opens
        // QuranSplashScreenActivity through a PendingIntent with request code 1, which
        // FLAG_UPDATE_CURRENT reuses and updates on each reminder.
        final Notification notification = new NotificationCompat.Builder(context, "DubiQuranChannel01")
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_watch_white)
                .setContentTitle(programName)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setLargeIcon(picture)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSound(alarmSound)
                .setContentIntent(PendingIntent.getActivity(context, 1, new Intent(context, QuranSplashScreenActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text).setBigContentTitle(programName))
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .build();

        notify(context, notification);

        // The reminder fired, so drop it for today.
        Reminder.deleteAll(Reminder.class, "PROGRAMID =? and DAYID=?", String.valueOf(programId), String.valueOf(Utils.getCurrentDay()));
    }

    private static void notify(final Context context, final Notification notification) {
        // Auto-cancel makes the system dismiss the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification service nothing is shown, but the caller still deletes the
        // reminder afterwards.
        if (nm != null) {
            nm.notify(NOTIFICATION_TAG.hashCode(), notification);
        }
    }

    /**
     * Cancels any notifications of this type previously shown using
     * {@link #notify(Context, String, String, String)}.
     */
    public static void cancel(final Context context) {
        // Cancels by the same hashCode ID that notify posts under, removing the reminder currently
        // on screen.
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nm.cancel(NOTIFICATION_TAG.hashCode());
        } else {
            nm.cancel(NOTIFICATION_TAG.hashCode());
        }
    }
}
