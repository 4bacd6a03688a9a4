/*
 * Converts the server's date strings into Dates, epoch milliseconds and display strings, and works
 * out alarm times for weekly slots and prayer times. The parsing helpers share the static
 * formatters and swallow failures: the string and Date getters return null, and the millisecond
 * getter returns the current time. The elapsed-time helpers share the static resources field,
 * which getFormattedElapsedTime sets before its padding helpers read it.
 */
package com.elbelix.radio.utils;

import android.content.Context;
import android.content.res.Resources;

import com.elbelix.radio.R;
import com.elbelix.radio.common.AppPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * The server sends English weekday and month names, so its formatter reads them in English
     * whatever the device language; the others format for display in the default locale.
     */
    private static SimpleDateFormat sdfServer = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
    private static SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a");
    private static SimpleDateFormat sdfDate = new SimpleDateFormat("d MMMM yyyy");
    private static SimpleDateFormat startEndSDF = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
    /**
     * Set on each call to getFormattedElapsedTime and read by getMinutesString when it nests
     * hours, so that helper depends on the field being set first.
     */
    static Resources resources;

    public static final long THREE_MIN_IN_MILLIS = 3 * 60 * 1000;

    /**
     * Returns the clock time of a server timestamp, or null when the input is null or cannot be
     * parsed.
     */
    public static String getTime(String serverDate) {
        String timeString = null;
        if (serverDate != null) {
            try {
                Date date = sdfServer.parse(serverDate);
                timeString = sdfTime.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        return timeString;
    }

    public static String getAlarmTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        return dt.format(date);
    }

    public static Date getDate(String serverDate) {
        Date date = null;
        if (serverDate != null) {
            try {
                date = sdfServer.parse(serverDate);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        return date;
    }

    /**
     * Formats the server timestamp as day, full month name and year, or returns null for null or
     * unparseable input.
     */
    public static String getDateString(String serverDate) {
        String dateString = null;
        if (serverDate != null) {
            try {
                Date date = sdfServer.parse(serverDate);
                dateString = sdfDate.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        return dateString;
    }

    /**
     * Unlike the other getters, a failure does not give null: date starts as now and is not
     * reassigned when parsing throws, so bad input yields the current time.
     */
    public static long getDateInLong(String serverDate) {
        Date date = new Date();
        if (serverDate != null) {
            try {
                date = sdfServer.parse(serverDate);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        return date.getTime();
    }

    /**
     * Stamps the current moment as day, short month, year and 24-hour time, or returns an empty
     * string if formatting throws.
     */
    public static String getStartEndTimeString() {
        String startEndTime = "";
        Date date = new Date();
        try {
            startEndTime = startEndSDF.format(date);
        } catch (Exception e) {
        }

        return startEndTime;
    }

    /**
     * Setting DAY_OF_WEEK stays within the current calendar week, so the slot, moved 15 minutes
     * earlier, may already be past. It is pushed a week ahead only when it lies at least 15
     * minutes behind now.
     */
    public static Date getDateOfWeekDay(int weekDay, int hours, int minutes, int seconds) {
        Calendar airingDate = Calendar.getInstance();
        airingDate.set(Calendar.DAY_OF_WEEK, weekDay);
        airingDate.set(Calendar.HOUR_OF_DAY, hours);
        airingDate.set(Calendar.MINUTE, minutes);
        airingDate.set(Calendar.SECOND, 0);
        airingDate.set(Calendar.MILLISECOND, 0);
        airingDate.add(Calendar.MINUTE, -15);

        // Example for a 10:00 slot today: the shifted time is 09:45. At 10:05 the limit is 09:50,
        // so the slot moves to next week. At 09:55 the limit is 09:40, so this week's 09:45 is
        // kept.
        if (airingDate.getTimeInMillis() <= (Calendar.getInstance().getTimeInMillis() - 15 * 60 * 1000))/*15 minutes*/ {
            airingDate.add(Calendar.DAY_OF_MONTH, 7);
        }
        return airingDate.getTime();
    }

    /**
     * Combines the stored prayer date (dd-MMM-yyyy, English month) with the hour and minute of a
     * 12-hour prayer time, then adds dayOffset days. Any failure, such as a missing stored date,
     * returns the current time instead.
     */
    public static long timeToMilliseconds(int dayOffset, String prayerTime, Context context) {
        Date systemTime = new Date();
        try {
            Date prayerDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(AppPreferences.getInstance().getPrayerDate(context));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(prayerDate);

            // For "05:12 PM", getHours gives 17 and getMinutes gives 12, so the calendar lands on
            // the stored date at 17:12:00.000.
            calendar.set(Calendar.HOUR_OF_DAY, getHours(prayerTime));
            calendar.set(Calendar.MINUTE, getMinutes(prayerTime));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (dayOffset != 0) {
                calendar.add(Calendar.DATE, dayOffset);
            }
            return calendar.getTimeInMillis();
        } catch (Exception e) {
        }
        return systemTime.getTime();
    }

    /**
     * Parses an English 12-hour time with AM/PM and returns its hour from 0 to 23. An unparseable
     * string gives 0, which means midnight.
     */
    private static int getHours(String prayerTime) {
        //simple date formatter
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

        int hour = 0;
        try {
            Date dateObj;
            //getting time from string
            Calendar calendar = Calendar.getInstance();
            dateObj = dateFormat.parse(prayerTime);
            calendar.setTime(dateObj);

            hour = calendar.get(Calendar.HOUR_OF_DAY);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hour;
    }

    private static int getMinutes(String prayerTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        int minutes = 0;
        try {
            Date dateObj;
            //getting time from string
            Calendar calendar = Calendar.getInstance();
            dateObj = dateFormat.parse(prayerTime);
            calendar.setTime(dateObj);

            minutes = calendar.get(Calendar.MINUTE);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minutes;
    }

    /**
     * Rewrites a year-month-day string as day.month.year. If it cannot be parsed, today's date is
     * formatted instead, so the result is never empty.
     */
    public static String getFormattedDateString(String dateInYYYYMMDD) {
        String result = "";

        SimpleDateFormat displayFormat = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date receivedDate;
        try {
            receivedDate = serverFormat.parse(dateInYYYYMMDD);
            result = displayFormat.format(receivedDate);
        } catch (Exception e) {
            result = displayFormat.format(new Date());
        }
        return result;
    }

    /**
     * Example: 3725 seconds gives 62 minutes and 5 seconds. getMinutesString fills the template
     * with "01" and "02", and that result becomes the first slot beside "05".
     */
    public static String getFormattedElapsedTime(Context context, int seconds) {
        resources = context.getResources();
        int minutes = seconds / 60;
        int sec = seconds % 60;

        return resources.getString(R.string.elapsed_time_template, getMinutesString(minutes), getSecondsString(sec));
    }

    private static String getSecondsString(int second) {
        String result;
        if (second < 10) {
            result = "0" + String.valueOf(second);
        } else {
            result = String.valueOf(second);
        }
        return result;
    }

    /**
     * Values below 10 get a leading zero and 10 to 59 are kept as they are. Values of 60 or more
     * are split into hours and minutes and go through the same template, with the minute part
     * padded by recursion.
     */
    private static String getMinutesString(int minutes) {
        String result;

        if (minutes < 10) {
            result = "0" + String.valueOf(minutes);
        } else if (minutes > 59) {
            int hour = minutes / 60;
            int minute = minutes % 60;
            result = resources.getString(R.string.elapsed_time_template, getHoursString(hour), getMinutesString(minute));
        } else {
            result = String.valueOf(minutes);
        }
        return result;
    }

    private static String getHoursString(int hour) {
        String result;
        if (hour < 10) {
            result = "0" + String.valueOf(hour);
        } else {
            result = String.valueOf(hour);
        }
        return result;
    }

    /**
     * True only for a time earlier today, compared by hour and minute. Seconds are ignored, so a
     * time within the current minute is not past. Any time on another day, earlier or later, gives
     * false.
     */
    public static boolean isPastDate(long time) {
        boolean isPastDate = false;
        if (android.text.format.DateUtils.isToday(time)) {
            Calendar selectDate = Calendar.getInstance();
            selectDate.setTimeInMillis(time);
            Calendar today = Calendar.getInstance();
            boolean isPastHour = selectDate.get(Calendar.HOUR_OF_DAY) < today.get(Calendar.HOUR_OF_DAY);
            boolean isPastMinute = (selectDate.get(Calendar.HOUR_OF_DAY) == today.get(Calendar.HOUR_OF_DAY)) && (selectDate.get(Calendar.MINUTE) < today.get(Calendar.MINUTE));
            isPastDate = isPastHour || isPastMinute;
        }
        return isPastDate;
    }

}
