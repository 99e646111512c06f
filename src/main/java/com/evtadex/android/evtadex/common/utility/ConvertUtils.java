/*
 * Static conversions used across the app: screen metrics and dp-to-pixel scaling, GPS text
 * parsing, degree/minute/second coordinates, map and JSON conversions, lenient number parsing, and
 * unit factors. Raw depth values are the depth scaled by 100, or by 102.5 when unit is 1, plus an
 * offset. toRawValue, fromRawValue and toRawValueFloor share that rule, while rawToDepth and
 * depthToRaw fix the offset at 1000 and the factor at 100. The screen helpers read the display
 * metrics of the application instance.
 */
package com.evtadex.android.evtadex.common.utility;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.geo.DmsCoordinate;

/**
 * Common data transforming functions.
 */
public class ConvertUtils {

    /** Wave height as the server stores it: none, mild, strong, extreme. */
    public static final float[] waveHeightServerValues = {0f, 1f, 2f, 3f};
    /** Visibility ranges as the server stores them, in meters: below 5, 10, 20, above 30. */
    public static final int[] depthRangeServerValues = {5, 10, 20, 30};
    /** Visibility range bounds shown in meters. */
    public static final int[] depthRangeDisplayValues = {5, 10, 20, 30};
    /** The same bounds shown in feet. */
    public static final int[] depthRangeAlternateDisplayValues = {15, 30, 60, 100};

    public static float getDensity(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        // Divides densityDpi by the 160 dpi baseline, so 480 dpi gives 3.0. dpToPx multiplies by
        // this factor.
        return metrics.densityDpi / 160f;
    }

    public static int getScreenHeight() {
        DisplayMetrics displayMetrics = getDisplayMetrics(EvtadexApplication.getInstance());
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        DisplayMetrics displayMetrics = getDisplayMetrics(EvtadexApplication.getInstance());
        return displayMetrics.widthPixels;
    }

    public static int getNavigationBarHeight() {
        Resources resources = EvtadexApplication.getInstance().getResources();
        // Looks up the platform dimension by name. If it is absent, the id is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int navigationBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(navigationBarHeightId);
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int toRawValueFloor(float depth, int offset, int unit) {
        // Floors instead of truncating, so negative results go down: -12.3 gives -13, where a
        // plain cast would give -12.
        return (int) Math.floor(ConvertUtils.toRawValue(depth, offset, unit));
    }

    @Deprecated
    public static int depthToRaw(int calibratedValue) {
        // Inverse of rawToDepth: 3 gives 1300, and rawToDepth(1300) gives 3.0.
        return calibratedValue * 100 + 1000;
    }

    @Nullable
    public static GpsLocation parseGpsLocation(@NonNull String gpsText) {
        // Only a sign, digits and a single literal "." are accepted, so the split below always
        // yields values that Double.valueOf accepts.
        if (!gpsText.matches("^[+-]?[0-9]*\\.?[0-9]+\\s*,\\s*[+-]?[0-9]*\\.?[0-9]+$")) {
            // For example, "35.6, 139.7" passes, and so does "35,6", which parses as latitude 35
            // and longitude 6.
            return null;
        }
        String[] tokens = gpsText.split(",");
        if (tokens.length == 0) return null;
        // The pattern allows exactly one comma, so there are always two tokens, and trim removes
        // the spaces it allows. Values are not range-checked.
        double latitude = Double.valueOf(tokens[0].trim());
        double longitude = Double.valueOf(tokens[1].trim());
        return new GpsLocation(latitude, longitude);
    }

    /**
     * Convert Dp to pixel.
     * @param context App context.
     * @param dp Value in Dp.
     * @return Value in pixel.
     */
    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, which gives 26.
        return Math.round(dp * ConvertUtils.getDensity(context));
    }

    /**
     * Convert degrees, minutes and seconds to decimal degrees.
     *
     * @param degree integer.
     * @param minute integer.
     * @param second double or integer.
     * @return Decimal degrees.
     */
    public static double dmsToDegrees(int degree, int minute, double second) {
        DmsCoordinate dms = new DmsCoordinate(degree, minute, second);
        return coordinateToDegrees(dms);
    }

    public static double coordinateToDegrees(DmsCoordinate dms) {
        // Location.convert parses the degrees:minutes:seconds string form, so formatDms must
        // produce that form or convert throws IllegalArgumentException.
        return Location.convert(dms.formatDms());
    }

