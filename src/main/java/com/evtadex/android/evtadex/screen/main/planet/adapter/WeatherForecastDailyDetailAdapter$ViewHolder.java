/*
 * Holds three views of a daily forecast detail row, for water temperature, wave height and swell
 * height, typed only as View. ButterKnife fills them from their ids when the holder is built.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;

public class WeatherForecastDailyDetailAdapter$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.forecast_daily_detail_water_temp)
    protected View waterTemp;

    @BindView(R.id.forecast_daily_detail_wave_height)
    protected View waveHeight;

    @BindView(R.id.forecast_daily_detail_swell_height)
    protected View swellHeight;

    /**
     * Holds the given row view and binds the fields above from it.
     */
    protected WeatherForecastDailyDetailAdapter$ViewHolder(View itemView) {
        super(itemView);
        // Bound right after super, so the fields are set before any caller sees the holder.
        ButterKnife.bind(this, itemView);
    }
}
