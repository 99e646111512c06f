/*
 * Defines four weather kinds, each with a server code, a label resource and an icon resource.
 * Converts between server codes, list positions and labels.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;

import java.util.ArrayList;
import java.util.List;

public enum Weather {
    /**
     * Server codes run from 1 to 4 while indexes run from 0 to 3, so each constant's index is its
     * server code minus one. For example, fromIndex(0) is SUN, whose code is 1.
     */
    SUN(1, R.string.lbl_dive_log_note_sunny, R.drawable.ic_weather_sun_white),
    CLOUD(2, R.string.lbl_dive_log_note_cloudy, R.drawable.ic_weather_cloudy_white),
    RAIN(3, R.string.lbl_dive_log_note_rainy, R.drawable.ic_weather_rain_white),
    NIGHT(4, R.string.lbl_dive_log_note_night, R.drawable.ic_weather_night_white);

    private int serverValue;
    @StringRes
    private int stringResId;
    @DrawableRes
    private int drawableResId;

    Weather(int serverValue, @StringRes int stringResId, @DrawableRes int drawableResId) {
        this.serverValue = serverValue;
        this.stringResId = stringResId;
        this.drawableResId = drawableResId;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public int getServerValue() {
        return serverValue;
    }

    public int getStringResId() {
        return stringResId;
    }

    public static Weather fromIndex(int idx) {
        return (idx < Weather.values().length) ? Weather.values()[idx] : null;
    }

    /**
     * Returns null for any code outside 1 to 4.
     */
    public static Weather fromServerValue(int serverValue) {
        for (Weather val : Weather.values()) {
            if (serverValue == val.getServerValue()) {
                return val;
            }
        }
        return null;
    }

    /**
     * Runs the same search as fromServerValue and gives the same result for every input.
     */
    public static Weather findByServerValue(int val) {
        for (Weather weather : Weather.values()) {
            if (val == weather.getServerValue()) {
                return weather;
            }
        }
        return null;
    }

    /**
     * Labels follow declaration order, so a picker position maps back through fromIndex, and that
     * position plus one is the server code.
     */
    public static String[] getLabels(Context context) {
        List<String> weatherLabels = new ArrayList<>();
        for (Weather weather : Weather.values()) {
            weatherLabels.add(context.getString(weather.getStringResId()));
        }
        return weatherLabels.toArray(new String[weatherLabels.size()]);
    }
}
