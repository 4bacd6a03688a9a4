/*
 * Checks the program schedule screen under Robolectric: the day tabs, the header that names the
 * program on air, the reminder icons, and the alarms, Reminder rows and notifications those icons
 * produce. openTodaysList waits until the ViewPager has an adapter and today's list shows at least
 * three rows. Tests set the clock with TestSupport.setTimeOfDay, and each test's default time zone
 * is restored afterwards. forgetSchedule clears the static schedule data held by the activity and
 * by the main fragment, so a later launch behaves as in a new process.
 */
package com.elbelix.radio.programSchedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elbelix.radio.QuranHomeActivity;
import com.elbelix.radio.R;
import com.elbelix.radio.TestSupport;
import com.elbelix.radio.database.Reminder;
import com.elbelix.radio.programSchedules.model.ProgramSchedule;
import com.elbelix.radio.programSchedules.schedule_alarm.AlarmReceiver;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ProgramScheduleTest {

    /**
     * JUnit makes a new instance for each test, so this holds the zone that was set before that
     * test started.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    private static ListView openTodaysList(Intent intent) {
        return openTodaysList(Robolectric.buildActivity(ProgramScheduleActivity.class, intent).setup().get());
    }

    /**
     * The current page's fragment view is the ListView itself. At least three rows are required
     * because the tests use rows 1 and 2.
     */
    private static ListView openTodaysList(ProgramScheduleActivity activity) {
        TestSupport.waitFor("the schedule", () -> activity.findViewById(R.id.viewpager) != null
                && ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        ListView list = (ListView) ((ProgramScheduleFragment) ((ScheduleMainFragment.ViewPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem())).getView();
        TestSupport.waitFor("the rows", () -> list.getChildCount() >= 3);
        return list;
    }

    /** Today's tab is selected and named; the header names the program whose hours hold now. */
    private static void assertTodayShown(ListView list, int todaysTab, boolean arabic) {
        TabLayout tabs = list.getRootView().findViewById(R.id.tabs);
        assertEquals(todaysTab, tabs.getSelectedTabPosition());
        // DAY_OF_WEEK runs from 1 for Sunday, which matches the index into the English weekday
        // names.
        assertEquals(new DateFormatSymbols(Locale.ENGLISH).getWeekdays()[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)],
                tabs.getTabAt(todaysTab).getText().toString());
        // Zero-padded 24-hour "HH:mm:ss" strings sort in time order, so the string comparisons
        // below work as time comparisons; "04:00:00" comes before "08:00:00".
        String now = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        String onAir = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ProgramSchedule program = (ProgramSchedule) list.getAdapter().getItem(i);
            // If the hours of several rows cover now, the last one found is the one expected.
            if (program.getScheduleStart().compareTo(now) <= 0 && now.compareTo(program.getScheduleEnd()) <= 0) {
                onAir = arabic ? program.getProgramNameAr() : program.getProgramNameEn();
            }
        }
        assertEquals(onAir, ((TextView) list.getRootView().findViewById(R.id.txt_program_name)).getText().toString());
    }

    private static ImageButton watchIcon(ListView list, int position) {
        // The position is in adapter terms, while getChildAt counts only the visible children.
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.reminderSetIcon);
    }

    private static long todayAt(String time, int minutesBefore) {
        String[] hms = time.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hms[0]));
        // A lenient Calendar carries a negative minute back into the hour, so "04:00" with 15
        // minutes before gives 03:45.
        calendar.set(Calendar.MINUTE, Integer.parseInt(hms[1]) - minutesBefore);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void scheduleShowsTodayAndRemindersAlarmUntilRemovedOrFired() {
        TestSupport.rearmClicks();
        TestSupport.server();
        // About 02:00: today's 04:00 and 08:00 programs lie ahead.
        TestSupport.setTimeOfDay(2);
        Application app = RuntimeEnvironment.getApplication();
        QuranHomeActivity home = Robolectric.buildActivity(QuranHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_program_schedule).performClick();
        // This one intent is reused later to open the schedule a second time.
        Intent open = shadowOf(home).getNextStartedActivity();

        ListView list = openTodaysList(open);
        // Tab index is DAY_OF_WEEK minus 1, so Sunday is tab 0.
        assertTodayShown(list, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1, false);

        ProgramSchedule first = (ProgramSchedule) list.getAdapter().getItem(1);
        ProgramSchedule second = (ProgramSchedule) list.getAdapter().getItem(2);
        // Each tap must schedule an alarm 15 minutes before that program starts and store one
        // Reminder row.
        watchIcon(list, 1).performClick();
        watchIcon(list, 2).performClick();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        assertEquals(todayAt(first.getScheduleStart(), 15), scheduled.get(0).getTriggerAtMs());
        assertEquals(todayAt(second.getScheduleStart(), 15), scheduled.get(1).getTriggerAtMs());
        assertEquals(2, Reminder.count(Reminder.class));
        assertEquals(R.drawable.ic_watch_red, shadowOf(watchIcon(list, 2).getDrawable()).getCreatedFromResId());

        // Tapping the same icon again removes its alarm and its row, and only the second program's
        // reminder is left.
        watchIcon(list, 1).performClick();
        scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(todayAt(second.getScheduleStart(), 15), scheduled.get(0).getTriggerAtMs());
        List<Reminder> rows = Reminder.listAll(Reminder.class);
        assertEquals(1, rows.size());
        assertEquals(second.getProgramId(), rows.get(0).getProgram_id());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertTrue(new Reminder(second.getProgramId(), today).isReminderSetForSchedule(rows));
        // today % 7 + 1 is the next day, wrapping Saturday (7) round to Sunday (1), and a reminder
        // for that day must not match.
        assertFalse(new Reminder(second.getProgramId(), today % 7 + 1).isReminderSetForSchedule(rows)); // another day
        assertEquals(R.drawable.ic_watch_grey, shadowOf(watchIcon(list, 1).getDrawable()).getCreatedFromResId());

        // Shown again, the flags come from the database.
        ListView again = openTodaysList(open);
        assertEquals(R.drawable.ic_watch_grey, shadowOf(watchIcon(again, 1).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_watch_red, shadowOf(watchIcon(again, 2).getDrawable()).getCreatedFromResId());

        // Firing the remaining alarm's saved intent must post one notification with the English
        // name as its title and delete the reminder row.
        new AlarmReceiver().onReceive(app, shadowOf(scheduled.get(0).operation).getSavedIntent());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(second.getProgramNameEn(), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, Reminder.count(Reminder.class));
    }

    @Test
    public void aFailedRequestSaysSoAndARestoredScheduleNeedsNoCache() {
        TestSupport.rearmClicks();
        TestSupport.setTimeOfDay(2);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProgramScheduleActivity.class);
        TestSupport.server().stop();
        forgetSchedule();
        ProgramScheduleActivity failed = Robolectric.buildActivity(ProgramScheduleActivity.class, open).setup().get();
        TestSupport.waitFor("the failure", () -> failed.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(failed.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());

        TestSupport.server();
        ActivityController<ProgramScheduleActivity> shown = Robolectric.buildActivity(ProgramScheduleActivity.class, open).setup();
        TestSupport.waitFor("the schedule", () -> shown.get().findViewById(R.id.viewpager) != null);
        Bundle saved = new Bundle();
        // The activity is saved into a Bundle and destroyed, and the new one is set up from that
        // Bundle while the caches are empty.
        shown.pause().stop().saveInstanceState(saved).destroy();
        forgetSchedule(); // as in a new process
        ListView list = openTodaysList(Robolectric.buildActivity(ProgramScheduleActivity.class, open).setup(saved).get());
        assertTodayShown(list, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1, false);
    }

    private static void forgetSchedule() {
        // Both static fields named mScheduleData are set to null by reflection.
        ReflectionHelpers.setStaticField(ProgramScheduleActivity.class, "mScheduleData", null);
        ReflectionHelpers.setStaticField(ScheduleMainFragment.class, "mScheduleData", null);
    }

    /**
     * Run with the "ar" qualifier, the tabs map with Saturday (7) at 0 and Sunday (1) at 6, and
     * the header is compared with Arabic names.
     */
    @Test
    @Config(qualifiers = "ar")
    public void arabicPutsSaturdayFirstAndNamesTheProgramInArabic() {
        TestSupport.rearmClicks();
        TestSupport.server();
        TestSupport.setTimeOfDay(2);
        ListView list = openTodaysList(new Intent(RuntimeEnvironment.getApplication(), ProgramScheduleActivity.class));
        assertTodayShown(list, 7 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK), true);
    }
}
