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

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * What the prayer tests share. The prayer code reads the wall clock (Calendar, Date,
 * System.currentTimeMillis), so the stub serves timings placed around the current minute.
 */
public final class PrayerTestSupport {

    /** The stored prayer date's form. */
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private static final String DEFAULT_DATA = System.getProperty("stub.data");
    private static TimeZone savedZone;

    /**
     * Serves, from a data folder of its own, Fajr, Sunrise and Dhuhr before the current minute and Asr,
     * Maghrib (= Sunset) and Isha after it, and returns these six; the time of day is set to about noon.
     */
    public static LocalTime[] serveAroundNow() throws Exception {
        savedZone = TestSupport.setTimeOfDay(12);
        LocalTime now = LocalTime.now().withSecond(0).withNano(0);
        LocalTime[] t = new LocalTime[6];
        int[] hours = {-6, -4, -2, 2, 4, 6};
        for (int i = 0; i < 6; i++) {
            t[i] = now.plusHours(hours[i]);
        }
        Path dir = Files.createTempDirectory("prayer-data");
        dir.toFile().deleteOnExit();
        dir.resolve("prayer_times.json").toFile().deleteOnExit();
        Files.writeString(dir.resolve("prayer_times.json"), String.format("{\"Fajr\":\"%s\",\"Sunrise\":\"%s\","
                + "\"Dhuhr\":\"%s\",\"Asr\":\"%s\",\"Sunset\":\"%5$s\",\"Maghrib\":\"%5$s\",\"Isha\":\"%6$s\"}", (Object[]) t));
        System.setProperty("stub.data", dir.toString());
        return t;
    }

    public static void restoreData() {
        System.setProperty("stub.data", DEFAULT_DATA);
        if (savedZone != null) {
            TimeZone.setDefault(savedZone);
        }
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
