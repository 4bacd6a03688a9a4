/*
 * Checks connectivity and prepares prayer-time data by converting 24-hour times for display and
 * building the timings request URL.
 */
package com.elbelix.radio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilNetworks {

    /**
     * True only when an active network exists and reports that it is connected.
     */
    public static boolean isNetworkAvailable(Context ctx) {

        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Example: "17:05" becomes "05:05 PM". Unparseable input returns an empty string.
     */
    public static String getFormattedPrayerTimeString(String time24Hour) {
        String result = "";
        SimpleDateFormat format24Hour = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        SimpleDateFormat format12Hour = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        try {
            Date date = format24Hour.parse(time24Hour);
            result = format12Hour.format(date);
            result = result.toUpperCase();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Puts the timestamp in the path and fixes the latitude, longitude, time zone and calculation
     * method in the query, so the results never depend on the device location.
     */
    public static String getPrayerTimingsUrl(long timestamp){
        return String.format("https://api.aladhan.com/timings/%s?latitude=%s&longitude=%s&timezonestring=%s&method=4", String.valueOf(timestamp), "25.0929968", "55.1517749", "Asia/Dubai");
    }


}
