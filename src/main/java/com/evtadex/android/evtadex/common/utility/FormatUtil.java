package com.evtadex.android.evtadex.common.utility;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Pattern;

import app.data.geo.DmsCoordinate;

public class FormatUtil {

    //region For randomAlphanumeric()
    private static final char[] alphabet;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    static {
        char[] numbers = "0123456789ABCDEF".toCharArray();

        alphabet = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    }
    //endregion Variables

    static int countLetters(@NonNull String text) {
        int count = 0;
        for(char ch:text.toCharArray())
        {
            if(ch>='A' && ch<='Z' || ch>='a' && ch<='z')
                count++;
        }
        return count;
    }

    static int countDigits(@NonNull String text) {
        int count = 0;
        for (char ch : text.toCharArray()) {
            if (ch >= '0' && ch <= '9') {
                count++;
            }
        }
        return count;
    }

    public static String randomAlphanumeric(int count)
    {
        Random rand = new SecureRandom();

        StringBuilder builder = new StringBuilder();

        int i = 0;
        while (i < count)
        {
            int index = rand.nextInt(alphabet.length);
            builder.append(alphabet[index]);
            ++i;
        }

        return builder.toString();
    }

    /**
     * format timestamp to string
     * @param context android context
     * @param timeStamp UTC time
     * @return formatted time
     */
    public static String formatRelativeTime(Context context, long timeStamp) {

        if (timeStamp < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            timeStamp *= 1000;
        }

        long now = System.currentTimeMillis();
        if (timeStamp > now || timeStamp <= 0) {
            return context.getString(R.string.lbl_discover_posted_time_just_now);
        }

        Long diff = now - timeStamp;

        if (diff < 60000L) {
            return context.getString(R.string.lbl_discover_posted_time_just_now);

        } else if (diff < 120000L) {
            return context.getString(R.string.lbl_discover_posted_time_a_minute_ago);

        } else if (diff < 3600000L) {
            return String.format(Locale.US, context.getString(R.string.lbl_discover_posted_time_minutes_ago), (int)Math.floor(diff/60000.0));

        } else if (diff < 7200000L) {
            return context.getString(R.string.lbl_discover_posted_time_an_hour_ago);

        } else if (CalendarUtils.isSameDay(now, timeStamp)) {
            return String.format(Locale.US, context.getString(R.string.lbl_discover_posted_time_hours_ago), (int)Math.floor(diff/3600000.0));

        } else if (CalendarUtils.isNextDay(now, timeStamp)) {
            return context.getString(R.string.lbl_discover_posted_time_yesterday);

        } else if (diff < 172800000L) {
            return context.getString(R.string.lbl_discover_posted_time_a_day_ago);

        } else if (CalendarUtils.isSameWeek(now, timeStamp)) {
            return String.format(Locale.US, context.getString(R.string.lbl_discover_posted_time_days_ago), (int)Math.floor(diff/86400000.0));

        } else if (CalendarUtils.isNextWeek(now, timeStamp)) {
            return context.getString(R.string.lbl_discover_posted_time_last_week);

        } else if (diff < 1209600000L) {
            return context.getString(R.string.lbl_discover_posted_time_a_weeks_ago);

        } else if (diff < 2592000000L) {
            return String.format(Locale.US, context.getString(R.string.lbl_discover_posted_time_weeks_ago), (int)Math.floor(diff/604800000.0));

        } else if (diff < 5184000000L) {
            return context.getString(R.string.lbl_discover_posted_time_last_month);

        } else if (diff < 31536000000L) {
            return String.format(Locale.US, context.getString(R.string.lbl_discover_posted_time_months_ago), (int)Math.floor(diff/2592000000.0));

        } else {
            Date date = new Date(timeStamp);
            return dateFormat.format(date);
        }
    }

    public static int validateField(int minPasswordLength, @NonNull String emailAddress, @NonNull String password) {
        return validateField(minPasswordLength, emailAddress, password, password);
    }

    /**
     values,
     1. -2: password shorter than the minimum length
     2. -3: two passwords are not the same
     3. -4: password equals the email address
     4. -6: no numeric char
     5. -5: no letter
     6. 0: pass all case

     */
    public static int validateField(int minPasswordLength, @NonNull String emailAddress, @NonNull String password,
                             @NonNull String confirmPassword) {
        if(password.length() < minPasswordLength)
        {
            return -2;
        }
        if(!password.equals(confirmPassword))
        {
            return -3;
        }
        if(password.equals(emailAddress))
        {
            return -4;
        }

        int digitCount = countDigits(password);
        int letterCount = countLetters(password);
        if(digitCount <= 0)
        {
            return -6;
        }
        if(letterCount <= 0)
        {
            return -5;
        }

        return 0;
    }

    // format big number
    private static final NavigableMap<Long, String> suffixMap = new TreeMap<>();
    static {
        suffixMap.put(1_000L, "K");
        suffixMap.put(1_000_000L, "M");
        suffixMap.put(1_000_000_000L, "G");
        suffixMap.put(1_000_000_000_000L, "T");
        suffixMap.put(1_000_000_000_000_000L, "P");
        suffixMap.put(1_000_000_000_000_000_000L, "E");
    }

