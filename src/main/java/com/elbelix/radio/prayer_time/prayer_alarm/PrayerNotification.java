/*
 * Builds and posts notifications for prayer alarms. The five-argument notify has two modes. With
 * sound, it titles the notification with the azan string for that prayer plus the time, attaches a
 * raw azan sound and opens QuranSplashScreenActivity. Without sound, it shows a per-prayer
 * reminder message and opens NearMosqueActicity. The four-argument notify posts a big-text message
 * with the azan sound. Both hand the built notification to the private notify, which posts it
 * under one fixed tag and id, so each post replaces the previous one.
 */
package com.elbelix.radio.prayer_time.prayer_alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.elbelix.radio.QuranSplashScreenActivity;
import com.elbelix.radio.R;
import com.elbelix.radio.near_mosque.NearMosqueActicity;

import java.util.Locale;

public class PrayerNotification {
    /**
     * Combined with id 0, this tag names the single notification slot shared by every post and by
     * cancel.
     */
    private static final String NOTIFICATION_TAG = "Custom";

    public static void notify(final Context context, final String title, final String prayerName, final String prayerTime,final boolean isPlaySound) {
        final Resources res = context.getResources();
        final Bitmap picture = BitmapFactory.decodeResource(res,R.mipmap.ic_launcher);
        final String contentTitle;
        final String text;
        Uri defaultSound=null;
        String channelId="";

        if(isPlaySound){
            // For example, ASR with time 15:30 gives the azan_asr string, a space and 15:30;
            // Locale.US keeps the format call independent of the device locale.
            contentTitle = String.format(Locale.US,"%s %s", getPrayerTitle(context, prayerName), prayerTime);
            text = prayerName;
            // Only the exact string FAJR selects the Fajr sound and channel 02; every other name,
            // including unknown ones, gets the general azan sound on channel 03.
            if (prayerName.equals("FAJR")) {
                channelId = "DubiQuranChannel02";
                // An android.resource URI built from the package name and the raw resource's
                // numeric id lets the notification play a sound file bundled with the app.
                defaultSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.azan_fajr);
            } else {
                defaultSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.azan);
                channelId = "DubiQuranChannel03";
            }
        } else{
            contentTitle = context.getString(R.string.reminder_title);
            text = getReminderMessage(context,prayerName);
            channelId = "DubiQuranChannel01";
        }


        // Launch notification intent
        PendingIntent intent=null;
        if(isPlaySound){
            Intent notificationIntent = new Intent(context, QuranSplashScreenActivity.class);
            // Request code 3 is also used by the four-argument notify, and FLAG_UPDATE_CURRENT
            // makes them share one PendingIntent whose intent is refreshed each time.
            intent = PendingIntent.getActivity(context, 3, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            Intent notificationIntent = new Intent(context, NearMosqueActicity.class);
            // TaskStackBuilder places the target activity's declared parents beneath it, so Back
            // returns through the app instead of leaving it.
            intent = TaskStackBuilder.create(context).addNextIntentWithParentStack(notificationIntent).getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Each setDefaults call replaces the previous defaults rather than adding to them, so only
        // the last value passed takes effect.
        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId).setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle(contentTitle).setPriority(Notification.PRIORITY_HIGH)
                        .setLargeIcon(picture)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentIntent(intent)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setDefaults(32);
        // Azan notifications carry no content text; the prayer name assigned to text above is
        // shown only in reminder mode.
        if(!isPlaySound){
            builder.setContentText(text);
        }
        // defaultSound stays null only in reminder mode, which then falls back to the system
        // default notification sound. On Android 8 and later the channel's own sound setting
        // applies instead of this call.
        if(defaultSound!=null) {
            builder.setSound(defaultSound);
        }else{
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }
        notify(context, builder.build());
    }

    /**
     * Names outside the five prayers, such as SUNRISE, come back unchanged as their own title, and
     * a null name throws NullPointerException.
     */
    private static String getPrayerTitle(Context context, String prayerName) {
        switch (prayerName) {
            case PrayerTypes.ASR:
                return context.getResources().getString(R.string.azan_asr);

            case PrayerTypes.FAJR:
                return context.getResources().getString(R.string.azan_fajr);

            case PrayerTypes.ISHA:
                return context.getResources().getString(R.string.azan_isha);

            case PrayerTypes.DHUHR:
                return context.getResources().getString(R.string.azan_dhur);

            case PrayerTypes.MAGHRIB:
                return context.getResources().getString(R.string.azan_magrib);

            default:
                return prayerName;
        }
    }
    /**
     * Uses the same name mapping as getPrayerTitle, but returns the reminder message string
     * resources.
     */
    private static String getReminderMessage(Context context, String prayerName) {
        switch (prayerName) {
            case PrayerTypes.ASR:
                return context.getResources().getString(R.string.reminder_message_asr);

            case PrayerTypes.FAJR:
                return context.getResources().getString(R.string.reminder_message_fajr);

            case PrayerTypes.ISHA:
                return context.getResources().getString(R.string.reminder_message_isha);

            case PrayerTypes.DHUHR:
                return context.getResources().getString(R.string.reminder_message_duhr);

            case PrayerTypes.MAGHRIB:
                return context.getResources().getString(R.string.reminder_message_magrib);

            default:
                return prayerName;
        }
    }

    private static void notify(final Context context, final Notification notification) {
        // Auto-cancel dismisses the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tagged posting needs API 5; older releases post with the tag's hash code as the id
        // instead.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            // Modern support
            nm.notify(NOTIFICATION_TAG, 0, notification);
        } else {
            // legacy support
            nm.notify(NOTIFICATION_TAG.hashCode(), notification);
        }
    }

    /**
     * Uses the same tag and id as notify, so it removes whichever notification from this class is
     * currently shown.
     */
    public static void cancel(final Context context) {
        final NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            // Modern support
            nm.cancel(NOTIFICATION_TAG, 0);
        } else {
            // legacy support
            nm.cancel(NOTIFICATION_TAG.hashCode());
        }
    }


    /**
     * Posts a given title and message with a big-text style, so a long message can be expanded in
     * full, using channel 01 and the azan sound.
     */
    public static void notify(Context context, String title, String message, boolean isExpiry) {
        final Resources res = context.getResources();
        final Bitmap picture = BitmapFactory.decodeResource(res,R.mipmap.ic_launcher);
        Uri soundUri= Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.azan);
                PendingIntent intent;
        Intent notificationIntent = new Intent(context,  QuranSplashScreenActivity.class);
        intent = PendingIntent.getActivity(context, 3, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
final Notification notification = new NotificationCompat.Builder( context,
        "DubiQuranChannel01"
) .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(message).setPriority(Notification.PRIORITY_HIGH)
        .setLargeIcon(picture)
        .setDefaults(Notification.DEFAULT_SOUND)
        .setContentIntent(intent)
                .setSound(soundUri)
        .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(message)
                .setBigContentTitle(title))
        .setDefaults(Notification.DEFAULT_VIBRATE)
        .setDefaults(32)
        .build();

        notify(context, notification);
    }
}
