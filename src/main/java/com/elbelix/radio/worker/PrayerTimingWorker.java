package com.elbelix.radio.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.elbelix.radio.application.QuranRadioApplication;
import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.prayer_time.model.prayer.PrayerTimingsResponse;
import com.elbelix.radio.rest_api.RequestCallback;
import com.elbelix.radio.utils.PrayerUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Periodic work that fetches today's prayer timings, stores them with today's date and sets the
 * prayer alarms again from them. A failed fetch is retried later by WorkManager.
 */
public class PrayerTimingWorker extends Worker {

    private static final long FETCH_TIMEOUT_SECONDS = 60;

    /**
     * Told by PrayerUtils whether the alarms were set again.
     */
    public interface PrayerTimingCallback {
        void onSuccess();

        void onError();
    }

    public PrayerTimingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Runs on a background thread. Volley answers on the main thread, so this thread waits for the
     * answer, up to a minute.
     */
    @NonNull
    @Override
    public Result doWork() {
        final Context context = getApplicationContext();
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] success = {false};
        final PrayerTimingCallback callback = new PrayerTimingCallback() {
            @Override
            public void onSuccess() {
                success[0] = true;
                done.countDown();
            }

            @Override
            public void onError() {
                done.countDown();
            }
        };

        QuranRadioApplication.getRestClient().doGetPrayerTimings(new RequestCallback<PrayerTimingsResponse>() {
            @Override
            public void onRestResponse(Exception error, PrayerTimingsResponse response) {
                // Same acceptance rule as the prayer screen: code 200 with the message "success".
                if (error == null && response != null && response.getCode() == 200
                        && "success".equals(response.getMessage())) {
                    // The old alarms are cancelled while the old timings and date are still stored,
                    // because cancelling rebuilds them from what is stored.
                    PrayerUtils.cancelPreviousAlarm(context, null);
                    AppPreferences.getInstance().savePrayerTimings(context, new Gson().toJson(response));
                    AppPreferences.getInstance().savePrayerDate(context,
                            new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime()));
                    AppPreferences.getInstance().setLastTimeTimingUpdates(context, System.currentTimeMillis());
                    PrayerUtils.setAlarmForPrayerTimings(context, callback);
                } else {
                    callback.onError();
                }
            }
        });

        try {
            if (!done.await(FETCH_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                return Result.retry();
            }
        } catch (InterruptedException e) {
            return Result.retry();
        }
        return success[0] ? Result.success() : Result.retry();
    }
}