    public static String formatCount(int countInt, boolean betweenDigitAndUnitSign) {
        return formatCount((long)countInt, betweenDigitAndUnitSign);
    }

    public static String formatCount(long count, boolean betweenDigitAndUnitSign) {
        if (count == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1, betweenDigitAndUnitSign);
        if (count < 0) return "-" + formatCount(-count, betweenDigitAndUnitSign);
        if (count < 1000) return Long.toString(count); //deal with easy case

        Map.Entry<Long, String> e = suffixMap.floorEntry(count);
        Long divideBy = e.getKey();
        String suffix = e.getValue();
        if (betweenDigitAndUnitSign) {
            suffix = " " + e.getValue();
        }
        long truncated = Math.round(((float) count / (divideBy / 10L))); //the number part of the output times 10
        boolean hasDecimal = (truncated / 10d) != (double) (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    ///////////////////////////
    // Remove all emoji code //
    ///////////////////////////
    private static final Pattern emojiPattern = Pattern.compile("[\\p{So}]|"
            + "[\\u0023-\\u0039]\\ufe0f?\\u20e3|"
            + "\\u00a9|"
            + "\\u00ae|"
            + "\\u203c|"
            + "\\u2049|"
            + "\\u2122|"
            + "\\u2139|"
            + "[\\u2190-\\u21ff]|"
            + "[\\u23e9-\\u23f3]|"
            + "[\\u23f8-\\u23fa]|"
            + "\\u24c2|"
            + "[\\u25aa-\\u25ab]|"
            + "[\\u25fb-\\u25fe]|"
            + "\\u2934|"
            + "\\u2935|"
            + "\\u2b05|"
            + "\\u2b06|"
            + "\\u2b07|"
            + "\\u2b1b|"
            + "\\u2b1c|"
            + "\\u3299|"
            + "\\u3297|"
            + "\\u303d|"
            + "\\u3030", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    private static boolean containsEmoji(CharSequence source) {
        if (emojiPattern.matcher(source).find()) {
            return true;
        }

        // surrogate characters are treated as emojis too
        for (int i = 0; i < source.length(); i++) {
            if (Character.getType(source.charAt(i)) == Character.SURROGATE) {
                return true;
            }
        }
        return false;
    }

    /**
     * apply the emoji filters in EditText
     * @param editText the given input field
     */
    public static void applyEmojiFilter(EditText editText) {
        final InputFilter[] curFilters = editText.getFilters();
        int newCount = curFilters == null ? 0 : curFilters.length;
        newCount++;
        final InputFilter[] newFilters = new InputFilter[newCount];
        for (int i = 0; i < newCount; ++i) {
            InputFilter filter = null;
            if (i == newCount - 1) {
                filter = new InputFilter() {
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (containsEmoji(source)) {
                            if (source.length() <= 1) {
                                return "";
                            }

                            StringBuilder filtered = new StringBuilder();
                            for (int index = 0; index < source.length(); index++) {
                                Character curChar = source.charAt(index);
                                if (!containsEmoji(String.valueOf(curChar))) {
                                    filtered.append(curChar);
                                }
                            }
                            source = filtered.toString();
                        }
                        return source;
                    }
                };
            } else {
                if (curFilters != null) {
                    filter = curFilters[i];
                }
            }
            newFilters[i] = filter;
        }
        editText.setFilters(newFilters);
    }

    /**
     * Format latitude and longitude as degrees, minutes and seconds
     * @param latitude latitude in degrees
     * @param longitude longitude in degrees
     * @return formatted coordinates
     */
    public static String formatCoordinates(final double latitude, final double longitude) {
        StringBuilder buffer = new StringBuilder();

        // convert latitude
        DmsCoordinate latCoordinate = ConvertUtils.degreesToCoordinate(latitude);

        // format cooridnates
        buffer.append(Math.abs(latCoordinate.getDegrees()));
        buffer.append("°");
        buffer.append(latCoordinate.getMinutes());
        buffer.append("'");
        buffer.append(latCoordinate.getSeconds());
        buffer.append("\"");
        if (latitude < 0) {
            buffer.append(" S");
        }
        else {
            buffer.append(" N");
        }

        buffer.append(" , ");

        // convert longitude
        DmsCoordinate lngCoordinate = ConvertUtils.degreesToCoordinate(longitude);

        // format cooridnates
        buffer.append(Math.abs(lngCoordinate.getDegrees()));
        buffer.append("°");
        buffer.append(lngCoordinate.getMinutes());
        buffer.append("'");
        buffer.append(lngCoordinate.getSeconds());
        buffer.append("\"");

        if (longitude < 0) {
            buffer.append(" W");
        }
        else {
            buffer.append(" E");
        }

        return buffer.toString();
    }

    /**
     * Format the distance by the unit - meters/km or feet/miles
     * @param value distance in meters
     * @return formatted distance
     */
    public static String formatDistance(float value) {
        if (NotificationSettings.getInstance().isPrivacyEnabled()) {
            return formatMetricDistance(value);
        }
        else {
            return formatImperialDistance(ConvertUtils.metersToFeet(value));
        }
    }

    // format metric unit (meter/km)
    private static String formatMetricDistance(float value) {
        float km = value / 1000f;

        if (km < 1) {
            String unit = EvtadexApplication.getInstance().getString(R.string.lbl_unit_meter);
            return String.format(Locale.US, "%d%s", (int)value, unit);
        }
        else if (km < 10) {
            String unit = EvtadexApplication.getInstance().getString(R.string.lbl_unit_km);
            return String.format(Locale.US, "%.1f%s", km, unit);
        }
        else {
            String unit = EvtadexApplication.getInstance().getString(R.string.lbl_unit_km);
            return String.format(Locale.US, "%d%s", (int)km, unit);
        }
    }

    // format imperial unit (feet/mile)
    private static String formatImperialDistance(float feet) {
        float mi = ConvertUtils.feetToMiles(feet);

        if (mi < 0.1) {
            String unit = EvtadexApplication.getInstance().getString(R.string.lbl_common_sybevex_setting_unit_ft);
            return String.format(Locale.US, "%d%s", (int)feet, unit);
        }
        else if (mi < 10) {
            String unit = EvtadexApplication.getInstance().getString(R.string.lbl_unit_mi);
            return String.format(Locale.US, "%.1f%s", mi, unit);
        }
        else {
            String unit = EvtadexApplication.getInstance().getString(R.string.lbl_unit_mi);
            return String.format(Locale.US, "%d%s", (int)mi, unit);
        }
    }

    /**
     * Format month ranges from an array
     * example - invoke formatMonthRanges([0,0,1,1,1,0,0,0,0,0,0,1])
     *         - return "March to May, December"
     * @param monthsArray Months array (size must equal 12, and starts with January)
     * @return Formatted string for example
     */
    public static String formatMonthRanges(List<Integer> monthsArray) {
        List<String> result = new ArrayList<>();

        // validate array size
        if (monthsArray == null || monthsArray.size() != 12) {
            return TextUtils.join(", ", result);
        }

        int startMonth = -1;
        int endMonth = -1;

        boolean spaceBeginning = true;
        for (int i = 0; i < monthsArray.size(); i++) {
            int hasData = monthsArray.get(i);

            if (spaceBeginning) {
                if (hasData == 1) {
                    spaceBeginning = false;
                    startMonth = i;

                    // a season starting in the last month also ends there
                    if (i == monthsArray.size() - 1) {
                        result.add(getMonthName(startMonth));
                    }

                } else {
                    //still in space beginning
                }

            } else {
                if (hasData == 0) {
                    endMonth = i - 1;

                } else if (i == monthsArray.size() - 1) {
                    endMonth = i;

                } else {
                    // hasData == 1, some other future data, continue
                    continue;
                }

                // season end, commit
                spaceBeginning = true;

                // has data
                if (endMonth >= 0) {
                    if (startMonth == endMonth) {
                        result.add(getMonthName(startMonth)); // only one month, only contains start month
                    } else {
                        result.add(getMonthName(startMonth) + " to " + getMonthName(endMonth)); // contains start and end month
                    }
                }
            }
        }

        return TextUtils.join(", ", result);
    }

    public static String getMonthName(int month) {
        if (month == 0) {
            return EvtadexApplication.getInstance().getString(R.string.lbl_common_january);

        } else if (month == 1) {
            return EvtadexApplication.getInstance().getString(R.string.lbl_common_february);

        } else if (month == 2) {
            return EvtadexApplication.getInstance().getString(R.string.lbl_common_march);

        } else if (month == 3) {
            return EvtadexApplication.getInstance().getString(R.string.lbl_common_april);

        } else if (month == 4) {
            return EvtadexApplication.getInstance().getString(R.string.lbl_common_may);

        } else if (month == 5) {
            return EvtadexApplication.getInstance().getString(R.string.lbl_common_june);

        } else if (month == 6) {
            return EvtadexApplication.getInstance().getString(R.string.lbl_common_july);

        } else if (month == 7) {
            return EvtadexApplication.getInstance().getString(R.string.lbl_common_august);

        } else if (month == 8) {
            return EvtadexApplication.getInstance().getString(R.string.lbl_common_september);

        } else if (month == 9) {
            return EvtadexApplication.getInstance().getString(R.string.lbl_common_october);

        } else if (month == 10) {
            return EvtadexApplication.getInstance().getString(R.string.lbl_common_november);

        } else if (month == 11) {
            return EvtadexApplication.getInstance().getString(R.string.lbl_common_december);

        } else {
            return "";
        }
    }

    public static String getStarLabel(int rating) {
        int id = 0;
        if (rating == 5) {
            id = R.string.five_star;
        } else if (rating == 4) {
            id = R.string.four_star;
        } else if (rating == 3) {
            id = R.string.three_star;
        } else if (rating == 2) {
            id = R.string.two_star;
        } else if (rating == 1) {
            id = R.string.one_star;
        }
        return id != 0 ? EvtadexApplication.getInstance().getString(id) : "";
    }
}
