/*
 * Static helpers that turn a millisecond timestamp into display text. One gives a clock time with
 * a localized morning or afternoon suffix; the other picks a relative label by comparing the
 * timestamp's calendar fields with the current time. Both read strings through the application
 * instance, so they need that instance to exist.
 */
package com.evtadex.android.evtadex.screen.main.chat.message;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {
    public static String formatTime(long timestamp, String format) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);

        String time;

        int amPm = cal.get(Calendar.AM_PM);
        String amPmText = "";
        // AM_PM is 0 for AM and 1 for PM; the result is the caller's pattern, then a space, then
        // this label.
        if(amPm == 0){
            amPmText = EvtadexApplication.getInstance().getString(R.string.im_morning_need_translate);
        } else {
            amPmText = EvtadexApplication.getInstance().getString(R.string.im_afternoon_need_translate);
        }

        SimpleDateFormat fmt = new SimpleDateFormat(format);
        time = fmt.format(timestamp) + " " + amPmText;

        return time;
    }

    public static String formatRelativeTime(long theirTime, String timeFormat, String yesterdayFormat, String thisYearFormat, String otherYearFormat) {
        Calendar curr = Calendar.getInstance();
        Calendar theirTimeCal = Calendar.getInstance();
        theirTimeCal.setTimeInMillis(theirTime);
        Date theirTimeDate = theirTimeCal.getTime();

        int currentDate = curr.get(Calendar.DAY_OF_MONTH);
        int theirDate = theirTimeCal.get(Calendar.DAY_OF_MONTH);

        String time;
        // Cases are tested in order: another year, then a different month, a gap of more than one
        // day or a future day, then yesterday, then today. A null or empty format falls back to a
        // default pattern or string.
        if(curr.get(Calendar.YEAR) != theirTimeCal.get(Calendar.YEAR)) {
            if (otherYearFormat == null || otherYearFormat.length() == 0)
                otherYearFormat = "yyyy-MM-dd";

            SimpleDateFormat fmt = new SimpleDateFormat(otherYearFormat);
            time = fmt.format(theirTimeDate);
        }
        else if(curr.get(Calendar.MONTH) != theirTimeCal.get(Calendar.MONTH) || currentDate - theirDate > 1 || theirDate > currentDate){ //If the "Month" is different, or the there is difference in the dates exceeding 1 or the other dates is higher than current..
            if(thisYearFormat == null || thisYearFormat.length() == 0)
                thisYearFormat = "MM-dd";

            SimpleDateFormat fmt = new SimpleDateFormat(thisYearFormat);
            time = fmt.format(theirTimeDate);
        }
        else if(currentDate != theirDate){ //different day
            if(yesterdayFormat == null || yesterdayFormat.length() == 0)
                time = EvtadexApplication.getInstance().getString(R.string.lbl_discover_posted_time_yesterday);
            else {
                SimpleDateFormat fmt = new SimpleDateFormat(yesterdayFormat);
                time = fmt.format(theirTimeDate);
            }
        }else{
            if(timeFormat == null || timeFormat.length() == 0)
                time = EvtadexApplication.getInstance().getString(R.string.lbl_favorites_time_today);
            else
                time = formatTime(theirTime, timeFormat);
        }

        return time;
    }
}
