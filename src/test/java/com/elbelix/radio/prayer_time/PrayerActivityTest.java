/*
 * Exercises the prayer-times screen with the clock placed just after Dhuhr and a stub server that
 * computes the day's timings. The array from placeClockAfterDhuhr holds, in index order, Fajr,
 * Sunrise, Dhuhr, Asr, Maghrib and Isha. The first test covers a refetch of stale timings, the
 * bold current prayer, the next prayer, the alarms set once reminders and a sound are on, and the
 * azan an alarm posts. The second covers an offline launch, which leaves the stored date alone.
 * Both tests change the JVM's default time zone and the stub's city properties, so the @After hook
 * puts them back.
 */
package com.elbelix.radio.prayer_time;

import static com.elbelix.radio.prayer_time.PrayerTestSupport.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.elbelix.radio.QuranHomeActivity;
import com.elbelix.radio.R;
import com.elbelix.radio.TestSupport;
import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.prayer_time.prayer_alarm.PrayerAlarmReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PrayerActivityTest {

    /**
     * Twelve-hour times with English AM/PM, the form in which the screen shows the day's timings.
     */
    private static final DateTimeFormatter TWELVE_HOURS = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    @After
    public void restoreClockAndCity() {
        PrayerTestSupport.restoreClockAndCity();
    }

    @Test
    public void showsTodaysTimingsAndASoundTurnedOnSetsAlarmsThatPostTheAzan() {
        TestSupport.rearmClicks();
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // Startup prayer work runs only where WorkManager was created; waiting for it and
        // cancelling its alarms keeps them out of the alarm sets compared below.
        PrayerTestSupport.letStartupWorkEnd(app);
        LocalTime[] t = PrayerTestSupport.placeClockAfterDhuhr();
        AppPreferences prefs = AppPreferences.getInstance();
        LocalDate today = LocalDate.now();
        // Timings stored on an earlier day are fetched again, and today becomes their date.
        prefs.savePrayerDate(app, DAY.format(today.minusDays(1)));

        QuranHomeActivity home = Robolectric.buildActivity(QuranHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_prayer_times).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        PrayerActivity first = Robolectric.buildActivity(PrayerActivity.class, open).setup().get();
        // The Fajr label matches only once the fetch for today has finished and the screen has
        // been filled.
        TestSupport.waitFor("the timings", () -> TWELVE_HOURS.format(t[0]).equals(text(first, R.id.textview_fajr)));
        assertEquals(TWELVE_HOURS.format(t[5]), text(first, R.id.textview_ishaa));
        assertEquals(DAY.format(today), prefs.getPrayerDate(app));
        // Dhuhr is due and Asr not yet: Dhuhr is the one shown bold.
        assertTrue(bold(first, R.id.textview_dhuhr));
        assertFalse(bold(first, R.id.textview_asr));

        // Opened again the same day, it names the next prayer from the stored timings.
        PrayerActivity screen = Robolectric.buildActivity(PrayerActivity.class, open).setup().get();
        assertEquals(app.getString(R.string.label_prayer_type_asr), text(screen, R.id.txt_prayer_name));
        // LocalTime.toString gives HH:mm for these minute-precision times, the 24-hour form this
        // label uses.
        assertEquals(t[3].toString(), text(screen, R.id.txt_prayer_time));

        screen.findViewById(R.id.switch_prayer_reminder).performClick();
        assertTrue(prefs.getReminderStatus(app));
        screen.findViewById(R.id.img_btn_alarm_fajr).performClick();
        assertTrue(prefs.isSoundEnabledForFajr(app));
        // At about 13:00 today's Dhuhr has passed, so the due set has today's Asr, Maghrib and
        // Isha plus five for each of the next two days: 3 + 5 + 5 = 13 alarms.
        assertEquals(PrayerTestSupport.alarmsDue(t), PrayerTestSupport.scheduledAlarms(app));

        long tomorrowsFajr = PrayerTestSupport.at(today.plusDays(1), t[0]);
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .filter(a -> a.getTriggerAtMs() == tomorrowsFajr).findFirst().get();
        // The intent saved in the alarm's PendingIntent is fed straight to a new receiver, as if
        // the alarm had fired.
        new PrayerAlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification azan = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.azan_fajr) + " " + TWELVE_HOURS.format(t[0]),
                azan.extras.getString(Notification.EXTRA_TITLE));
        // Fajr's azan is posted on channel 02, whose sound is the raw azan_fajr resource.
        assertEquals("DubiQuranChannel02", azan.getChannelId());
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.azan_fajr),
                nm.getNotificationChannel(azan.getChannelId()).getSound());
        // Once fired, tomorrow's Fajr alarm is no longer in the scheduled set.
        assertFalse(PrayerTestSupport.scheduledAlarms(app).contains(tomorrowsFajr));
    }

    @Test
    public void aNewDayOpenedOfflineKeepsTheEarlierDateAndOnlineLaterThatDayFetchesItsTimings() {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        PrayerTestSupport.letStartupWorkEnd(app);
        LocalTime[] t = PrayerTestSupport.placeClockAfterDhuhr();
        AppPreferences prefs = AppPreferences.getInstance();
        String yesterday = DAY.format(LocalDate.now().minusDays(1));
        // Yesterday's timings, all at midnight, stand in until a fetch replaces them.
        PrayerTestSupport.storeYesterdaysTimings(app);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The connected info is kept so the network can be restored after the offline launches.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // A first launch offline stores no date either, so a later launch that day still fetches.
        prefs.savePrayerDate(app, null);
        Robolectric.buildActivity(PrayerActivity.class).setup();
        assertNull(prefs.getPrayerDate(app));
        prefs.savePrayerDate(app, yesterday);

        // Offline with yesterday's date stored, the launch keeps that date rather than moving it
        // to today.
        Robolectric.buildActivity(PrayerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(yesterday, prefs.getPrayerDate(app));

        // With the network restored, a later launch the same day sees the stale date and fetches
        // today's timings.
        shadowOf(cm).setActiveNetworkInfo(connected);
        PrayerActivity online = Robolectric.buildActivity(PrayerActivity.class).setup().get();
        TestSupport.waitFor("today's timings", () -> TWELVE_HOURS.format(t[0]).equals(text(online, R.id.textview_fajr)));
        assertEquals(TWELVE_HOURS.format(t[5]), text(online, R.id.textview_ishaa));
        assertEquals(DAY.format(LocalDate.now()), prefs.getPrayerDate(app));
    }

    private static String text(PrayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean bold(PrayerActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // A null typeface counts as not bold; otherwise the BOLD bit of its style decides.
        return view.getTypeface() != null && (view.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }
}
