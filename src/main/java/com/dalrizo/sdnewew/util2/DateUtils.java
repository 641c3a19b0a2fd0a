/*
 * Date helpers that parse and format strings in a fixed GMT+0 zone with the US locale, so results
 * do not shift with the device's time zone or language. Each call builds its own SimpleDateFormat,
 * so no formatter instance is shared between threads. Parse failures are printed and replaced by a
 * neutral value: 0 days, false, or 0 milliseconds.
 */
package com.dalrizo.sdnewew.util2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

    public static int daysBetween(final String smdate, final String bdate) {

        int interval;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        try {
            Date sdate = df.parse(smdate);
            Date edate = df.parse(bdate);
            long diff = edate.getTime() - sdate.getTime();
            // Whole days from smdate to bdate, truncated toward zero. Strings one day apart differ
            // by 86,400,000 ms and give 1, and swapping them gives -1. Parsing in GMT+0 means no
            // daylight-saving hour is gained or lost.
            interval = (int) (diff / (24 * 60 * 60 * 1000)); // to day ms
        } catch (ParseException e) {
            e.printStackTrace();
            interval = 0;
        }

        return interval;
    }


    /**
     * Returns true when the two dates fall on different days of the year, comparing DAY_OF_YEAR
     * values only. An unparsable string gives false.
     */
    public static boolean isDifferentDay(String date1, String date2) {
        boolean isSameDay = false;
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            Date d2 = df.parse(date2);
            Date d1 = df.parse(date1);
            Calendar cal1 = Calendar.getInstance();

            cal1.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            cal1.setTime(d2);
            // the date is in which day of this year
            int dayY1 = cal1.get(Calendar.DAY_OF_YEAR);

            cal1.setTime(d1);
            int dayY2 = cal1.get(Calendar.DAY_OF_YEAR);

            if (dayY2 != dayY1) {
                isSameDay = true;
            } else {
                isSameDay = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isSameDay;
    }


    public static long millisSince(String format, String catchDate) {
        long diff = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        try {
            Date cacheDate = sdf.parse(catchDate);
            // Milliseconds from the parsed instant to now, negative when the string lies in the
            // future. A parse failure yields 0.
            diff = System.currentTimeMillis() - cacheDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return diff;
    }


    public static String getCurrentDate() {
        Date locolDate = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // Today's date as yyyy-MM-dd in GMT, the same form that daysBetween and isDifferentDay
        // parse.
        return df.format(locolDate);
    }


    public static String formatCurrentTime(String pattern) {
        Date dt = Calendar.getInstance().getTime();
        DateFormat df = new SimpleDateFormat(pattern, Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return df.format(dt);
    }
}
