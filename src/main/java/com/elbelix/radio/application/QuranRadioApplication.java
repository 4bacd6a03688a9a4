package com.elbelix.radio.application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.elbelix.radio.R;
import com.elbelix.radio.managers.RadioManager;
import com.elbelix.radio.managers.SharedPreferencesManager;
import com.elbelix.radio.media.MediaManager;
import com.elbelix.radio.rest_api.RestClient;
import com.elbelix.radio.worker.PrayerTimingWorker;
import com.orm.SugarContext;

import java.util.concurrent.TimeUnit;

/**
 * Sets up the process-wide managers, the notification channels and the daily prayer timings work,
 * and holds the one RestClient and the one MediaManager the screens share.
 */
public class QuranRadioApplication extends Application implements Configuration.Provider {

    private static final String PRAYER_TIMING_WORK = "PrayerTimingWork";

    private static RestClient restClient;
    private static MediaManager mediaManager;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesManager.initialize(this);
        RadioManager.initialize(this);
        SugarContext.init(this);

        restClient = new RestClient(this);
        mediaManager = new MediaManager();

        createNotificationChannels();

        PeriodicWorkRequest prayerTimingWork =
                new PeriodicWorkRequest.Builder(PrayerTimingWorker.class, 1, TimeUnit.DAYS).build();
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(PRAYER_TIMING_WORK,
                ExistingPeriodicWorkPolicy.KEEP, prayerTimingWork);
    }

    public static RestClient getRestClient() {
        return restClient;
    }

    public static MediaManager getMediaManager() {
        return mediaManager;
    }

    /**
     * WorkManager has no provider of its own here, so it is initialized on demand with this
     * configuration. The process name makes this process count as the default one.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder()
                .setDefaultProcessName(getPackageName())
                .build();
    }

    /**
     * The channel ids are the ones the notifications post to. Channel 02 (Fajr azan) and 03 (the
     * other azans) carry the sounds PrayerNotification sets, since from API 26 the channel decides
     * the sound. The radio channel is quiet.
     */
    private void createNotificationChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        NotificationChannel remindersChannel = new NotificationChannel("DubiQuranChannel01",
                getString(R.string.channel_reminders), NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(remindersChannel);

        NotificationChannel fajrChannel = new NotificationChannel("DubiQuranChannel02",
                getString(R.string.channel_azan_fajr), NotificationManager.IMPORTANCE_HIGH);
        fajrChannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.azan_fajr), audioAttributes);
        notificationManager.createNotificationChannel(fajrChannel);

        NotificationChannel azanChannel = new NotificationChannel("DubiQuranChannel03",
                getString(R.string.channel_azan), NotificationManager.IMPORTANCE_HIGH);
        azanChannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.azan), audioAttributes);
        notificationManager.createNotificationChannel(azanChannel);

        NotificationChannel radioChannel = new NotificationChannel("DubiQuranRadioChannel01",
                getString(R.string.channel_radio), NotificationManager.IMPORTANCE_LOW);
        radioChannel.setSound(null, null);
        notificationManager.createNotificationChannel(radioChannel);
    }
}
