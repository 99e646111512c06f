/*
 * Date parsing and formatting helpers built on `SimpleDateFormat` with US locale. Each call
 * creates a new formatter, so no formatter instance is shared between threads. Some helpers take
 * an optional `TimeZone`; when it is null they use the device default. `getLocalTimeMillis`, `now`
 * and `fromMillis` shift epoch millis by the default zone's raw offset. `formatWithSystemPattern`
 * and `formatClockTime` follow the device's date-format and 12/24-hour settings.
 */
package com.evtadex.android.evtadex.common.utility;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

	public static GregorianCalendar parseCalendar(String calendarRaw, String pattern) throws ParseException {
		TimeZone utc = TimeZone.getTimeZone("UTC");
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);

		GregorianCalendar gregCalDate;

		// The text is parsed in the formatter's zone, which is the device default since none is
		// set. The resulting instant is then placed in a UTC calendar, so field reads on the
		// returned calendar give UTC values.
		gregCalDate = new GregorianCalendar(utc);
		gregCalDate.setTime(sdf.parse(calendarRaw));

		return gregCalDate;
	}

	public static long getLocalTimeMillis() {
		return applyTimeZoneOffset(System.currentTimeMillis());
	}


	public static Date parseIsoDateTime(String dateTimeStr) throws ParseException {
		SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
		Date parsedDateTime = dateTimeFormatter.parse(dateTimeStr);
		return parsedDateTime;
	}


	public static Date parseIsoDateTimeZone(String dateTimeStr) throws ParseException {
		SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);
		Date parsedDateTime = dateTimeFormatter.parse(dateTimeStr);
		return parsedDateTime;
	}


	public static String formatSystemDate(final Date dateTime) {
		return formatWithSystemPattern(dateTime, null);
	}


	public static String formatIsoDateTime(Date dateTime) {
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
		String formattedDate = dateFormatter.format(dateTime);
		return formattedDate;
	}

	public static String formatDateTimeSpaced(Date dateTime) {
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.US);
		String formattedDate = dateFormatter.format(dateTime);
		return formattedDate;
	}

	public static String formatClockTimeLocal(Date dateTime) {
		return formatClockTime(dateTime, null);
	}

	public static long applyTimeZoneOffset(final long dateTimeInMillis) {
		final TimeZone defaultTimezone = TimeZone.getDefault();
		final long offset = defaultTimezone.getRawOffset();
		// The raw offset leaves out daylight saving. In a +02:00 zone this adds 7,200,000 ms to
		// the input.
		return (dateTimeInMillis + offset);
	}

	public static String formatWithSystemPattern(final Date dateTime, final @Nullable TimeZone timeZone) {
        Context appCtx = EvtadexApplication.getInstance().getApplicationContext();
		// The pattern comes from the device's system settings. When that setting is null or empty,
		// the ISO-style "yyyy-MM-dd" is used instead.
		String formatString = Settings.System.getString(appCtx.getContentResolver(), Settings.System.DATE_FORMAT);

		SimpleDateFormat dateFormatter;

		if (TextUtils.isEmpty(formatString)) {
			dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		}
		else {
			if(formatString.contains("E")){
				// drop the day-name fields from the system pattern
				formatString = stripDayName(formatString);
			}

			AppLogger.logMessage("DateFormatUtil", "system date format: " + formatString);
			dateFormatter = new SimpleDateFormat(formatString, Locale.US);
		}

		if (null!=timeZone) {
			dateFormatter.setTimeZone(timeZone);
		}

		String formattedDate = dateFormatter.format(dateTime);
		return formattedDate;
	}

	public static String formatClockTime(Date dateTime, final @Nullable TimeZone timeZone) {
		SimpleDateFormat dateFormatter;

		if (! DateFormat.is24HourFormat(EvtadexApplication.getInstance().getApplicationContext())) {
			// The leading space in both patterns lets callers append the result directly after a
			// date. In 12-hour mode 15:07 gives " 03:07 PM"; in 24-hour mode it gives " 15:07".
			dateFormatter = new SimpleDateFormat(" hh:mm a", Locale.US);
		}
		else {
			dateFormatter = new SimpleDateFormat(" HH:mm", Locale.US);
		}

		if (null!=timeZone) {
			dateFormatter.setTimeZone(timeZone);
		}
		String formattedDate = dateFormatter.format(dateTime);
		return formattedDate;
	}

	/**
	 * Removes every 'E' and then one leading or trailing comma. "EEE, MMM d" becomes ", MMM d",
	 * then "MMM d". "dd/MM/yyyy, EEEE" becomes "dd/MM/yyyy," after trimming, then "dd/MM/yyyy".
	 */
	private static String stripDayName(String formatString) {
		if ((null!=formatString) && (!"".equals(formatString))) {
			formatString = formatString.replace("E", "").trim();

			if (",".equals(formatString.substring(0, 1))) {
				formatString = formatString.substring(1).trim();
			}
			else if (",".equals(formatString.substring((formatString.length()-1), formatString.length()))) {
				formatString = formatString.substring(0, (formatString.length()-1));
			}
		}
		return formatString;
	}

	public static Date parseUtcIsoWithMillis(String dateTimeStr) throws ParseException {
		// The 'Z' pattern letter expects a numeric offset, so a literal trailing "Z" is rewritten.
		// For example, "…05.678Z" becomes "…05.678+0000" before parsing.
		if (dateTimeStr.endsWith("Z")) {
			dateTimeStr = dateTimeStr.subSequence(0, (dateTimeStr.length()-1)) + "+0000";
			AppLogger.logMessage("DateFormatUtil", "Workaround: " + dateTimeStr);
		}

		SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
		Date parsedDateTime = dateTimeFormatter.parse(dateTimeStr);
		return parsedDateTime;
	}

	public static Date now() {
		return new Date(getLocalTimeMillis());
	}

	public static Date fromMillis(final long millis) {
		// Applies the same raw-offset shift as `now`, so the returned `Date` is not the plain
		// instant for `millis`.
		return new Date(applyTimeZoneOffset(millis));
	}

	public static Date parseExifDateTime(String dateTimeStr) throws ParseException {
		SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy:MM:dd' 'HH:mm:ss", Locale.US);
		Date parsedDateTime = dateTimeFormatter.parse(dateTimeStr);
		return parsedDateTime;
	}

	public static String formatExifDateTime(Date dateTime) {
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy:MM:dd' 'HH:mm:ss", Locale.US);
		String formattedDate = dateFormatter.format(dateTime);
		return formattedDate;
	}

	public static String formatDayHeader(Date dateTime) {
		// Combined with the spaced clock time, this gives output like "Tue 05, 03:07 PM" or "Tue
		// 05, 15:07".
		SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE dd,", Locale.US);
		String formattedDate = dateFormatter.format(dateTime);
		String clockTime = formatClockTimeLocal(dateTime);
		return formattedDate + clockTime;
	}

	public static String formatHourMinute(Date dateTime, final @Nullable TimeZone timeZone) {
		// Always uses 24-hour time, regardless of the device's 12/24-hour setting that
		// `formatClockTime` follows.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm", Locale.US);

		if (null!=timeZone) {
			dateFormatter.setTimeZone(timeZone);
		}

		String formattedDate = dateFormatter.format(dateTime);
		return formattedDate;
	}

	public static String formatDayMonthYear(Date dateTime, final @Nullable TimeZone timeZone) {
		SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);

		if (null!=timeZone) {
			dateFormatter.setTimeZone(timeZone);
		}

		String formattedDate = dateFormatter.format(dateTime);
		return formattedDate;
	}

	public static String formatDayMonthYear(Date dateTime) {
		return formatDayMonthYear(dateTime, null);
	}

	public static String formatHourMinute(Date dateTime) {
		return formatHourMinute(dateTime, null);
	}

	public static Date parseCsvDateTime(String dateTimeStr, final @Nullable TimeZone timeZone) {
		// Expects comma-separated fields: year, month, day, hour, minute, second, as in
		// "2021,3,07,14,5,9".
		SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy,M,dd,HH,m,s", Locale.US);
		if (null!=timeZone) {
			dateTimeFormatter.setTimeZone(timeZone);
		}
		try {
			return dateTimeFormatter.parse(dateTimeStr);
		} catch (ParseException e) {
			e.printStackTrace();
			// Returns null on a parse failure instead of throwing, so callers must check for null.
			return null;
		}
	}

}
