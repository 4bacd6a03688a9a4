package com.elbelix.radio.prayer_time;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.elbelix.radio.TestSupport;
import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.utils.PrayerUtils;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubs.server.StubServer;

/**
 * What the prayer tests share. The prayer code reads the wall clock (Calendar, Date,
 * System.currentTimeMillis), so the clock is placed against the timings the stub computes.
 */
public final class PrayerTestSupport {

    /** The stored prayer date's form. */
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private static TimeZone savedZone;

    /**
     * Sets the time of day to about 13:00 and moves the stub's city to the longitude whose solar noon is
     * about noon in that time zone, so that Fajr, Sunrise and Dhuhr are past and Asr, Maghrib and Isha
     * to come. Returns today's Fajr, Sunrise, Dhuhr, Asr, Maghrib and Isha as the stub computes them.
     */
    public static LocalTime[] placeClockAfterDhuhr() {
        savedZone = TestSupport.setTimeOfDay(13);
        System.setProperty("stub.city.zone", TimeZone.getDefault().getID());
        System.setProperty("stub.city.longitude", String.valueOf(TimeZone.getDefault().getRawOffset() / 240_000.0));
        String[] times = StubServer.prayerTimes(LocalDate.now());
        return Stream.of(times[0], times[1], times[2], times[3], times[5], times[6]).map(LocalTime::parse).toArray(LocalTime[]::new);
    }

    public static void restoreClockAndCity() {
        System.clearProperty("stub.city.zone");
        System.clearProperty("stub.city.longitude");
        if (savedZone != null) {
            TimeZone.setDefault(savedZone);
        }
    }

    /** Stores yesterday's timings, all at midnight, with yesterday as their date. */
    public static void storeYesterdaysTimings(Application app) {
        AppPreferences.getInstance().savePrayerTimings(app, "{\"code\":200,\"message\":\"success\",\"data\":{\"timings\":{\"Fajr\":\"00:00\","
                + "\"Dhuhr\":\"00:00\",\"Asr\":\"00:00\",\"Maghrib\":\"00:00\",\"Isha\":\"00:00\"}}}");
        AppPreferences.getInstance().savePrayerDate(app, DAY.format(LocalDate.now().minusDays(1)));
    }

    /** The alarms due for times t: Fajr, Dhuhr, Asr, Maghrib and Isha of today and the next two days, not past. */
    public static Set<Long> alarmsDue(LocalTime[] t) {
        Set<Long> due = new TreeSet<>();
        for (int day = 0; day < 3; day++) {
            for (int i : new int[]{0, 2, 3, 4, 5}) {
                long at = at(LocalDate.now().plusDays(day), t[i]);
                if (at >= System.currentTimeMillis()) {
                    due.add(at);
                }
            }
        }
        return due;
    }

    public static long at(LocalDate day, LocalTime time) {
        return day.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static Set<Long> scheduledAlarms(Application app) {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .map(a -> a.getTriggerAtMs()).collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * WorkManager outlives the application between tests here, so the application's prayer work runs at
     * start only in the test where WorkManager was created. There this waits until that run has ended
     * (its timings stored, or its attempt counted for a retry) and cancels its alarms.
     */
    public static void letStartupWorkEnd(Application app) {
        if (((WorkManagerImpl) WorkManager.getInstance(app)).getApplicationContext() == app.getApplicationContext()) {
            TestSupport.waitFor("the prayer work to end", () -> AppPreferences.getInstance().getLastTimeTimingUpdates(app) != 0
                    || workInfo(app).getState() == WorkInfo.State.ENQUEUED && workInfo(app).getRunAttemptCount() > 0);
            PrayerUtils.cancelPreviousAlarm(app, null);
        }
    }

    public static WorkInfo workInfo(Application app) {
        try {
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork("PrayerTimingWork").get().get(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