    public static DmsCoordinate degreesToCoordinate(double degrees) throws NumberFormatException {
        return new DmsCoordinate(degrees);
    }

    @NonNull
    public static LatLng toLatLng(@NonNull GpsLocation location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    @NonNull
    public static GpsLocation toGpsLocation(@NonNull LatLng latLng) {
        return new GpsLocation(latLng.latitude, latLng.longitude);
    }

    @NonNull
    public static JSONObject toJsonObject(Object value) {
        JSONObject json = new JSONObject();
        try {
            // Round-trips through Gson's JSON text. A value that serializes to an array, a
            // primitive or null makes JSONObject throw, and in that case the error is logged and
            // an empty object is returned.
            json = new JSONObject(new Gson().toJson(value));
        } catch (JSONException e) {
            AppLogger.logError("ConvertUtils", "toJSONObject() - Got JSON exception :", e);
        }
        return json;
    }

    public static float parseFloatOr(@NonNull String text, float fallbackValue) {
        // isNumeric screens the text first, so "1.5 m" returns the fallback instead of throwing.
        // The catch still matters: "1,000" passes the Scanner check under root-locale grouping,
        // but Float.parseFloat rejects it.
        if (!isNumeric(text)) {
            return fallbackValue;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return fallbackValue;
        }
    }

    public static boolean isNumeric(@NonNull String text) {
        // Locale.ROOT fixes "." as the decimal separator whatever the device locale is.
        Scanner scanner = new Scanner(text.trim()).useLocale(Locale.ROOT);
        if (!scanner.hasNextFloat()) {
            return false;
        }
        // The float is consumed so the next check sees only what follows it. For example, "3.0 kg"
        // leaves "kg" and is not numeric.
        scanner.nextFloat();
        // numeric only if nothing follows the number
        return !scanner.hasNext();
    }

    @NonNull
    public static Calendar toCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    public static float barToPsi(float bar) {
        // The factors are approximate, and psiToBar uses 0.069, so a round trip drifts: 10 bar
        // gives 145 psi, which gives 10.005 bar.
        return bar * 14.5f;
    }

    public static float celsiusToFahrenheit(float celsius) {
        // 100 °C gives 32 + 180 = 212 °F. fahrenheitToCelsius inverts this formula.
        return 32f + celsius * 9f / 5f;
    }

    public static float doubleFloat(float value) {
        return value * 2f;
    }

    public static float fahrenheitToCelsius(float fahrenheit) {
        return (fahrenheit - 32f) * 5f / 9f;
    }

    public static float feetToMeters(float feet) {
        return feet * .3048f;
    }

    public static float feetToMiles(float feet) {
        // The factor is 1/5280 rounded, so 5280 ft gives about 1.0 mile.
        return feet * .00018939f;
    }

    public static float kilometersToMiles(float kilometers) {
        return kilometers * .6213f;
    }

    public static float halfFloat(float value) {
        return value * .5f;
    }

    public static float metersToFeet(float meters) {
        return meters * 3.2808f;
    }

    public static float psiToBar(float pressurePsi) {
        return pressurePsi * .069f;
    }

    /**
     * Convert raw depth value to unit-free depth value.
     *
     * @param rawDepth Raw depth value.
     * @return unit-free depth
     */
    public static float rawToDepth(int rawDepth) {
        // Subtracts the fixed offset of 1000 and divides by 100, so 2550 gives 15.5.
        return (rawDepth - 1000) / 100f;
    }

    public static float toRawValue(float depth, int offset, int unit) {
        // Only unit 1 uses the 102.5 factor; 0 and every other value use 100. With depth 10 and
        // offset 1000, unit 0 gives 2000 and unit 1 gives 2025.
        if (unit != 0) {
            if (unit == 1) {
                return (float) (offset + (depth * 102.5D));
            }
        }
        return offset + (depth * 100F);
    }

    public static float fromRawValue(float depth, int offset, int unit) {
        if (unit != 0) {
            if (unit == 1) {
                // Inverse of toRawValue under the same unit rule: raw 2025, offset 1000 and unit 1
                // give 10.0.
                return (float) ((depth - offset) / 102.5D);
            }
        }
        return (depth - offset) / 100F;
    }

}
