/*
 * Shows one day of the cached dive-spot forecast as three rows: water temperature, wave height and
 * swell height. newInstance stores the day index both in a field and in the arguments bundle.
 * onCreateView inflates the layout, binds the three row views with ButterKnife, restores the index
 * from the arguments, reads that day's forecast from the DiveSpotWeatherInfo singleton and fills
 * each row through bindRow. Nothing here loads the data, so the singleton must already hold it
 * when the view is created. onDestroyView releases the view bindings.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.Forecast;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.cache.DiveSpotWeatherInfo;

public class WeatherForecastFragment extends BaseFragment {
    @BindView(R.id.forecast_daily_detail_water_temp)
    protected View waterTemp;
    @BindView(R.id.forecast_daily_detail_wave_height)
    protected View waveHeight;
    @BindView(R.id.forecast_daily_detail_swell_height)
    protected View swellHeight;

    /**
     * Bundle key that carries the day index through the fragment's arguments.
     */
    private static final String ARG_FORECAST_INDEX = "forecastIndex";

    /**
     * Set by newInstance and saved in arguments, so a fragment recreated by the system keeps its
     * index.
     */
    private int forecastIndex;

    /**
     * Returned by ButterKnife.bind in onCreateView. It is released and nulled in onDestroyView so
     * the fragment keeps no references to destroyed views.
     */
    private Unbinder unbinder;

    /**
     * If getForecast returns null for this index, the rows keep whatever the layout already shows.
     * Each measure's text getter is called once with 0 and once with 1, and the two results become
     * text1 and text2 of that row. The swell row reuses the wave-height icon.
     */
    private void fillDetails() {
        Forecast forecast = DiveSpotWeatherInfo.getInstance().getForecast(forecastIndex);
        if (forecast != null) {
            String start_high = DiveSpotWeatherInfo.getWaterTempText(getContext(), forecast, 0);
            String start_low = DiveSpotWeatherInfo.getWaterTempText(getContext(), forecast, 1);
            bindRow(waterTemp, R.drawable.ic_condition_watertemp, R.string.lbl_weather_water_temperature, start_high, start_low);

            start_high = DiveSpotWeatherInfo.getWaveHeightText(getContext(), forecast, 0);
            start_low = DiveSpotWeatherInfo.getWaveHeightText(getContext(), forecast, 1);
            bindRow(waveHeight, R.drawable.ic_condition_waveheight, R.string.lbl_weather_wave_height, start_high, start_low);

            start_high = DiveSpotWeatherInfo.getSwellHeightText(getContext(), forecast, 0);
            start_low = DiveSpotWeatherInfo.getSwellHeightText(getContext(), forecast, 1);
            bindRow(swellHeight, R.drawable.ic_condition_waveheight, R.string.lbl_weather_swell_height, start_high, start_low);
        }
    }

    /**
     * contentView must contain the icon, title, text1, text2, divider and hyphen children, because
     * the lookups are used without null checks. A null or empty text leaves its view untouched.
     * The hyphen appears only when both texts are present: for example, "20" and "24" show it
     * between them, while "20" alone hides it.
     */
    private void bindRow(View contentView, @DrawableRes int iconRes, @StringRes int titleRes, String text1, String text2) {
        ImageView iconView = contentView.findViewById(R.id.weather_content_row_icon);
        AppCompatTextView titleView = contentView.findViewById(R.id.weather_content_row_title);
        AppCompatTextView text1View = contentView.findViewById(R.id.weather_content_row_text1);
        AppCompatTextView text2View = contentView.findViewById(R.id.weather_content_row_text2);
        boolean hasText1 = false, hasText2 = false;

        iconView.setImageResource(iconRes);
        titleView.setText(titleRes);

        // text1
        if (text1 != null && !text1.isEmpty()) {
            text1View.setText(text1);
            hasText1 = true;
        }
        // text2
        if (text2 != null && !text2.isEmpty()) {
            hasText2 = true;
            text2View.setText(text2);
        }

        View divider = contentView.findViewById(R.id.weather_content_row_divider);
        // In this detail row the divider is hidden in every case.
        divider.setVisibility(View.GONE);

        View hyphen = contentView.findViewById(R.id.weather_content_row_hyphen);
        if (hasText1 && hasText2) {
            hyphen.setVisibility(View.VISIBLE);
        } else {
            hyphen.setVisibility(View.GONE);
        }
    }

    // ===========================
    // Public Methods
    // ===========================

    public static WeatherForecastFragment newInstance(int forecastIndex) {
        // The field serves the current instance. The bundle copy survives when the system
        // recreates the fragment through its no-arg constructor, which drops field values.
        WeatherForecastFragment fragment = new WeatherForecastFragment();
        fragment.forecastIndex = forecastIndex;
        Bundle args = new Bundle();
        args.putInt(ARG_FORECAST_INDEX, forecastIndex);
        fragment.setArguments(args);
        return fragment;
    }

    // ===========================
    // Life Cycles
    // ===========================

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_weather_forecast_daily_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The argument value overrides the field. If the key is absent, the current field value is
        // the fallback, so an instance built without newInstance keeps index 0.
        if (getArguments() != null) {
            forecastIndex = getArguments().getInt(ARG_FORECAST_INDEX, forecastIndex);
        }
        // This must come after bind, because fillDetails writes into the bound row views, and
        // after the index is restored from the arguments.
        fillDetails();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The null check turns a repeated call into a no-op. Without it, the second unbind would
        // throw IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    // ===========================
    // Implements from BaseFragment
    // ===========================

    @Override
    public String getTitle(Context context) {
        return null;
    }
}
