/*
 * Date header item for a chat list. It replaces the inherited clock-time text with a day label
 * built from the timestamp and compared against the current year.
 */
package com.evtadex.android.evtadex.screen.main.chat.message;

import com.evtadex.android.evtadex.common.utility.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateMessage extends BaseMessage {
    public DateMessage(long timestamp, Object payload){
        super(timestamp, payload);
        this.type = MessageType.Date;
        this.timeText = formatDate(timestamp);
    }

    private String formatDate(long timestamp) {
        Calendar curr = Calendar.getInstance();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        Date datetime = cal.getTime();

        boolean yearSame = curr.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
        String time;

        int amPm = cal.get(Calendar.AM_PM);

        // Chinese locales get month and day with character suffixes, for example 3月5日 for a date
        // in the current year; the year is prefixed only when it differs from now.
        if(LocaleHelper.detectLanguage().isSimplifiedChinese() || LocaleHelper.detectLanguage().isTraditionalChinese()) {
            StringBuffer sb = new StringBuffer();
            if (!yearSame) {
                sb.append(cal.get(Calendar.YEAR));
                sb.append("年");
            }
            // Calendar.MONTH is zero-based, hence the +1.
            sb.append(cal.get(Calendar.MONTH) + 1);
            sb.append("月");
            sb.append(cal.get(Calendar.DATE));
            sb.append("日");
            time = sb.toString();

            return time;
        }

        SimpleDateFormat fmt = null;
        String fmtStr = "";
        // Other locales get MM-dd, for example 03-05, when the year matches; otherwise the
        // four-digit year is prepended.
        if (yearSame) {
            fmtStr = "MM-dd";
        } else {
            fmtStr = "yyyy-MM-dd";
        }

        fmt = new SimpleDateFormat(fmtStr);
        time = fmt.format(datetime);
        return time;
    }
}
