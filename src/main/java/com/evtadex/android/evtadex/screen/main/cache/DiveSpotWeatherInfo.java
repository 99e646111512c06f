/*
 * Turns one cached DiveSpotWeather response into display strings, drawables and resource ids for
 * the main screen. A single shared instance holds the response: setWeather stores it and extracts
 * the current condition. Most instance getters then read that condition, while the forecast
 * helpers look up today's marine forecast or take a Forecast passed in. Units follow
 * NotificationSettings: when isDataSyncEnabled is false, temperatures are converted to Fahrenheit,
 * and when isPrivacyEnabled is false, speeds and heights are converted to miles or feet. Missing
 * or unparsable values mostly fall back to the na string or an empty string.
 */
package com.evtadex.android.evtadex.screen.main.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.Astronomy;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.Current;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.CurrentCondition;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotWeather;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.Forecast;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.Marine;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.TideData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.Tides;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.screen.main.planet.widget.WindDirection;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DiveSpotWeatherInfo {

    public static final String TAG = DiveSpotWeatherInfo.class.getSimpleName();
    /**
     * Raw response last passed to setWeather; because it is public, writing it directly skips the
     * refresh of currentCondition.
     */
    public DiveSpotWeather weather;

    /**
     * Cached from weather by setWeather, and null when the response has no current block or
     * condition; the text getters that read it without a guard need it non-null.
     */
    public CurrentCondition currentCondition;

    /**
     * Every caller shares this one instance, so a setWeather from any screen changes what all
     * readers see.
     */
    public static DiveSpotWeatherInfo getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Lazily initialized singleton holder.
    private static class InstanceHolder {
        private static final DiveSpotWeatherInfo INSTANCE = new DiveSpotWeatherInfo();
    }

    public void setWeather(DiveSpotWeather weather) {
        this.weather = weather;
        // Recomputed here so currentCondition matches the weather just stored; a null weather sets
        // it back to null.
        currentCondition = getCurrentCondition();
    }

    public String getFeelsLikeText(Context context) {
        String feelsLikeText = context.getString(R.string.na);
        String unit = context.getString(R.string.unit_degree);
        // Only a null value takes the na path; a present value goes straight to Integer.valueOf.
        if (Objects.isNull(currentCondition.getFeelsLikeC()))
            return feelsLikeText;
        Integer feel = Integer.valueOf(currentCondition.getFeelsLikeC());
        // When isDataSyncEnabled is false, the Celsius value is converted and rounded to a whole
        // Fahrenheit degree; otherwise Celsius is shown as is.
        if (!NotificationSettings.getInstance().isDataSyncEnabled())
            feel = Math.round(ConvertUtils.celsiusToFahrenheit(feel));

        // Joins the label, a space, the number and the degree unit, so a value of 25 in Celsius
        // mode gives the feels-like label, then 25, then the degree unit.
        return String.format(Locale.US, "%s %d%s", context.getString(R.string.lbl_weather_feels_like), feel, unit);
    }

    public String getHumidityText(Context context) {
        String humidity = context.getString(R.string.na);

        if (Objects.isNull(currentCondition.getHumidity()))
            return humidity;

        // Appends the percent unit straight to the raw humidity string with no space, so a value
        // of "80" shows as 80 followed by the unit string.
        return currentCondition.getHumidity() + context.getString(R.string.lbl_common_sybevex_setting_unit_percent);
    }

    public String getMinMaxTempText(Context context) {
        String text = context.getString(R.string.na);
        // Min and max come from today's marine forecast, not from the current condition, so a
        // response with no today entry shows na.
        Forecast forecast = getTodayForecast();

        if (Objects.isNull(forecast) || Objects.isNull(forecast.getMintempC())
                || Objects.isNull(forecast.getMaxtempC())) {
            return text;
        }

        // Both values are parsed before text is replaced, so a failure on either one leaves the na
        // string.
        try {
            int min = Integer.valueOf(forecast.getMintempC());
            int max = Integer.valueOf(forecast.getMaxtempC());

            if (!NotificationSettings.getInstance().isDataSyncEnabled()) {
                min = Math.round(ConvertUtils.celsiusToFahrenheit(min));
                max = Math.round(ConvertUtils.celsiusToFahrenheit(max));
            }

            text = String.format(Locale.US, "%d%s | %d%s",
                    min, context.getString(R.string.unit_degree),
                    max, context.getString(R.string.unit_degree));
        } catch (NumberFormatException e) {
            AppLogger.logMessage(TAG, "weather min max temp parse fail");
        }

        return text;
    }

    public String getPrecipitationText(Context context) {
        String precipitation = context.getString(R.string.na);

        if (Objects.isNull(currentCondition.getPrecipMM())) {
            return precipitation;
        }

        // The raw precipitation string and the millimetre label, separated by a space: "1.2" gives
        // 1.2 followed by the unit.
        return String.format(Locale.US, "%s %s",
                currentCondition.getPrecipMM(), context.getString(R.string.lbl_unit_millimeter));
    }

    /**
     * Maps the weather code's colour level to one of four gradient backgrounds; a missing
     * condition or code, or a level outside 1 to 4, keeps the second-type blue default set here.
     */
    public int getBackgroundResId() {
        int id = R.drawable.bg_gradient_blue_vertical_weather_second_type;

        if (Objects.isNull(currentCondition) || Objects.isNull(currentCondition.getWeatherCode()))
            return id;

        // The lookup never returns null: a code that matches nothing gives WEATHER_NA.
        int colorLevel = WeatherIcon.findByWeatherCode(currentCondition.getWeatherCode()).getColorLevel();

        switch (colorLevel) {
            case 1:
                id = R.drawable.bg_gradient_red_vertical_weather_first_type;
                break;

            case 2:
                id = R.drawable.bg_gradient_blue_vertical_weather_second_type;
                break;

            case 3:
                id = R.drawable.bg_gradient_blue_vertical_weather_third_type;
                break;

            case 4:
                id = R.drawable.bg_gradient_blue_vertical_weather_fourth_type;
                break;
        }

        return id;
    }

    /**
     * Returns a drawable resource id rather than the code itself: the id of the WeatherIcon
     * matching the current code, or WEATHER_NA's id when there is no condition or code.
     */
    public int getWeatherCode() {
        int weatherNaId = WeatherIcon.WEATHER_NA.getResourceId();

        if (Objects.isNull(currentCondition) || Objects.isNull(currentCondition.getWeatherCode()))
            return weatherNaId;

        return WeatherIcon.findByWeatherCode(currentCondition.getWeatherCode()).getResourceId();
    }

    /**
     * Only the unit in parentheses changes: kph when isPrivacyEnabled is true and mph otherwise,
     * matching the conversion done in getWindSpeedText.
     */
    public String getWindSpeedLabel(Context context) {
        String windSpeedLabel = String.format(Locale.US, "%s(%s)",
                context.getString(R.string.lbl_weather_wind_speed), context.getString(R.string.lbl_unit_kph));

        if (!NotificationSettings.getInstance().isPrivacyEnabled()) {
            windSpeedLabel = String.format(Locale.US, "%s(%s)",
                    context.getString(R.string.lbl_weather_wind_speed), context.getString(R.string.lbl_unit_mph));
        }

        return windSpeedLabel;
    }

    public String getWindSpeedText(Context context) {
        String windSpeedValue = context.getString(R.string.na);

        if (Objects.isNull(currentCondition.getWindSpeedKmph()))
            return windSpeedValue;

        // With isPrivacyEnabled true, the raw km/h string is shown unparsed; otherwise it is
        // parsed, converted to miles and rounded, and a parse failure returns na with no
        // direction.
        if (NotificationSettings.getInstance().isPrivacyEnabled()) {
            windSpeedValue = currentCondition.getWindSpeedKmph();
        } else {
            try {
                windSpeedValue = String.valueOf(Math.round(ConvertUtils.kilometersToMiles(Float.valueOf(currentCondition.getWindSpeedKmph()))));
            } catch (NumberFormatException e) {
                AppLogger.logMessage(TAG, "windSpeedValue parse fail");
                return windSpeedValue;
            }
        }

        // Direction is optional: without it only the speed is returned, and with it a space and
        // the 16-point text follow, so "20" and "NE" give "20 NE".
        if (Objects.isNull(currentCondition.getWindDir16Point()))
            return windSpeedValue;

        String windDir = currentCondition.getWindDir16Point();

        return String.format(Locale.US, "%s %s", windSpeedValue, windDir);
    }

    public String getObservationTime() {
        String time = "";

        if (Objects.isNull(currentCondition) || Objects.isNull(currentCondition.getObservationTime()))
            return time;

        try {
            // The value is read as epoch seconds and multiplied by 1000 because Date takes
            // milliseconds, so 1600000000 becomes 1600000000000; non-numeric text is logged and
            // the empty string is returned.
            long value = Long.valueOf(currentCondition.getObservationTime());
            Date date = new Date();
            date.setTime(value * 1000);

            return DateUtil.formatDayHeader(date);
        } catch (NumberFormatException e) {
            AppLogger.logMessage(TAG, "observationTime parse fail");
        }

        return time;
    }


    /**
     * Walks weather, then current, then its condition, returning null at the first missing level;
     * setWeather caches the result, but callers can also call this for a fresh read.
     */
    public CurrentCondition getCurrentCondition() {
        if (Objects.isNull(weather) || Objects.isNull(weather.getCurrent())) {
            return null;
        }

        Current current = weather.getCurrent();

        if (Objects.isNull(current.getCurrentCondition())) {
            return null;
        }

        return current.getCurrentCondition();
    }

    private Astronomy getAstronomy() {
        Astronomy astronomy = null;

        // Each forecast's astronomy list is checked in the loop below, so a missing or empty list
        // on one forecast does not hide another's data.
        if (Objects.isNull(weather) || Objects.isNull(weather.getMarine())
                || Objects.isNull(weather.getMarine().getForecasts()) || weather.getMarine().getForecasts().isEmpty()) {
            return astronomy;
        }

        Marine marine = weather.getMarine();

        if (Objects.isNull(marine.getForecasts()) || marine.getForecasts().isEmpty()) {
            return astronomy;
        }

        // The loop does not stop at the first match, so if several forecasts report today, the
        // last one with a non-empty astronomy list wins; only the first Astronomy entry of that
        // list is used.
        for (Forecast forecast : marine.getForecasts()) {
            if (forecast.isToday()) {
                List<Astronomy> astronomyList = forecast.getAstronomys();
                if (!Objects.isNull(astronomyList) && !astronomyList.isEmpty()) {
                    astronomy = astronomyList.get(0);
                }
            }
        }
        return astronomy;
    }

    /**
     * Each of the four astronomy getters repeats the today-forecast search and returns an empty
     * string, not na, when the astronomy entry or its field is missing.
     */
    public String getSunset() {
        String sunSet = "";
        Astronomy astronomy = getAstronomy();
        if (Objects.nonNull(astronomy)
                && Objects.nonNull(astronomy.getSunset()))
            sunSet = astronomy.getSunset();
        return sunSet;
    }

    public String getSunrise() {
        String sunRise = "";
        Astronomy astronomy = getAstronomy();
        if (Objects.nonNull(astronomy)
                && Objects.nonNull(astronomy.getSunrise()))
            sunRise = astronomy.getSunrise();
        return sunRise;
    }

    public String getMoonrise() {
        String moonRise = "";
        Astronomy astronomy = getAstronomy();
        if (Objects.nonNull(astronomy)
                && Objects.nonNull(astronomy.getMoonrise()))
            moonRise = astronomy.getMoonrise();
        return moonRise;
    }

    public String getMoonset() {
        String moonSet = "";
        Astronomy astronomy = getAstronomy();
        if (Objects.nonNull(astronomy)
                && Objects.nonNull(astronomy.getMoonset()))
            moonSet = astronomy.getMoonset();
        return moonSet;
    }

    public String getUvIndexText(Context context) {
        String uvIndexText = context.getString(R.string.na);

        if (Objects.isNull(weather) || Objects.isNull(weather.getCurrent())
                || Objects.isNull(weather.getCurrent().getUvIndex()))
            return uvIndexText;

        // Parsed as float and widened to double, then checked from the top band down: 7.5 fails
        // the 11 and 8 checks, passes 6 and gives the high label, while a negative value matches
        // no band and stays na.
        double uvIndex = Float.valueOf(weather.getCurrent().getUvIndex());

        if (uvIndex >= 11) {
            uvIndexText = context.getString(R.string.lbl_weather_uv_extreme);

        } else if (uvIndex >= 8) {
            uvIndexText = context.getString(R.string.lbl_weather_uv_very_high);

        } else if (uvIndex >= 6) {
            uvIndexText = context.getString(R.string.lbl_weather_uv_high);

        } else if (uvIndex >= 3) {
            uvIndexText = context.getString(R.string.lbl_weather_uv_moderate);

        } else if (uvIndex >= 0) {
            uvIndexText = context.getString(R.string.lbl_weather_uv_low);
        }

        return uvIndexText;
    }

    /**
     * Returns a new empty list when there is no marine block or its forecast list is null or
     * empty; otherwise it returns the list the Marine getter gives, so callers never receive null.
     */
    public List<Forecast> getForecasts() {
        List<Forecast> forecasts = new ArrayList<>();

        if (Objects.isNull(weather) || Objects.isNull(weather.getMarine()))
            return forecasts;

        Marine marine = weather.getMarine();

        if (Objects.isNull(marine.getForecasts()) || marine.getForecasts().isEmpty())
            return forecasts;

        forecasts = marine.getForecasts();

        return forecasts;
    }

    /**
     * Returns null when the current wind direction is missing or WindDirection cannot map it, and
     * otherwise the direction's drawable; it reads currentCondition without a guard.
     */
    public Drawable getPlanetDrawable(Context context) {
        if (Objects.nonNull(currentCondition.getWindDir16Point())) {
            WindDirection windDirection = WindDirection
                    .fromDirection(currentCondition.getWindDir16Point());
            if (windDirection != null)
                return DrawableUtils.getDrawable(context, windDirection.getResourceId());
        }
        return null;
    }

    /**
     * Position 0 picks the low swell value with the minimum label; any other position picks the
     * swell height with the maximum label.
     */
    public static String getSwellHeightText(Context context, Forecast forecast,
                                            int position) {
        String swellHeight;
        try {
            String modeText, swellHeightValue;
            if (position == 0) {
                modeText = context.getString(R.string.lbl_common_minimum);
                swellHeightValue = forecast.getSwellLow_m();
            } else {
                modeText = context.getString(R.string.lbl_common_maximum);
                swellHeightValue = forecast.getSwellHeight_m();
            }
            // -1f is the fallback handed to parseFloatOr, and anything below zero, real or
            // fallback, shows na; zero itself is still printed.
            float swellHeightFloatValue = ConvertUtils.parseFloatOr(swellHeightValue, -1f);
            if (swellHeightFloatValue >= 0) {
                // Metres are kept with one decimal when isPrivacyEnabled is true; otherwise the
                // value is converted to feet, also with one decimal, so 1.24 metres in metre mode
                // prints as 1.2.
                if (NotificationSettings.getInstance().isPrivacyEnabled()) {
                    String unit = context.getString(R.string.lbl_unit_meter);
                    swellHeight = String.format(Locale.US, "%s %.1f %s",
                            modeText, swellHeightFloatValue, unit);
                } else {
                    swellHeightFloatValue = ConvertUtils.metersToFeet(swellHeightFloatValue);
                    String unit = context.getString(R.string.lbl_common_sybevex_setting_unit_foot);
                    swellHeight = String.format(Locale.US, "%s %.1f %s",
                            modeText, swellHeightFloatValue, unit);
                }
            } else {
                swellHeight = context.getString(R.string.na);
            }
        } catch (NumberFormatException | NullPointerException e) {
            // Catching NullPointerException here also turns a null forecast into na instead of an
            // exception.
            swellHeight = context.getString(R.string.na);
            AppLogger.logMessage(TAG, "weather forecast swellHeight parse fail");
        }
        return swellHeight;
    }

    public String getTemperatureText(Context context) {
        String temperatureText = context.getString(R.string.na);
        // The unit suffix is chosen before the null check and matches the conversion below: unit_c
        // when isDataSyncEnabled is true and unit_f otherwise; number and unit are joined with no
        // space.
        String unit = context.getString(
                NotificationSettings.getInstance().isDataSyncEnabled() ?
                        R.string.unit_c : R.string.unit_f);

        if (Objects.isNull(currentCondition.getTempC()))
            return temperatureText;

        Integer temp = Integer.valueOf(currentCondition.getTempC());

        if (!NotificationSettings.getInstance().isDataSyncEnabled())
            temp = Math.round(ConvertUtils.celsiusToFahrenheit(temp));

        return String.format(Locale.US, "%s%s", temp, unit);
    }

    public static String getBusinessHoursText(Context context, Forecast forecast) {
        String dayLabel;
        // Today's forecast gets the today label whatever its weekday; other forecasts need an
        // exact upper-case three-letter code such as "MON", and anything else shows na.
        if (forecast.isToday())
            dayLabel = context.getString(R.string.lbl_favorites_time_today);
        else {
            switch (forecast.getWeekday()) {
                case "MON":
                    dayLabel = context.getString(R.string.lbl_entity_overview_business_hours_mon);
                    break;
                case "TUE":
                    dayLabel = context.getString(R.string.lbl_entity_overview_business_hours_tue);
                    break;
                case "WED":
                    dayLabel = context.getString(R.string.lbl_entity_overview_business_hours_wed);
                    break;
                case "THU":
                    dayLabel = context.getString(R.string.lbl_entity_overview_business_hours_thu);
                    break;
                case "FRI":
                    dayLabel = context.getString(R.string.lbl_entity_overview_business_hours_fri);
                    break;
                case "SAT":
                    dayLabel = context.getString(R.string.lbl_entity_overview_business_hours_sat);
                    break;
                case "SUN":
                    dayLabel = context.getString(R.string.lbl_entity_overview_business_hours_sun);
                    break;
                default:
                    dayLabel = context.getString(R.string.na);
                    break;
            }
        }
        return dayLabel;
    }

    /**
     * Returns the first forecast flagged as today, or null; the min/max and tide getters depend on
     * this lookup.
     */
    public Forecast getTodayForecast() {
        for (Forecast forecast : getForecasts()) {
            if (forecast.isToday()) {
                return forecast;
            }
        }
        return null;
    }

    /**
     * Same scheme as the swell text but for significant wave height: position 0 reads the low
     * value, and any other position reads the height.
     */
    public static String getWaveHeightText(Context context, Forecast forecast, int position) {
        String waveHeight;
        try {
            String modeText, waveHeightValue;
            if (position == 0) {
                modeText = context.getString(R.string.lbl_common_minimum);
                waveHeightValue = forecast.getSigLow_m();
            } else {
                modeText = context.getString(R.string.lbl_common_maximum);
                waveHeightValue = forecast.getSigHeight_m();
            }
            float waveHeightFloatValue = ConvertUtils.parseFloatOr(waveHeightValue, -1f);
            if (waveHeightFloatValue >= 0) {
                if (NotificationSettings.getInstance().isPrivacyEnabled()) {
                    String unit = context.getString(R.string.lbl_unit_meter);
                    waveHeight = String.format(Locale.US, "%s %.1f %s",
                            modeText, waveHeightFloatValue, unit);
                } else {
                    waveHeightFloatValue = ConvertUtils.metersToFeet(waveHeightFloatValue);
                    String unit = context.getString(R.string.lbl_common_sybevex_setting_unit_foot);
                    waveHeight = String.format(Locale.US, "%s %.1f %s",
                            modeText, waveHeightFloatValue, unit);
                }
            } else {
                waveHeight = context.getString(R.string.na);
            }
        } catch (NumberFormatException | NullPointerException e) {
            waveHeight = context.getString(R.string.na);
            AppLogger.logMessage(TAG, "weather forecast waveHeight parse fail");
        }
        return waveHeight;
    }

    /**
     * Scans only the first Tides entry of today's forecast and keeps, in their order, the entries
     * whose tide type equals the given string exactly (case-sensitive); any missing level gives an
     * empty list.
     */
    public List<TideData> getTidesByType(String type) {
        List<TideData> tideList = new ArrayList<>();

        Forecast forecast = getTodayForecast();

        if (Objects.isNull(forecast) || Objects.isNull(forecast.getTides()))
            return tideList;

        List<Tides> tide = forecast.getTides();

        if (tide.isEmpty())
            return tideList;

        List<TideData> tideData = tide.get(0).getTideData();

        if (Objects.isNull(tideData) || tideData.isEmpty())
            return tideList;

        for (TideData item : tideData) {
            if (item.getTideType().equals(type)) {
                tideList.add(item);
            }
        }
        return tideList;
    }

    public static String getWaterTempText(Context context, Forecast forecast, int position) {
        String waterTemp;
        try {
            String modeText, waterTempValue;
            if (position == 0) {
                // Position 0 gives the low label and the low water temperature; any other position
                // gives the high label and the height value.
                modeText = context.getString(R.string.lbl_common_low);
                waterTempValue = forecast.getWaterTempLow_C();
            } else {
                modeText = context.getString(R.string.lbl_common_high);
                waterTempValue = forecast.getWaterTempHeight_C();
            }
            // requireNonNull turns a missing value into a NullPointerException, so the shared
            // catch reports na.
            Objects.requireNonNull(waterTempValue);
            // In Celsius mode the raw string is shown unchanged, such as "24.5"; in Fahrenheit
            // mode it is parsed, converted and rounded to a whole number.
            if (!NotificationSettings.getInstance().isDataSyncEnabled())
                waterTempValue = String.valueOf(Math.round(ConvertUtils.celsiusToFahrenheit(Float.valueOf(waterTempValue))));
            String unit = context.getString(R.string.unit_degree);
            waterTemp = String.format(Locale.US, "%s %s%s",
                    modeText, waterTempValue, unit);
        } catch (NumberFormatException | NullPointerException e) {
            waterTemp = context.getString(R.string.na);
            AppLogger.logMessage(TAG, "weather forecast waterTemp parse fail");
        }
        return waterTemp;
    }

    public String getTideText(Context context, TideData tideItem) {
        String heightValue;

        // With isPrivacyEnabled true, the raw height string is shown in metres; otherwise it is
        // parsed, converted to feet and printed to one decimal. The result is the height, a comma,
        // the tide time and a trailing space.
        if (NotificationSettings.getInstance().isPrivacyEnabled()) {
            heightValue = String.format(Locale.US, "%s %s",
                    tideItem.getTideHeight(), context.getString(R.string.lbl_unit_meter));
        } else {
            heightValue = String.format(Locale.US, "%.1f %s",
                    ConvertUtils.metersToFeet(Float.valueOf(tideItem.getTideHeight())),
                    context.getString(R.string.lbl_common_sybevex_setting_unit_foot));
        }
        return String.format(Locale.US, "%s, %s ", heightValue, tideItem.getTideTime());
    }

    public Forecast getForecast(int position) {
        List<Forecast> forecastList = getForecasts();
        Forecast forecast = new Forecast();

        // An empty list or a position at or past the end yields a new blank Forecast instead of
        // null, so callers can always read from the result.
        if (forecastList.isEmpty() || position >= forecastList.size()) {
            return forecast;
        }

        return forecastList.get(position);
    }

    public static Drawable getWeatherIcon(Context context, Forecast forecast) {
        // Uses the black icon variant: it starts from WEATHER_NA's black id and replaces it with
        // the matched icon's.
        int resId = WeatherIcon.WEATHER_NA.getBlackResourceId();
        WeatherIcon icon = WeatherIcon.findByWeatherCode(forecast.getWeatherCode());
        if (icon != null)
            resId = icon.getBlackResourceId();
        return DrawableUtils.getDrawable(context, resId);
    }

    public static String getTempText(Context context, Forecast forecast, int position) {
        String text;
        try {
            String degrees;
            // Position 0 formats the forecast's minimum and any other position its maximum, as the
            // number plus the degree unit with no space; a null or unparsable value shows na.
            if (position == 0)
                degrees = forecast.getMintempC();
            else
                degrees = forecast.getMaxtempC();
            Objects.requireNonNull(degrees);
            if (!NotificationSettings.getInstance().isDataSyncEnabled())
                degrees = String.valueOf(Math.round(ConvertUtils.celsiusToFahrenheit(Float.parseFloat(degrees))));
            String unit = context.getString(R.string.unit_degree);
            text = String.format(Locale.US, "%s%s", degrees, unit);
        } catch (NumberFormatException | NullPointerException e) {
            text = context.getString(R.string.na);
            AppLogger.logMessage(TAG, "weather forecast temp parse fail");
        }
        return text;
    }


}
