/*
 * Static helpers for an Android radio app: device checks (network, GPS, location, Play services),
 * settings and external-app intents, formatting of times and distances, and lookups against cached
 * prayer timings and daily program schedules. The prayer lookups read the timings that
 * AppPreferences has stored and compare each "HH:mm" entry with the current clock, set on today's
 * date. The schedule helpers are meant to be chained: getCurrentDaySchedules picks today's list
 * from ScheduleData, and getCurrentProgramName searches such a list for the running program. The
 * elapsed-time formatter stores Resources in a static field that its private helpers read
 * afterwards.
 */
package com.elbelix.radio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.elbelix.radio.R;
import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.prayer_time.model.prayer.Data;
import com.elbelix.radio.prayer_time.model.prayer.Prayer;
import com.elbelix.radio.prayer_time.model.prayer.PrayerTimingsResponse;
import com.elbelix.radio.prayer_time.model.prayer.Timings;
import com.elbelix.radio.programSchedules.model.ProgramSchedule;
import com.elbelix.radio.programSchedules.model.ScheduleData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * URI scheme for the "package:<name>" data URI that opens an app's details screen on API 9 and
     * above.
     */
    private static final String SCHEME = "package";
    /**
     * Intent extra key that carries the package name on the old settings screen, used below API 8.
     */
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
    /**
     * Intent extra key that carries the package name on the old settings screen, used on API 8
     * exactly.
     */
    private static final String APP_PKG_NAME_22 = "pkg";
    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
    private static StringBuilder mSb = new StringBuilder();
    /**
     * Assigned by getFormattedElapsedTime before it calls getMinutesString, which reads it when
     * minutes exceed 59; calling that helper on its own path before any assignment would hit a
     * null field.
     */
    static Resources resources;

    /**
     * Returns false when the service is unavailable, when there is no active network, or when the
     * active network is not yet connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (cm != null) activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Does nothing for a null activity or when no view has focus, because hiding the keyboard
     * needs the focused view's window token.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    /**
     * Checks only the GPS provider, so this can return false while network-based location is on;
     * isLocationEnabled checks the overall setting instead.
     */
    public static boolean isGPSEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Opens the system details screen for the given package. No FLAG_ACTIVITY_NEW_TASK is added,
     * so a non-Activity context makes startActivity throw on Android.
     */
    public static void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3 and above
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts(SCHEME, packageName, null);
            intent.setData(uri);
        } else { // below 2.3
            // Below API 9 there is no public action, so the settings component is named explicitly
            // and the extra key depends on the exact API level.
            final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? APP_PKG_NAME_22 : APP_PKG_NAME_21);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME, APP_DETAILS_CLASS_NAME);
            intent.putExtra(appPkgName, packageName);
        }
        context.startActivity(intent);
    }

    /**
     * Shows a non-cancelable dialog, so back and outside taps are ignored and the user must choose
     * a button. OK sends them to this app's own details screen, for example to grant a denied
     * permission. The AlertDialog comes from appcompat, so the context needs an AppCompat theme.
     */
    public static void showRequestPermissionDialog(String message, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showInstalledAppDetails(context, context.getPackageName());
                dialog.dismiss();
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds the timings request with fixed coordinates and a fixed time-zone string; the
     * timestamp is placed as a decimal number in the URL path.
     */
    public static String getPrayerTimingsUrl(long timestamp) {
        return String.format("https://api.aladhan.com/timings/%s?latitude=%s&longitude=%s&timezonestring=%s&method=4",
                timestamp, "25.0929968", "55.1517749", "Asia/Dubai");
    }

    /**
     * Converts 24-hour "HH:mm" to a 12-hour form, for example "13:05" becomes "01:05 PM". The
     * result is uppercased because the AM/PM marker comes from the default locale. An unparsable
     * input is logged and yields "". Text after the minutes, such as a suffix, is ignored by the
     * parser.
     */
    public static String getFormattedPrayerTimeString(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
        Date date;
        String timeString = "";
        try {
            date = simpleDateFormat.parse(time);
            timeString = formatter.format(date);
            timeString = timeString.toUpperCase();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeString;
    }

    /**
     * Formats a "HH:mm:ss" range, for example "14:00:00" and "15:30:00" give "02:00PM - 03:30PM".
     * If either value fails to parse, the whole result is "".
     */
    public static String getFormattedProgramScheduleTime(String from, String to, String day) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mma");
        Date fromDate;
        Date toDate;
        String timeString = "";
        try {
            fromDate = timeFormat.parse(from);
            toDate = timeFormat.parse(to);
            from = formatter.format(fromDate);
            to = formatter.format(toDate);
            timeString = String.format("%s - %s", from, to);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeString;
    }

    /**
     * Returns Calendar.DAY_OF_WEEK for the current time: 1 for Sunday through 7 for Saturday.
     */
    public static int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK);
    }


    /**
     * Splits seconds into minutes and remaining seconds and fills the elapsed-time template with
     * both. For example, 125 seconds gives "02" and "05". For 3725 seconds the minutes value 62 is
     * itself rendered through the same template as hours "01" and minutes "02" before the outer
     * call adds "05".
     */
    public static String getFormattedElapsedTime(Context context, int elapsedSeconds) {
        // Must be assigned before getMinutesString runs, since that helper reads the static field
        // for the hour case.
        resources = context.getResources();
        int minutes = elapsedSeconds / 60;
        int seconds = elapsedSeconds % 60;
        return resources.getString(R.string.elapsed_time_template, getMinutesString(minutes), getSecondsString(seconds));
    }

    /**
     * Zero-pads values below 10, so 5 becomes "05" and 42 stays "42".
     */
    private static String getSecondsString(int sec) {
        if (sec < 10) {
            return "0" + String.valueOf(sec);
        } else {
            return String.valueOf(sec);
        }
    }

    /**
     * Pads minutes below 10. Values above 59 are split into hours and minutes and nested into the
     * elapsed-time template through a recursive call. That call always receives a value below 60,
     * so the recursion stops after one level.
     */
    private static String getMinutesString(int min) {
        if (min < 10) {
            return "0" + String.valueOf(min);
        } else if (min > 59) {
            int hour = min / 60;
            int minute = min % 60;
            return resources.getString(R.string.elapsed_time_template, getHoursString(hour), getMinutesString(minute));
        } else {
            return String.valueOf(min);
        }
    }

    private static String getHoursString(int hour) {
        if (hour < 10) {
            return "0" + String.valueOf(hour);
        }
        return String.valueOf(hour);
    }


    /**
     * Converts "HH:mm" into seconds since midnight, for example "05:30" gives 5*3600 + 30*60 =
     * 19800. Any seconds part is ignored. Input without a colon throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    public static int getTimeFromString(String timeString) {
        String[] split = timeString.split(":");
        int hourSeconds = Integer.parseInt(split[0]) * 60 * 60;
        int minuteSeconds = Integer.parseInt(split[1]) * 60;
        return hourSeconds + minuteSeconds;
    }

    /**
     * Maps a prayer name to its label resource without regard to case, so "asr" and "Asr" match. A
     * null or unrecognised name falls through to the Fajr label instead of failing.
     */
    public static String getPrayerTextInArabicFromEnglish(Context context, String prayerType) {
        if (prayerType != null) {
            prayerType = prayerType.toUpperCase();
            switch (prayerType) {
                case "FAJR":
                    return context.getString(R.string.label_prayer_type_fajr);

                case "SUNRISE":
                    return context.getString(R.string.label_prayer_type_sunrise);

                case "DHUHR":
                    return context.getString(R.string.label_prayer_type_dhuhr);

                case "ASR":
                    return context.getString(R.string.label_prayer_type_asr);

                case "MAGHRIB":
                    return context.getString(R.string.label_prayer_type_maghrib);

                case "ISHA":
                    return context.getString(R.string.label_prayer_type_isha);


                case "SUNSET":
                    return context.getString(R.string.label_prayer_type_sunset);


                default:
                    break;
            }
        }
        return context.getString(R.string.label_prayer_type_fajr);
    }


    public static boolean validateEmailPattern(String email) {
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(email);
        // matches() requires the whole string to fit the pattern. A null email throws
        // NullPointerException from matcher().
        return matcher.matches();
    }

    static public void sendEmail(Context ctx, String strMsg, String strSubject, String strRecipient) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{strRecipient});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, strSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, strMsg);

        // The message/rfc822 MIME type narrows the chooser to apps that declare they handle email
        // messages.
        emailIntent.setType("message/rfc822");
        ctx.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

    /**
     * Returns true only for text that parses to 1. Null or blank text gives false thanks to
     * short-circuiting. The trim applies only to the blank check, and other non-integer text makes
     * parseInt throw NumberFormatException.
     */
    static public boolean checkHasAudio(String hasAudio) {
        return hasAudio != null && hasAudio.trim().length() > 0 && Integer.parseInt(hasAudio) == 1;
    }

    /**
     * Walks the cached timings in day order and returns the first one strictly later than now. For
     * example, at 14:00 with Dhuhr 12:20 and Asr 15:40, Asr is returned. If every time has passed,
     * Fajr is returned as the next entry. The result is null when the response, its data or its
     * timings are missing, or when every time field is null.
     */
    public static Prayer getNextPrayer(Context context) {
        Prayer prayer = new Prayer();
        PrayerTimingsResponse prayerTimingsResponse = AppPreferences.getInstance().getPrayerTimings(context);
        Calendar now = Calendar.getInstance();
        now.set(Calendar.MILLISECOND, 0);
        // One Calendar is reused for every check: each step overwrites hour and minute on today's
        // date, while seconds keep the value read at creation.
        Calendar prayerTime = Calendar.getInstance();
        prayerTime.set(Calendar.MILLISECOND, 0);
        if (prayerTimingsResponse != null) {
            Data data = prayerTimingsResponse.getData();
            if (data != null) {
                Timings timings = data.getTimings();
                if (timings != null) {

                    if (timings.getFajrReal() != null) {
                        // Each time string must be "HH:mm" or longer, with integer parts; only the
                        // first two parts are used.
                        String[] fajrTime = timings.getFajrReal().split(":");
                        prayerTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(fajrTime[0]));
                        prayerTime.set(Calendar.MINUTE, Integer.parseInt(fajrTime[1]));
                        int compareTo = now.compareTo(prayerTime);
                        if (compareTo < 0) {
                            prayer.setPrayerName(context.getString(R.string.label_prayer_type_fajr));
                            prayer.setTime(timings.getFajrReal());
                            return prayer;
                        }
                    }

                    if (timings.getSunriseReal() != null) {
                        String[] sunriseTime = timings.getSunriseReal().split(":");
                        prayerTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sunriseTime[0]));
                        prayerTime.set(Calendar.MINUTE, Integer.parseInt(sunriseTime[1]));
                        int compareTo = now.compareTo(prayerTime);
                        if (compareTo < 0) {
                            prayer.setPrayerName(context.getString(R.string.label_prayer_type_sunrise));
                            prayer.setTime(timings.getSunriseReal());
                            return prayer;
                        }
                    }

                    if (timings.getDhuhrReal() != null) {
                        String[] dhuhrTime = timings.getDhuhrReal().split(":");
                        prayerTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dhuhrTime[0]));
                        prayerTime.set(Calendar.MINUTE, Integer.parseInt(dhuhrTime[1]));
                        int compareTo = now.compareTo(prayerTime);
                        if (compareTo < 0) {
                            prayer.setPrayerName(context.getString(R.string.label_prayer_type_dhuhr));
                            prayer.setTime(timings.getDhuhrReal());
                            return prayer;
                        }
                    }

                    if (timings.getAsrReal() != null) {
                        String[] asrTime = timings.getAsrReal().split(":");
                        prayerTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(asrTime[0]));
                        prayerTime.set(Calendar.MINUTE, Integer.parseInt(asrTime[1]));
                        int compareTo = now.compareTo(prayerTime);
                        if (compareTo < 0) {
                            prayer.setPrayerName(context.getString(R.string.label_prayer_type_asr));
                            prayer.setTime(timings.getAsrReal());
                            return prayer;
                        }
                    }

                    if (timings.getMaghribReal() != null) {
                        String[] maghribTime = timings.getMaghribReal().split(":");
                        prayerTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(maghribTime[0]));
                        prayerTime.set(Calendar.MINUTE, Integer.parseInt(maghribTime[1]));
                        int compareTo = now.compareTo(prayerTime);
                        if (compareTo < 0) {
                            prayer.setPrayerName(context.getString(R.string.label_prayer_type_maghrib));
                            prayer.setTime(timings.getMaghribReal());
                            return prayer;
                        }
                    }

                    if (timings.getIshaReal() != null) {
                        String[] ishaTime = timings.getIshaReal().split(":");
                        prayerTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(ishaTime[0]));
                        prayerTime.set(Calendar.MINUTE, Integer.parseInt(ishaTime[1]));
                        int compareTo = now.compareTo(prayerTime);
                        if (compareTo < 0) {
                            prayer.setPrayerName(context.getString(R.string.label_prayer_type_isha));
                            prayer.setTime(timings.getIshaReal());
                            return prayer;
                        }
                    }

                    // Reached only after every non-null time has passed, so Fajr is reported with
                    // its stored time string as the entry that comes after Isha.
                    if (timings.getFajrReal() != null) {
                        String[] fajrTime = timings.getFajrReal().split(":");
                        prayerTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(fajrTime[0]));
                        prayerTime.set(Calendar.MINUTE, Integer.parseInt(fajrTime[1]));
                        prayer.setPrayerName(context.getString(R.string.label_prayer_type_fajr));
                        prayer.setTime(timings.getFajrReal());
                        return prayer;
                    }
                }
            }

        }
        return null;
    }

    /**
     * Unlike getNextPrayer, this does not return early: each time already passed overwrites the
     * result, so the last passed entry in day order wins. At 14:00 with Dhuhr 12:20 and Asr 15:40
     * the result is DHUHR. Before Fajr, or with missing data, it returns null.
     */
    public static PrayerType getPreviousPrayer(Context context) {
        PrayerType previousPrayerType = null;
        PrayerTimingsResponse prayerTimingsResponse = AppPreferences.getInstance().getPrayerTimings(context);
        Calendar now = Calendar.getInstance();
        now.set(Calendar.MILLISECOND, 0);
        Calendar prayerTime = Calendar.getInstance();
        prayerTime.set(Calendar.MILLISECOND, 0);
        if (prayerTimingsResponse != null) {
            Data data = prayerTimingsResponse.getData();
            if (data != null) {
                Timings timings = data.getTimings();
                if (timings != null) {

                    if (timings.getFajrReal() != null) {
                        String[] fajrTime = timings.getFajrReal().split(":");
                        prayerTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(fajrTime[0]));
                        prayerTime.set(Calendar.MINUTE, Integer.parseInt(fajrTime[1]));
                        int compareTo = now.compareTo(prayerTime);
                        if (compareTo > 0) previousPrayerType = PrayerType.FAJR;
                    }

                    if (timings.getSunriseReal() != null) {
                        String[] sunriseTime = timings.getSunriseReal().split(":");
                        prayerTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sunriseTime[0]));
                        prayerTime.set(Calendar.MINUTE, Integer.parseInt(sunriseTime[1]));
                        int compareTo = now.compareTo(prayerTime);
                        if (compareTo > 0) previousPrayerType = PrayerType.SUNRISE;
                    }

                    if (timings.getDhuhrReal() != null) {
                        String[] dhuhrTime = timings.getDhuhrReal().split(":");
                        prayerTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dhuhrTime[0]));
                        prayerTime.set(Calendar.MINUTE, Integer.parseInt(dhuhrTime[1]));
                        int compareTo = now.compareTo(prayerTime);
                        if (compareTo > 0) previousPrayerType = PrayerType.DHUHR;
                    }

                    if (timings.getAsrReal() != null) {
                        String[] asrTime = timings.getAsrReal().split(":");
                        prayerTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(asrTime[0]));
                        prayerTime.set(Calendar.MINUTE, Integer.parseInt(asrTime[1]));
                        int compareTo = now.compareTo(prayerTime);
                        if (compareTo > 0) previousPrayerType = PrayerType.ASR;
                    }

                    if (timings.getMaghribReal() != null) {
                        String[] maghribTime = timings.getMaghribReal().split(":");
                        prayerTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(maghribTime[0]));
                        prayerTime.set(Calendar.MINUTE, Integer.parseInt(maghribTime[1]));
                        int compareTo = now.compareTo(prayerTime);
                        if (compareTo > 0) previousPrayerType = PrayerType.MAGHRIB;
                    }

                    if (timings.getIshaReal() != null) {
                        String[] ishaTime = timings.getIshaReal().split(":");
                        prayerTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(ishaTime[0]));
                        prayerTime.set(Calendar.MINUTE, Integer.parseInt(ishaTime[1]));
                        int compareTo = now.compareTo(prayerTime);
                        if (compareTo > 0) previousPrayerType = PrayerType.ISHAA;
                    }

                }
            }

        }
        return previousPrayerType;
    }


    /**
     * Returns the localized name of the first schedule whose start and end bracket the current
     * time, with both bounds included, checked in list order. When nothing matches, it returns a
     * fixed "no program" message, in Arabic when lang is "ar" in any case. A null list or null
     * lang throws NullPointerException, while null entries are skipped.
     */
    public static String getCurrentProgramName(String lang, List<ProgramSchedule> programScheduleList) {
        String programName = "no program available";
        if (lang.equalsIgnoreCase("ar")) {
            programName = "لايوجد برامج في الوقت الحالي";
        }
        Calendar now = Calendar.getInstance();
        now.set(Calendar.MILLISECOND, 0);
        Calendar scheduleStartTime = Calendar.getInstance();
        scheduleStartTime.set(Calendar.MILLISECOND, 0);
        Calendar scheduleEndTime = Calendar.getInstance();
        scheduleEndTime.set(Calendar.MILLISECOND, 0);
        for (ProgramSchedule schedule : programScheduleList) {
            if (schedule != null) {
                // Only hour and minute are read, so "10:00:00" and "10:00" compare the same. Start
                // and end are set on today's date, and at 10:15 a 10:00 to 11:00 entry matches.
                String[] startTime = schedule.getScheduleStart().split(":");
                scheduleStartTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime[0]));
                scheduleStartTime.set(Calendar.MINUTE, Integer.parseInt(startTime[1]));
                String[] endTime = schedule.getScheduleEnd().split(":");
                scheduleEndTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTime[0]));
                scheduleEndTime.set(Calendar.MINUTE, Integer.parseInt(endTime[1]));
                if (now.compareTo(scheduleEndTime) <= 0 && now.compareTo(scheduleStartTime) >= 0) {
                    if (lang.equalsIgnoreCase("ar")) {
                        return schedule.getProgramNameAr();
                    } else {
                        return schedule.getProgramNameEn();
                    }
                }
            }
        }
        return programName;
    }

    /**
     * Selects today's list from the weekly schedule by Calendar.DAY_OF_WEEK. A null ScheduleData
     * yields a new empty list rather than null. Whatever the matching getter holds is returned as
     * is.
     */
    public static List<ProgramSchedule> getCurrentDaySchedules(ScheduleData programSchedules) {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_WEEK);
        if (programSchedules != null) {
            switch (day) {
                case Calendar.SUNDAY:
                    return programSchedules.getSunday();
                case Calendar.MONDAY:
                    return programSchedules.getMonday();
                case Calendar.TUESDAY:
                    return programSchedules.getTuesday();
                case Calendar.WEDNESDAY:
                    return programSchedules.getWednesday();
                case Calendar.THURSDAY:
                    return programSchedules.getThursday();
                case Calendar.FRIDAY:
                    return programSchedules.getFriday();
                case Calendar.SATURDAY:
                    return programSchedules.getSaturday();
                default:
                    return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Below 1000 the meters are shown as an integer, for example "999 m". From 1000 up, kilometres
     * are shown with one decimal, for example 1500 gives "1.5 km" and 1049 gives "1.0 km".
     * String.format uses the default locale, so the decimal separator can be a comma.
     */
    public static String getFormattedDistance(int distanceInMeters) {
        if (distanceInMeters < 1000) {
            return String.valueOf(distanceInMeters) + " m";
        } else {
            float distanceInKms = (float) distanceInMeters / 1000;
            return String.format("%.1f km", distanceInKms);
        }
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Any result other than SUCCESS, including a service that needs an update, counts as
        // unavailable.
        return isAvailable == ConnectionResult.SUCCESS;
    }

    /**
     * On API 23 and above it reads the location mode. If the setting is missing, locationMode
     * stays 0, which equals LOCATION_MODE_OFF, so the result is false. Older versions treat a
     * non-empty list of allowed providers as enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                Log.e("GPS", "SettingNotFoundException " + e.getMessage());
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }


    /**
     * Opens a profile in the installed app when its package is present, pinning the intent to that
     * package. Otherwise the same profile opens as a plain web URL in whatever handles VIEW.
     */
    public static void newInstagramIntent(Context ctx) {

        Uri uri = Uri.parse("http://instagram.com/_u/xxx");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        instagramIntent.setPackage("com.instagram.android");

        final String INSTA_PACK_NAME = "com.instagram.android";

        if (isAppInstalled(ctx, INSTA_PACK_NAME))
            //Instagram app's activity
            ctx.startActivity(instagramIntent);
        else
            //Instagram in your phone browser
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + "xxx")));
    }

    /**
     * getPackageInfo throws when the package is absent. Any exception from that lookup switches to
     * the web profile URL, so only the app path gets FLAG_ACTIVITY_NEW_TASK.
     */
    public static void newTwitterIntent(final Context context) {

        Intent intent = null;
        try {
            // get the Twitter app if possible
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + "USERID"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            // no Twitter app, revert to browser
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + "PROFILENAME"));
        }
        context.startActivity(intent);
    }

    /**
     * Wraps the web URL in the app's own scheme only when that app is installed and enabled. A
     * missing package is swallowed, so the original URL is opened instead.
     */
    public static void newFacebookIntent(Context ctx, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));

    }

    /**
     * getApplicationInfo throws NameNotFoundException for unknown packages, which is turned into
     * false.
     */
    private static boolean isAppInstalled(Context ctx, String packageName) {
        try {
            ctx.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Starts the store page only if some activity can handle it. Otherwise nothing happens, which
     * avoids the ActivityNotFoundException that startActivity throws for an unresolvable intent.
     */
    private static void openPlayStoreForInstallApp(Context ctx, String packageName) {
        String url = "https://play.google.com/store/apps/details?id=" + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse(url));
        if (isResolvable(ctx, intent)) {
            ctx.startActivity(intent);
        }
    }

    private static boolean isResolvable(Context ctx, Intent intent) {
        return intent.resolveActivity(ctx.getPackageManager()) != null;
    }


    public static void shareLinkViaFacebook(Context context, String link) {
    }

    /**
     * startForegroundService exists only from API 26. A service started that way must call
     * startForeground soon after, as the platform requires. Older versions use a plain
     * startService.
     */
    public static void startForegroundService(Context context, Intent intent) {
        if (Utils.hasOreo()) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static boolean hasOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Returns the same 1 to 7 numbering as the Calendar constants, Sunday being 1. Any value
     * outside those constants returns -1.
     */
    public static int getDayIndex(int calendarDay) {
        int day = -1;
        switch (calendarDay) {
            case Calendar.SUNDAY:
                return 1;
            case Calendar.MONDAY:
                return 2;
            case Calendar.TUESDAY:
                return 3;
            case Calendar.WEDNESDAY:
                return 4;
            case Calendar.THURSDAY:
                return 5;
            case Calendar.FRIDAY:
                return 6;
            case Calendar.SATURDAY:
                return 7;
        }
        return day;
    }
}
