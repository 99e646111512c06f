/*
 * Gson model of one forecast day: date, weekday, air temperature range, sea state, water
 * temperatures, weather code, tide and astronomy lists, and whether the day is today. All
 * measurements stay as the raw JSON strings, so parsing and null handling fall to the caller.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Forecast {

    /**
     * Upper-case three-letter weekday codes. Comparing them with getWeekday through equals is
     * case-sensitive.
     */
    public static final String WEEKDAY_MON = "MON";
    public static final String WEEKDAY_TUE = "TUE";
    public static final String WEEKDAY_WED = "WED";
    public static final String WEEKDAY_THU = "THU";
    public static final String WEEKDAY_FRI = "FRI";
    public static final String WEEKDAY_SAT = "SAT";
    public static final String WEEKDAY_SUN = "SUN";
    /**
     * Neither list has an initializer, so each is null when its key is missing from the response.
     */
    @SerializedName("astronomy")
    protected List<Astronomy> astronomys;
    @SerializedName("date")
    protected String date;
    @SerializedName("maxtempC")
    protected String maxtempC;
    @SerializedName("mintempC")
    protected String mintempC;
    @SerializedName("sigHeight_m")
    protected String sigHeight_m;
    @SerializedName("sigLow_m")
    protected String sigLow_m;
    @SerializedName("swellHeight_m")
    protected String swellHeight_m;
    @SerializedName("swellLow_m")
    protected String swellLow_m;
    /**
     * getTides returns this list itself rather than a copy, so changes a caller makes are visible
     * through this object.
     */
    @SerializedName("tides")
    protected List<Tides> tides;
    @SerializedName("waterTempHeight_C")
    protected String waterTempHeight_C;
    @SerializedName("waterTempLow_C")
    protected String waterTempLow_C;
    @SerializedName("weatherCode")
    protected String weatherCode;
    @SerializedName("weekday")
    protected String weekday;
    /**
     * This is a primitive boolean, so a missing key leaves it false rather than null.
     */
    @SerializedName("isToday")
    protected boolean isToday;

    public List<Astronomy> getAstronomys() {
        return astronomys;
    }

    public String getMaxtempC() {
        return maxtempC;
    }

    public String getMintempC() {
        return mintempC;
    }

    public String getSigHeight_m() {
        return sigHeight_m;
    }

    public String getSigLow_m() {
        return sigLow_m;
    }

    public String getSwellHeight_m() {
        return swellHeight_m;
    }

    public String getSwellLow_m() {
        return swellLow_m;
    }

    public List<Tides> getTides() {
        return tides;
    }

    public String getWaterTempHeight_C() {
        return waterTempHeight_C;
    }

    public String getWaterTempLow_C() {
        return waterTempLow_C;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public String getWeekday() {
        return weekday;
    }

    public boolean isToday() {
        return isToday;
    }
}
