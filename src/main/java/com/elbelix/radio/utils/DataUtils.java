/*
 * Keeps the reminder flags on weekly schedule entries in step with stored Reminder records, then
 * builds list data from the flagged entries. updateScheduleData queries the database once per
 * entry and writes 1 or 0 into that entry's flag, using day ids 1 for Sunday through 7 for
 * Saturday. fillRemindersData and getAllReminderList read only that flag, through
 * getSchedulesForDay. They therefore reflect the database only after updateScheduleData has run on
 * the same ScheduleData. Both builders walk the days from Sunday to Saturday and skip days with no
 * flagged entries.
 */
package com.elbelix.radio.utils;

import android.content.Context;

import com.elbelix.radio.R;
import com.elbelix.radio.database.Reminder;
import com.elbelix.radio.programSchedules.model.AllReminders;
import com.elbelix.radio.programSchedules.model.ProgramSchedule;
import com.elbelix.radio.programSchedules.model.ScheduleData;
import com.elbelix.radio.programSchedules.model.ScheduleReminder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless helpers: every method is static and works only on the arguments passed in.
 */
public class DataUtils {

    /**
     * Rewrites the reminder flag of every entry in all seven day lists from the database, changing
     * the entries in place. A null scheduleData is ignored. Each day list must be non-null,
     * because size() is called on it directly.
     */
    public static void updateScheduleData(ScheduleData scheduleData) {

        if (scheduleData != null) {

            // Sunday entries are looked up with day id 1. The other blocks use the same numbering,
            // Monday 2 through Saturday 7, and so do both list builders.
            if (scheduleData.getSunday().size() > 0) {
                for (int i = 0; i < scheduleData.getSunday().size(); i++) {
                    // One query per entry must match both DAYID and PROGRAMID, so a reminder for
                    // the same program on another day does not count. For example, program 42 with
                    // a stored row DAYID=1, PROGRAMID=42 gets flag 1 here.
                    List<Reminder> list = Reminder.find(Reminder.class, "DAYID=? AND PROGRAMID=?", String.valueOf(1), String.valueOf(scheduleData.getSunday().get(i).getProgramId()));
                    if (list != null && list.size() > 0) {
                        // Any number of matching rows, duplicates included, yields the same flag
                        // of 1.
                        scheduleData.getSunday().get(i).setReminderSet(1);
                    } else {
                        // Writing 0 explicitly clears a flag left at 1 by an earlier pass once its
                        // Reminder row no longer exists.
                        scheduleData.getSunday().get(i).setReminderSet(0);
                    }
                }
            }

            // Monday uses day id 2, with the same query-and-flag steps as the Sunday block.
            if (scheduleData.getMonday().size() > 0) {
                for (int i = 0; i < scheduleData.getMonday().size(); i++) {
                    List<Reminder> list = Reminder.find(Reminder.class, "DAYID=? AND PROGRAMID=?", String.valueOf(2), String.valueOf(scheduleData.getMonday().get(i).getProgramId()));
                    if (list != null && list.size() > 0) {
                        scheduleData.getMonday().get(i).setReminderSet(1);
                    } else {
                        scheduleData.getMonday().get(i).setReminderSet(0);
                    }
                }
            }

            // Tuesday uses day id 3.
            if (scheduleData.getTuesday().size() > 0) {
                for (int i = 0; i < scheduleData.getTuesday().size(); i++) {
                    List<Reminder> list = Reminder.find(Reminder.class, "DAYID=? AND PROGRAMID=?", String.valueOf(3), String.valueOf(scheduleData.getTuesday().get(i).getProgramId()));
                    if (list != null && list.size() > 0) {
                        scheduleData.getTuesday().get(i).setReminderSet(1);
                    } else {
                        scheduleData.getTuesday().get(i).setReminderSet(0);
                    }
                }
            }

            // Wednesday uses day id 4.
            if (scheduleData.getWednesday().size() > 0) {
                for (int i = 0; i < scheduleData.getWednesday().size(); i++) {
                    List<Reminder> list = Reminder.find(Reminder.class, "DAYID=? AND PROGRAMID=?", String.valueOf(4), String.valueOf(scheduleData.getWednesday().get(i).getProgramId()));
                    if (list != null && list.size() > 0) {
                        scheduleData.getWednesday().get(i).setReminderSet(1);
                    } else {
                        scheduleData.getWednesday().get(i).setReminderSet(0);
                    }
                }
            }

            // Thursday uses day id 5.
            if (scheduleData.getThursday().size() > 0) {
                for (int i = 0; i < scheduleData.getThursday().size(); i++) {
                    List<Reminder> list = Reminder.find(Reminder.class, "DAYID=? AND PROGRAMID=?", String.valueOf(5), String.valueOf(scheduleData.getThursday().get(i).getProgramId()));
                    if (list != null && list.size() > 0) {
                        scheduleData.getThursday().get(i).setReminderSet(1);
                    } else {
                        scheduleData.getThursday().get(i).setReminderSet(0);
                    }
                }
            }

            // Friday uses day id 6.
            if (scheduleData.getFriday().size() > 0) {
                for (int i = 0; i < scheduleData.getFriday().size(); i++) {
                    List<Reminder> list = Reminder.find(Reminder.class, "DAYID=? AND PROGRAMID=?", String.valueOf(6), String.valueOf(scheduleData.getFriday().get(i).getProgramId()));
                    if (list != null && list.size() > 0) {
                        scheduleData.getFriday().get(i).setReminderSet(1);
                    } else {
                        scheduleData.getFriday().get(i).setReminderSet(0);
                    }
                }
            }

            // Saturday uses day id 7, the last value in the numbering.
            if (scheduleData.getSaturday().size() > 0) {
                for (int i = 0; i < scheduleData.getSaturday().size(); i++) {
                    List<Reminder> list = Reminder.find(Reminder.class, "DAYID=? AND PROGRAMID=?", String.valueOf(7), String.valueOf(scheduleData.getSaturday().get(i).getProgramId()));
                    if (list != null && list.size() > 0) {
                        scheduleData.getSaturday().get(i).setReminderSet(1);
                    } else {
                        scheduleData.getSaturday().get(i).setReminderSet(0);
                    }
                }
            }
        }
    }

