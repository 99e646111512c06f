/*
 * Fills and clears the three detail fields of a WeatherForecastDailyDetailAdapter$ViewHolder. The
 * constructor looks each view up by id in the source view. unbind nulls the fields and the holder
 * reference, and a second unbind throws.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class WeatherForecastDailyDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WeatherForecastDailyDetailAdapter$ViewHolder target;

    @UiThread
    public WeatherForecastDailyDetailAdapter$ViewHolder_ViewBinding(WeatherForecastDailyDetailAdapter$ViewHolder target,
            View source) {
        this.target = target;

        // findRequiredView only checks that the id exists, since the fields are plain View and
        // need no cast.
        target.waterTemp = Utils.findRequiredView(source, R.id.forecast_daily_detail_water_temp, "field 'waterTemp'");
        target.waveHeight = Utils.findRequiredView(source, R.id.forecast_daily_detail_wave_height, "field 'waveHeight'");
        target.swellHeight = Utils.findRequiredView(source, R.id.forecast_daily_detail_swell_height, "field 'swellHeight'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherForecastDailyDetailAdapter$ViewHolder target = this.target;
        // A null target marks the bindings as already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.waterTemp = null;
        target.waveHeight = null;
        target.swellHeight = null;
    }
}
