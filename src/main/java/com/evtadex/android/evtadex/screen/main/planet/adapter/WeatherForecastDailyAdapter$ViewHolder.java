/*
 * Holds the views of one daily forecast row: the row area, the weekday label, the weather icon and
 * the low and high temperatures. ButterKnife fills the fields from the ids named in their
 * annotations.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;

public class WeatherForecastDailyAdapter$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.forecast_daily_area)
    protected LinearLayout dailyArea;

    @BindView(R.id.forecast_daily_weekday)
    protected AppCompatTextView weekday;

    @BindView(R.id.forecast_daily_weather_icon)
    protected ImageView weatherIcon;

    @BindView(R.id.forecast_daily_min_temp)
    protected AppCompatTextView minTemp;

    @BindView(R.id.forecast_daily_max_temp)
    protected AppCompatTextView maxTemp;

    /**
     * Holds the given row view and binds the fields above from it.
     */
    protected WeatherForecastDailyAdapter$ViewHolder(View itemView) {
        super(itemView);
        // Runs after super so itemView is set; @BindView fields are required by default, so an id
        // missing from the row layout makes binding fail.
        ButterKnife.bind(this, itemView);
    }
}