    /**
     * Replaces the contents of the caller's list with one ScheduleReminder for each day that has
     * at least one flagged entry. Each group holds that day's filtered entries, its day index and
     * the day name from the context's string resources. scheduleData must be non-null, since its
     * getters are called unguarded.
     */
    public static void fillRemindersData(Context context, List<ScheduleReminder> scheduleReminders, ScheduleData scheduleData) {
        // The list is cleared first so that repeated calls do not append duplicate day groups to
        // it.
        scheduleReminders.clear();
        // Each filtered list is new, but its elements are the same ProgramSchedule objects as in
        // scheduleData, so changes to them show in both places.
        ArrayList<ProgramSchedule> sunday = getSchedulesForDay(scheduleData.getSunday());
        ArrayList<ProgramSchedule> monday = getSchedulesForDay(scheduleData.getMonday());
        ArrayList<ProgramSchedule> tuesday = getSchedulesForDay(scheduleData.getTuesday());
        ArrayList<ProgramSchedule> wednesday = getSchedulesForDay(scheduleData.getWednesday());
        ArrayList<ProgramSchedule> thursday = getSchedulesForDay(scheduleData.getThursday());
        ArrayList<ProgramSchedule> friday = getSchedulesForDay(scheduleData.getFriday());
        ArrayList<ProgramSchedule> saturday = getSchedulesForDay(scheduleData.getSaturday());

        // A day with no flagged entries gets no group. For example, flags only on Monday and
        // Friday give two groups with day indices 2 and 6, in that order.
        if (sunday.size() > 0) {
            ScheduleReminder dayReminder = new ScheduleReminder();
            // The day index matches the DAYID numbering used by updateScheduleData, so a group can
            // be tied back to its stored reminders.
            dayReminder.setDayIndex(1);
            dayReminder.setSchedules(sunday);
            dayReminder.setDayString(context.getString(R.string.sunday));
            scheduleReminders.add(dayReminder);
        }

        if (monday.size() > 0) {
            ScheduleReminder dayReminder = new ScheduleReminder();
            dayReminder.setDayIndex(2);
            dayReminder.setSchedules(monday);
            dayReminder.setDayString(context.getString(R.string.monday));
            scheduleReminders.add(dayReminder);
        }

        if (tuesday.size() > 0) {
            ScheduleReminder dayReminder = new ScheduleReminder();
            dayReminder.setDayIndex(3);
            dayReminder.setSchedules(tuesday);
            dayReminder.setDayString(context.getString(R.string.tuesday));
            scheduleReminders.add(dayReminder);
        }

        if (wednesday.size() > 0) {
            ScheduleReminder dayReminder = new ScheduleReminder();
            dayReminder.setDayIndex(4);
            dayReminder.setSchedules(wednesday);
            dayReminder.setDayString(context.getString(R.string.wednesday));
            scheduleReminders.add(dayReminder);
        }

        if (thursday.size() > 0) {
            ScheduleReminder dayReminder = new ScheduleReminder();
            dayReminder.setDayIndex(5);
            dayReminder.setSchedules(thursday);
            dayReminder.setDayString(context.getString(R.string.thursday));
            scheduleReminders.add(dayReminder);
        }

        if (friday.size() > 0) {
            ScheduleReminder dayReminder = new ScheduleReminder();
            dayReminder.setDayIndex(6);
            dayReminder.setSchedules(friday);
            dayReminder.setDayString(context.getString(R.string.friday));
            scheduleReminders.add(dayReminder);
        }
        // Saturday is checked last, so the groups come out in Sunday-to-Saturday order.
        if (saturday.size() > 0) {
            ScheduleReminder dayReminder = new ScheduleReminder();
            dayReminder.setDayIndex(7);
            dayReminder.setSchedules(saturday);
            dayReminder.setDayString(context.getString(R.string.saturday));
            scheduleReminders.add(dayReminder);
        }
    }

