/*
 * Looks up the five daily forecast views in a row view and stores them in the matching fields of a
 * WeatherForecastDailyAdapter$ViewHolder, then clears them again on unbind. The constructor does
 * the lookups, each by id and checked against the expected class. unbind drops the holder
 * reference and nulls every field, and a second call throws.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class WeatherForecastDailyAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WeatherForecastDailyAdapter$ViewHolder target;

    @UiThread
    public WeatherForecastDailyAdapter$ViewHolder_ViewBinding(WeatherForecastDailyAdapter$ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field when the id is missing or
        // the view has another type.
        target.dailyArea = Utils.findRequiredViewAsType(source, R.id.forecast_daily_area, "field 'dailyArea'", LinearLayout.class);
        target.weekday = Utils.findRequiredViewAsType(source, R.id.forecast_daily_weekday, "field 'weekday'", AppCompatTextView.class);
        target.weatherIcon = Utils.findRequiredViewAsType(source, R.id.forecast_daily_weather_icon, "field 'weatherIcon'", ImageView.class);
        target.minTemp = Utils.findRequiredViewAsType(source, R.id.forecast_daily_min_temp, "field 'minTemp'", AppCompatTextView.class);
        target.maxTemp = Utils.findRequiredViewAsType(source, R.id.forecast_daily_max_temp, "field 'maxTemp'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherForecastDailyAdapter$ViewHolder target = this.target;
        // The holder reference doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call is caught by the check above.
        this.target = null;

        target.dailyArea = null;
        target.weekday = null;
        target.weatherIcon = null;
        target.minTemp = null;
        target.maxTemp = null;
    }
}
