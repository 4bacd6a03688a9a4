/*
 * Checks what the prayer alarm receiver posts when a scheduled alarm fires, using the intent
 * PrayerUtils saved for tomorrow's Dhuhr. Before each test, fixed timings are stored with today as
 * their date, reminders are turned on and the alarms are set, so the intent comes from real
 * scheduling. One test expects nothing while Dhuhr's sound is off, then the azan on channel 03.
 * The other sets the timings' last update to just over three days ago and expects the reminder
 * notice on channel 01, with no alarms left.
 */
package com.elbelix.radio.prayer_time.prayer_alarm;

import static com.elbelix.radio.prayer_time.PrayerTestSupport.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.elbelix.radio.R;
import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.prayer_time.PrayerTestSupport;
import com.elbelix.radio.utils.PrayerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrayerAlarmReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = AppPreferences.getInstance();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);
    private final AlarmManager am = app.getSystemService(AlarmManager.class);
    private Intent tomorrowsDhuhr;

    @Before
    public void storeTimingsAndSetTheirAlarms() {
        prefs.savePrayerTimings(app, "{\"code\":200,\"message\":\"success\",\"data\":{\"timings\":{\"Fajr\":\"05:30\","
                + "\"Dhuhr\":\"12:24\",\"Asr\":\"15:25\",\"Maghrib\":\"17:55\",\"Isha\":\"19:15\"}}}");
        prefs.savePrayerDate(app, DAY.format(LocalDate.now()));
        prefs.setReminderStatus(app, true);
        PrayerUtils.setPrayerAlarm(app);
        // Tomorrow's 12:24 lies in the future at any time of day, so its alarm is always
        // scheduled.
        long at = PrayerTestSupport.at(LocalDate.now().plusDays(1), LocalTime.of(12, 24));
        tomorrowsDhuhr = shadowOf(shadowOf(am).getScheduledAlarms().stream()
                .filter(a -> a.getTriggerAtMs() == at).findFirst().get().operation).getSavedIntent();
    }

    @Test
    public void anotherPrayersAlarmPostsItsAzanOnTheOtherAzanChannelOnlyWhenItsSoundIsOn() {
        // Dhuhr's sound is still off, so the fired alarm posts no notification.
        new PrayerAlarmReceiver().onReceive(app, tomorrowsDhuhr);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        prefs.enableDisableSoundForDhuhr(app, true);
        new PrayerAlarmReceiver().onReceive(app, tomorrowsDhuhr);
        Notification azan = shadowOf(nm).getAllNotifications().get(0);
        // The stored 12:24 appears in the title in twelve-hour form, as 12:24 PM.
        assertEquals(app.getString(R.string.azan_dhur) + " 12:24 PM", azan.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("DubiQuranChannel03", azan.getChannelId());
        // Prayers other than Fajr use the general azan sound on their own channel.
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.azan),
                nm.getNotificationChannel(azan.getChannelId()).getSound());
    }

    @Test
    public void timingsUpdatedMoreThanThreeDaysAgoPostTheNoticeInsteadAndCancelTheAlarms() {
        prefs.enableDisableSoundForDhuhr(app, true);
        // Three days plus one minute ago puts the last update just past the three-day limit.
        prefs.setLastTimeTimingUpdates(app, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3) - 60_000);
        new PrayerAlarmReceiver().onReceive(app, tomorrowsDhuhr);
        Notification notice = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.prayer_reminder_message), notice.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("DubiQuranChannel01", notice.getChannelId());
        // Past that limit the receiver cancels every scheduled alarm instead of keeping them.
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }
}