    /**
     * Builds a flat row list for a sectioned display. Each day with flagged entries contributes
     * one header row followed by one row per flagged entry, in schedule order. Returns a new list,
     * which is empty when nothing is flagged. scheduleData must be non-null.
     */
    public static List<AllReminders> getAllReminderList(Context context, ScheduleData scheduleData) {
        List<AllReminders> reminderRows = new ArrayList<>();
        // Uses the same per-day filtering as fillRemindersData, so only entries whose flag is 1
        // become rows.
        ArrayList<ProgramSchedule> sunday = getSchedulesForDay(scheduleData.getSunday());
        ArrayList<ProgramSchedule> monday = getSchedulesForDay(scheduleData.getMonday());
        ArrayList<ProgramSchedule> tuesday = getSchedulesForDay(scheduleData.getTuesday());
        ArrayList<ProgramSchedule> wednesday = getSchedulesForDay(scheduleData.getWednesday());
        ArrayList<ProgramSchedule> thursday = getSchedulesForDay(scheduleData.getThursday());
        ArrayList<ProgramSchedule> friday = getSchedulesForDay(scheduleData.getFriday());
        ArrayList<ProgramSchedule> saturday = getSchedulesForDay(scheduleData.getSaturday());


        // For example, two flagged Sunday entries and one flagged Tuesday entry give five rows:
        // the Sunday header, two Sunday rows, the Tuesday header and one Tuesday row.
        if (sunday.size() > 0) {
            // Header rows carry only the day name and the header mark; their program fields and
            // day index stay at the AllReminders defaults.
            AllReminders header = new AllReminders();
            header.setDayString(context.getString(R.string.sunday));
            header.setIsHeader(true);
            reminderRows.add(header);
            for (int i = 0; i < sunday.size(); i++) {
                // Entry rows are new AllReminders objects holding copied values, so later setter
                // calls on the source ProgramSchedule do not change these rows.
                AllReminders allRemindersInner = new AllReminders();
                // The copied flag is always 1 here, because getSchedulesForDay keeps only flagged
                // entries.
                allRemindersInner.setReminderSet(sunday.get(i).getReminderSet());
                allRemindersInner.setProgramId(sunday.get(i).getProgramId());
                allRemindersInner.setProgramName_en(sunday.get(i).getProgramNameEn());
                allRemindersInner.setProgramName_ar(sunday.get(i).getProgramNameAr());
                allRemindersInner.setProgramPicture(sunday.get(i).getProgramPicture());
                allRemindersInner.setScheduleEnd(sunday.get(i).getScheduleEnd());
                allRemindersInner.setScheduleStart(sunday.get(i).getScheduleStart());
                // Each entry row repeats the day index and day name, so a row carries its day
                // without looking back to its header.
                allRemindersInner.setDayIndex(1);
                allRemindersInner.setDayString(context.getString(R.string.sunday));
                reminderRows.add(allRemindersInner);
            }
        }

        // Monday rows use day index 2; the steps match the Sunday block.
        if (monday.size() > 0) {
            AllReminders header = new AllReminders();
            header.setDayString(context.getString(R.string.monday));
            header.setIsHeader(true);
            reminderRows.add(header);
            for (int i = 0; i < monday.size(); i++) {
                AllReminders allRemindersInner = new AllReminders();
                allRemindersInner.setReminderSet(monday.get(i).getReminderSet());
                allRemindersInner.setProgramId(monday.get(i).getProgramId());
                allRemindersInner.setProgramName_en(monday.get(i).getProgramNameEn());
                allRemindersInner.setProgramName_ar(monday.get(i).getProgramNameAr());
                allRemindersInner.setProgramPicture(monday.get(i).getProgramPicture());
                allRemindersInner.setScheduleEnd(monday.get(i).getScheduleEnd());
                allRemindersInner.setScheduleStart(monday.get(i).getScheduleStart());
                allRemindersInner.setDayIndex(2);
                allRemindersInner.setDayString(context.getString(R.string.monday));
                reminderRows.add(allRemindersInner);

            }
        }
        // Tuesday rows use day index 3.
        if (tuesday.size() > 0) {
            AllReminders header = new AllReminders();
            header.setDayString(context.getString(R.string.tuesday));
            header.setIsHeader(true);
            reminderRows.add(header);
            for (int i = 0; i < tuesday.size(); i++) {
                AllReminders allRemindersInner = new AllReminders();
                allRemindersInner.setReminderSet(tuesday.get(i).getReminderSet());
                allRemindersInner.setProgramId(tuesday.get(i).getProgramId());

                allRemindersInner.setProgramName_en(tuesday.get(i).getProgramNameEn());
                allRemindersInner.setProgramName_ar(tuesday.get(i).getProgramNameAr());
                allRemindersInner.setProgramPicture(tuesday.get(i).getProgramPicture());
                allRemindersInner.setScheduleEnd(tuesday.get(i).getScheduleEnd());
                allRemindersInner.setScheduleStart(tuesday.get(i).getScheduleStart());
                allRemindersInner.setDayIndex(3);
                allRemindersInner.setDayString(context.getString(R.string.tuesday));
                reminderRows.add(allRemindersInner);
            }
        }
        // Wednesday rows use day index 4.
        if (wednesday.size() > 0) {
            AllReminders header = new AllReminders();
            header.setDayString(context.getString(R.string.wednesday));
            header.setIsHeader(true);
            reminderRows.add(header);
            for (int i = 0; i < wednesday.size(); i++) {
                AllReminders allRemindersInner = new AllReminders();
                allRemindersInner.setReminderSet(wednesday.get(i).getReminderSet());
                allRemindersInner.setProgramId(wednesday.get(i).getProgramId());

                allRemindersInner.setProgramName_en(wednesday.get(i).getProgramNameEn());
                allRemindersInner.setProgramName_ar(wednesday.get(i).getProgramNameAr());
                allRemindersInner.setProgramPicture(wednesday.get(i).getProgramPicture());
                allRemindersInner.setScheduleEnd(wednesday.get(i).getScheduleEnd());
                allRemindersInner.setScheduleStart(wednesday.get(i).getScheduleStart());
                allRemindersInner.setDayIndex(4);
                allRemindersInner.setDayString(context.getString(R.string.wednesday));
                reminderRows.add(allRemindersInner);

            }
        }
        // Thursday rows use day index 5.
        if (thursday.size() > 0) {
            AllReminders header = new AllReminders();
            header.setDayString(context.getString(R.string.thursday));
            header.setIsHeader(true);
            reminderRows.add(header);
            for (int i = 0; i < thursday.size(); i++) {
                AllReminders allRemindersInner = new AllReminders();
                allRemindersInner.setReminderSet(thursday.get(i).getReminderSet());
                allRemindersInner.setProgramId(thursday.get(i).getProgramId());

                allRemindersInner.setProgramName_en(thursday.get(i).getProgramNameEn());
                allRemindersInner.setProgramName_ar(thursday.get(i).getProgramNameAr());
                allRemindersInner.setProgramPicture(thursday.get(i).getProgramPicture());
                allRemindersInner.setScheduleEnd(thursday.get(i).getScheduleEnd());
                allRemindersInner.setScheduleStart(thursday.get(i).getScheduleStart());
                allRemindersInner.setDayIndex(5);
                allRemindersInner.setDayString(context.getString(R.string.thursday));
                reminderRows.add(allRemindersInner);

            }
        }
        // Friday rows use day index 6.
        if (friday.size() > 0) {
            AllReminders header = new AllReminders();
            header.setDayString(context.getString(R.string.friday));
            header.setIsHeader(true);
            reminderRows.add(header);
            for (int i = 0; i < friday.size(); i++) {
                AllReminders allRemindersInner = new AllReminders();
                allRemindersInner.setReminderSet(friday.get(i).getReminderSet());
                allRemindersInner.setProgramId(friday.get(i).getProgramId());

                allRemindersInner.setProgramName_en(friday.get(i).getProgramNameEn());
                allRemindersInner.setProgramName_ar(friday.get(i).getProgramNameAr());
                allRemindersInner.setProgramPicture(friday.get(i).getProgramPicture());
                allRemindersInner.setScheduleEnd(friday.get(i).getScheduleEnd());
                allRemindersInner.setScheduleStart(friday.get(i).getScheduleStart());
                allRemindersInner.setDayIndex(6);
                allRemindersInner.setDayString(context.getString(R.string.friday));
                reminderRows.add(allRemindersInner);

            }
        }
        // Saturday rows use day index 7 and close the list.
        if (saturday.size() > 0) {
            AllReminders header = new AllReminders();
            header.setDayString(context.getString(R.string.saturday));
            header.setIsHeader(true);
            reminderRows.add(header);
            for (int i = 0; i < saturday.size(); i++) {
                AllReminders allRemindersInner = new AllReminders();
                allRemindersInner.setReminderSet(saturday.get(i).getReminderSet());
                allRemindersInner.setProgramId(saturday.get(i).getProgramId());

                allRemindersInner.setProgramName_en(saturday.get(i).getProgramNameEn());
                allRemindersInner.setProgramName_ar(saturday.get(i).getProgramNameAr());
                allRemindersInner.setProgramPicture(saturday.get(i).getProgramPicture());
                allRemindersInner.setScheduleEnd(saturday.get(i).getScheduleEnd());
                allRemindersInner.setScheduleStart(saturday.get(i).getScheduleStart());
                allRemindersInner.setDayIndex(7);
                allRemindersInner.setDayString(context.getString(R.string.saturday));
                reminderRows.add(allRemindersInner);

            }
        }
        // Rows come out in day order from Sunday to Saturday, with each day's entries in their
        // source order.
        return reminderRows;
    }

    /**
     * Returns a new list of the entries whose reminder flag equals exactly 1, keeping their order.
     * Any other flag value is skipped, and an empty input gives an empty list. A null day list
     * would throw when iterated.
     */
    private static ArrayList<ProgramSchedule> getSchedulesForDay(ArrayList<ProgramSchedule> dayItem) {
        ArrayList<ProgramSchedule> dayReminders = new ArrayList<>();
        for (ProgramSchedule value : dayItem) {
            // The kept elements are the original objects, not copies, so callers that modify them
            // also modify the schedule data.
            if (value.getReminderSet() == 1) {
                dayReminders.add(value);
            }
        }
        return dayReminders;
    }
}
