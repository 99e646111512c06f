/*
 * Compares two epoch-millisecond timestamps by calendar day or calendar week, using the default
 * time zone and locale. The next-day and next-week checks move the second timestamp forward by one
 * unit and then reuse the same-day and same-week checks.
 */
package com.evtadex.android.evtadex.common.utility;

import java.util.Calendar;

/**
 * Calendar utility functions.
 */
public class CalendarUtils {

    public static boolean isSameDay(long timestamp1, long timestamp2) {
        Calendar calendar_a = Calendar.getInstance();
        calendar_a.setTimeInMillis(timestamp1);

        Calendar calendar_b = Calendar.getInstance();
        calendar_b.setTimeInMillis(timestamp2);

        // Year and day of year must both match, so the same clock time on two different dates does
        // not count as the same day.
        return calendar_a.get(Calendar.YEAR) == calendar_b.get(Calendar.YEAR)
                && calendar_a.get(Calendar.DAY_OF_YEAR) == calendar_b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameWeek(long timestamp1, long timestamp2) {
        Calendar calendar_a = Calendar.getInstance();
        calendar_a.setTimeInMillis(timestamp1);

        Calendar calendar_b = Calendar.getInstance();
        calendar_b.setTimeInMillis(timestamp2);

        // Weeks follow the default locale's first day of the week. For a week that spans New Year,
        // the days on either side have different YEAR values, so they are not reported as the same
        // week.
        return calendar_a.get(Calendar.YEAR) == calendar_b.get(Calendar.YEAR)
                && calendar_a.get(Calendar.WEEK_OF_YEAR) == calendar_b.get(Calendar.WEEK_OF_YEAR);
    }

    public static boolean isNextDay(long timestamp1, long timestamp2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp2);
        // add carries into the year, so this still works across a year end. A true result means
        // timestamp1 falls on the day after timestamp2.
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        return CalendarUtils.isSameDay(timestamp1, calendar.getTimeInMillis());
    }

    public static boolean isNextWeek(long timestamp1, long timestamp2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp2);
        calendar.add(Calendar.WEEK_OF_YEAR, 1);

        return CalendarUtils.isSameWeek(timestamp1, calendar.getTimeInMillis());
    }
}
