/*
 * Runs the daily prayer timing worker as WorkManager would, starting from yesterday's timings and
 * alarms. It checks that the worker stores today's timings and date and sets the alarms that are
 * due. It then checks that cancelling the alarms with a callback sets them again and reports one
 * success. Clock and city are restored after the test.
 */
package com.elbelix.radio.worker;

import static com.elbelix.radio.prayer_time.PrayerTestSupport.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.elbelix.radio.TestSupport;
import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.prayer_time.PrayerTestSupport;
import com.elbelix.radio.utils.PrayerUtils;
import com.google.common.util.concurrent.ListenableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimingWorkerTest {

    @After
    public void restoreClockAndCity() {
        PrayerTestSupport.restoreClockAndCity();
    }

    @Test
    public void theDailyWorkFetchesTodaysTimingsAndSetsTheAlarmsAgain() throws Exception {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // The startup work has to finish first, and it must be tagged with the worker's class
        // name.
        PrayerTestSupport.letStartupWorkEnd(app);
        assertTrue(PrayerTestSupport.workInfo(app).getTags().contains(PrayerTimingWorker.class.getName()));
        // The returned times are today's expected timings, and t[0] is checked against the stored
        // Fajr.
        LocalTime[] t = PrayerTestSupport.placeClockAfterDhuhr();
        // Yesterday's timings, all at midnight, with their alarms set.
        AppPreferences prefs = AppPreferences.getInstance();
        PrayerTestSupport.storeYesterdaysTimings(app);
        PrayerUtils.setPrayerAlarm(app);

        // Created and started as WorkManager does: the default factory, then startWork on the background executor.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null);
        // The parameters use a random id, empty input, no tags, run attempt 0 and a single-thread
        // background executor. The default factory builds the worker from its class name.
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, PrayerTimingWorker.class.getName(), params);
        ListenableFuture<ListenableWorker.Result> result = worker.startWork();
        TestSupport.waitFor("the work", result::isDone);

        assertEquals(ListenableWorker.Result.success(), result.get());
        // The stored Fajr, the stored date and the scheduled alarms must all now match today.
        assertEquals(t[0].toString(), prefs.getPrayerTimings(app).getData().getTimings().getFajrReal());
        assertEquals(DAY.format(LocalDate.now()), prefs.getPrayerDate(app));
        assertEquals(PrayerTestSupport.alarmsDue(t), PrayerTestSupport.scheduledAlarms(app));

        // Cancelled with a callback, the alarms are set again once, with one success.
        int[] successes = {0};
        // The counter is held in an array so the anonymous callback can change it.
        PrayerUtils.cancelPreviousAlarm(app, new PrayerTimingWorker.PrayerTimingCallback() {
            @Override
            public void onSuccess() {
                successes[0]++;
            }

            @Override
            public void onError() {
                // Throwing here makes any error callback fail the test.
                throw new AssertionError("onError");
            }
        });
        assertEquals(1, successes[0]);
        assertEquals(PrayerTestSupport.alarmsDue(t), PrayerTestSupport.scheduledAlarms(app));
    }
}
