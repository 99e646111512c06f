/*
 * Shows current weather, tides and a daily forecast pager for one dive spot. onCreateView binds
 * the views, reads the spot id, name and region from the arguments, and sets up the toolbar. Each
 * onStart then calls loadViews, which resets the current-weather area to N/A and, when a network
 * is available, requests the spot's weather from DiveSpotService. A successful result is stored in
 * the DiveSpotWeatherInfo singleton; bindWeather reads every displayed value from it, and the
 * forecast pages read the same instance. The tab strip, the pager and the slider indicator are
 * kept on one index through selectForecastTab.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotWeather;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.Forecast;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.TideData;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.widget.SliderIndicatorView;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.main.cache.DiveSpotWeatherInfo;
import com.evtadex.android.evtadex.screen.main.cache.WeatherIcon;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.planet.adapter.WeatherPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Locale;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class WeatherFragment extends BaseFragment implements BaseTabPagerAdapter.TabPageListener, CallPage {
    @BindView(R.id.weather_current_dive_spot)
    protected TextView diveSpot;
    @BindView(R.id.weather_current_continent_country_region)
    protected TextView continentCountryRegion;
    @BindView(R.id.weather_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.weather_current_block)
    protected RelativeLayout currentBg;

    // current area
    @BindView(R.id.weather_current_weather_icon)
    protected ImageView currentIcon;
    @BindView(R.id.weather_current_Temp)
    protected TextView currentTemp;
    @BindView(R.id.weather_current_feels_temp)
    protected TextView currentFeelsLikeTemp;
    @BindView(R.id.weather_current_min_max_temp)
    protected TextView currentMinMaxTemp;
    @BindView(R.id.weather_current_sunrise_time)
    protected TextView currentSunriseTime;
    @BindView(R.id.weather_current_sunset_time)
    protected TextView currentSunsetTime;
    @BindView(R.id.weather_current_moonrise_time)
    protected TextView currentMoonriseTime;
    @BindView(R.id.weather_current_moonset_time)
    protected TextView currentMoonsetTime;
    @BindView(R.id.weather_current_last_update_time)
    protected TextView currentLastUpdateTime;
    @BindView(R.id.weather_current_summary)
    protected View currentSummary;

    // tides area
    @BindView(R.id.weather_tides_high_area)
    protected LinearLayout tideHighArea;
    @BindView(R.id.weather_tides_high_value1)
    protected AppCompatTextView tideHighValue1;
    @BindView(R.id.weather_tides_high_divider)
    protected View tideHighDivider;
    @BindView(R.id.weather_tides_high_value2)
    protected AppCompatTextView tideHighValue2;

    @BindView(R.id.weather_tides_low_area)
    protected LinearLayout tideLowArea;
    @BindView(R.id.weather_tides_low_value1)
    protected AppCompatTextView tideLowValue1;
    @BindView(R.id.weather_tides_low_divider)
    protected View tideLowDivider;
    @BindView(R.id.weather_tides_low_value2)
    protected AppCompatTextView tideLowValue2;

    // Forecast
    @BindView(R.id.weather_forecast_daily)
    protected TabLayout forecastTab;
    @BindView(R.id.weather_forecast_slider_indicator)
    protected SliderIndicatorView indicatorView;
    @BindView(R.id.weather_forecast_daily_detail)
    protected ViewPager forecastViewPager;

    // Loading
    @BindView(R.id.bg_loading)
    protected ImageView loading;

    /**
     * Replaced by a new adapter on every successful load. It stays null until the first load,
     * which is why onDestroyView checks it before calling reset.
     */
    private WeatherPagerAdapter forecastAdapter;

    /**
     * Read from the arguments in onCreateView and used as the path value of the weather request.
     */
    private String spotId;
    private String spotName;
    private String regionName;

    // ===========================
    // Private Methods
    // ===========================

    private void goBack() {
        getActivity().onBackPressed();
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.btn_back_white);
        // The toolbar's back arrow hands the press to the host activity's back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // spotName is already set here because onCreateView reads the arguments before calling
        // setupToolbar.
        toolbar.setTitle(spotName);
    }

    /**
     * This runs on every onStart. resetToNa resets only the icon, background, temperatures and the
     * four summary rows. Sun and moon times, last update time, tides and the forecast pager keep
     * what they showed before until a new load succeeds.
     */
    private void loadViews() {
        // Reset to NA
        resetToNa();

        // Spot name
        diveSpot.setText(spotName);

        // Continent/Country/Region name
        continentCountryRegion.setText(regionName);

        // Weather
        fetchWeather();
    }

    private void fetchWeather() {
        // With no network there is no request and no loading image, so the reset values stay on
        // screen.
        if (NetworkUtils.isNetworkAvailable()) {
            loading.setVisibility(View.VISIBLE);
            // The loading image is hidden on both the error and the success path. Any other error
            // handling is left to BaseErrorSubscriber through the super call.
            ApiRequester.request(ApiRequester.create(DiveSpotService.class).getWeather(spotId))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<DiveSpotWeather>>() {
                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(ApiResponse<DiveSpotWeather> response) {
                            loading.setVisibility(View.GONE);
                            DiveSpotWeather weather = response.getResult();
                            // A response without a result hides the loading image but leaves the
                            // N/A values in place.
                            if (weather != null) {
                                bindWeather(weather);
                            }
                        }
                    });
        }
    }

    /**
     * Each summary row gets its label, the N/A text and no icon. Here the wind row uses the fixed
     * wind-speed label, while bindWeather uses the label from getWindSpeedLabel.
     */
    private void resetToNa() {
        // weather icon
        currentIcon.setImageResource(WeatherIcon.WEATHER_NA.getResourceId());

        // background
        currentBg.setBackgroundResource(R.drawable.bg_gradient_blue_vertical_weather_second_type);

        // temperatures
        String na = getString(R.string.na);
        currentTemp.setText(na);
        currentMinMaxTemp.setText(na);
        currentFeelsLikeTemp.setText(na);

        View content_precipitation = currentSummary.findViewById(R.id.weather_current_precipitation);
        View content_humidity = currentSummary.findViewById(R.id.weather_current_humidity);
        View content_wind_speed = currentSummary.findViewById(R.id.weather_current_wind_speed);
        View content_uv = currentSummary.findViewById(R.id.weather_current_uv_index);
        bindSummaryRow(content_precipitation, getString(R.string.lbl_weather_precipitation), na, null);
        bindSummaryRow(content_humidity, getString(R.string.lbl_weather_humidity), na, null);
        bindSummaryRow(content_wind_speed, getString(R.string.lbl_weather_wind_speed), na, null);
        bindSummaryRow(content_uv, getString(R.string.lbl_weather_uv), na, null);
    }

    // bind: precipitation, humidity, wind, uv
    private void bindSummaryRow(View contentView, String type, String count, Drawable icon) {
        if (count != null) {
            // type text
            AppCompatTextView text = contentView.findViewById(R.id.item_profile_summary_card_view_type);
            text.setText(type);

            // count text
            AppCompatTextView countText = contentView.findViewById(R.id.item_profile_summary_card_view_count);
            countText.setText(count);

            // count icon
            AppCompatImageView countIcon = contentView.findViewById(R.id.item_profile_summary_card_view_count_icon);
            // The icon is shown only when one is passed. In this class, only the wind row passes
            // an icon.
            if (icon != null) {
                countIcon.setImageDrawable(icon);
                countIcon.setVisibility(View.VISIBLE);
            } else {
                countIcon.setVisibility(View.GONE);
            }
        }
    }

    private void bindWeather(DiveSpotWeather weather) {
        // Skips binding when the response arrives after the fragment was detached. In that state
        // getString throws and getContext returns null.
        if (isAdded()) {
            // bind weather
            DiveSpotWeatherInfo weatherInfo = DiveSpotWeatherInfo.getInstance();
            // This must come before every getter below. The forecast pages also read this instance
            // by index, so it has to hold the newest load.
            weatherInfo.setWeather(weather);

            // weather icon
            currentIcon.setImageResource(weatherInfo.getWeatherCode());

            // background
            currentBg.setBackgroundResource(weatherInfo.getBackgroundResId());

            // temperatures
            currentTemp.setText(weatherInfo.getTemperatureText(getContext()));
            currentFeelsLikeTemp.setText(weatherInfo.getFeelsLikeText(getContext()));
            currentMinMaxTemp.setText(weatherInfo.getMinMaxTempText(getContext()));

            // Sun and moon
            currentSunriseTime.setText(weatherInfo.getSunrise());
            currentSunsetTime.setText(weatherInfo.getSunset());
            currentMoonriseTime.setText(weatherInfo.getMoonrise());
            currentMoonsetTime.setText(weatherInfo.getMoonset());

            // Other current data
            currentLastUpdateTime.setText(weatherInfo.getObservationTime());

            // bind current summary
            String lbl = getString(R.string.lbl_weather_precipitation);
            String val = weatherInfo.getPrecipitationText(getContext());
            View content_precipitation = currentSummary.findViewById(R.id.weather_current_precipitation);
            bindSummaryRow(content_precipitation, lbl, val, null);

            lbl = getString(R.string.lbl_weather_humidity);
            val = weatherInfo.getHumidityText(getContext());
            View content_humidity = currentSummary.findViewById(R.id.weather_current_humidity);
            bindSummaryRow(content_humidity, lbl, val, null);

            // Only the wind row takes its label from the weather data and shows an icon.
            lbl = weatherInfo.getWindSpeedLabel(getContext());
            val = weatherInfo.getWindSpeedText(getContext());
            Drawable icon = weatherInfo.getPlanetDrawable(getContext());
            View content_wind_speed = currentSummary.findViewById(R.id.weather_current_wind_speed);
            bindSummaryRow(content_wind_speed, lbl, val, icon);

            lbl = getString(R.string.lbl_weather_uv);
            val = weatherInfo.getUvIndexText(getContext());
            View content_uv = currentSummary.findViewById(R.id.weather_current_uv_index);
            bindSummaryRow(content_uv, lbl, val, null);

            // Tides - Low
            List<TideData> tides = weatherInfo.getTidesByType("LOW");
            String low1 = "";
            String low2 = "";
            tideLowArea.setVisibility(View.VISIBLE);
            if (tides.size() == 0) {
                // Areas hidden here are made visible again by a later load that has tides.
                tideLowArea.setVisibility(View.GONE);
            } else if (tides.size() == 1) {
                low1 = weatherInfo.getTideText(getContext(), tides.get(0));
                tideLowDivider.setVisibility(View.GONE);
            } else if (tides.size() > 1) {
                low1 = weatherInfo.getTideText(getContext(), tides.get(0));
                // Formatting with "%s" returns the tide text as it is. Locale.US has no effect on
                // a plain string.
                low2 = String.format(Locale.US, "%s",
                        weatherInfo.getTideText(getContext(), tides.get(1))
                );
                tideLowDivider.setVisibility(View.VISIBLE);
            }
            tideLowValue1.setText(low1);
            tideLowValue2.setText(low2);

            // Tides - High
            tides = weatherInfo.getTidesByType("HIGH");
            String high1 = "";
            String high2 = "";
            tideHighArea.setVisibility(View.VISIBLE);
            if (tides.size() == 0) {
                tideHighArea.setVisibility(View.GONE);
            } else if (tides.size() == 1) {
                high1 = weatherInfo.getTideText(getContext(), tides.get(0));
                tideHighDivider.setVisibility(View.GONE);
            } else if (tides.size() > 1) {
                high1 = weatherInfo.getTideText(getContext(), tides.get(0));
                high2 = String.format(Locale.US, "%s",
                        weatherInfo.getTideText(getContext(), tides.get(1))
                );
                tideHighDivider.setVisibility(View.VISIBLE);
            }
            tideHighValue1.setText(high1);
            tideHighValue2.setText(high2);

            // Forecasts
            List<Forecast> forecasts = weatherInfo.getForecasts();
            // A new adapter is built on every load, using the child fragment manager so that the
            // forecast pages belong to this fragment. This fragment is passed twice, since it
            // implements both TabPageListener and CallPage.
            forecastAdapter =
                    new WeatherPagerAdapter(getChildFragmentManager(), getContext(), forecasts, this, this);
            forecastViewPager.setAdapter(forecastAdapter);
            // setupWithViewPager rebuilds the tabs from the adapter's pages, one tab per page.
            forecastTab.setupWithViewPager(forecastViewPager);
            forecastTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectForecastTab(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Clearing the selected state of the old tab's custom view leaves only the
                    // current tab drawn as selected.
                    if (tab.getCustomView() != null) {
                        tab.getCustomView().setSelected(false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // N/A
                }
            });
            // This must run after setupWithViewPager, because that call recreates the tabs and
            // would discard custom views set earlier. Each tab gets the daily view that the
            // adapter builds for its position.
            for (int i = 0; i < forecastTab.getTabCount(); i++) {
                TabLayout.Tab tab = forecastTab.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(forecastAdapter.createDailyView(i));
                }
            }
            // Puts the pager on the first day, marks tab 0 as selected and moves the indicator to
            // 0.
            selectForecastTab(0);

            // Forecast pager
            indicatorView.setIndicatorsNumber(forecasts.size());
            indicatorView.setIndicatorPosition(0);
        }
    }

    /**
     * Calls made before the views are bound, while detached, or with an index outside 0 to
     * tabCount-1 are ignored; for example, with 3 tabs, index 3 does nothing. The indicator moves
     * only when the tab has a custom view.
     */
    private void selectForecastTab(int index) {
        if (isAdded() && forecastViewPager != null
                && index < forecastTab.getTabCount() && index >= 0) {
            forecastViewPager.setCurrentItem(index);
            TabLayout.Tab tab = forecastTab.getTabAt(index);
            if (tab != null && tab.getCustomView() != null) {
                tab.getCustomView().setSelected(true);
                indicatorView.setIndicatorPosition(index);
            }
        }
    }

    // ===========================
    // Life Cycles
    // ===========================

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        ButterKnife.bind(this, view);

        // get arguments
        final Bundle args = getArguments();
        // The arguments are read before setupToolbar because the toolbar title uses spotName.
        if (args != null) {
            spotId = args.getString("key.spot.id");
            spotName = args.getString("key.spot.name");
            regionName = args.getString("key.continent.country.region.name");
        } else {
            // Without arguments the host activity is finished, but this method still sets up the
            // toolbar and returns the view.
            getActivity().finish();
        }

        // Init toolbar
        setupToolbar();

        return view;
    }

    @Override
    public void onDestroyView() {
        if (forecastAdapter != null) {
            forecastAdapter.reset();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreateView refetches the weather each time the fragment
        // starts again, for example after the user returns from another screen.
        loadViews();
    }

    // ===========================
    // Implements from BaseFragment
    // ===========================

    @Override
    public String getTitle(Context context) {
        return null;
    }

    // ===========================
    // Implements from BaseTabPagerAdapter.TabPageListener
    // ===========================

    @Override
    public void onTabSelected(int position) {
        // Tab callbacks from the pager adapter go through the same path as tab taps, so the pager,
        // tab and indicator stay in step.
        selectForecastTab(position);
    }

    // ===========================
    // Implements from CallPage
    // ===========================

    @Override
    public void openPostTypeSelector(@Nullable String tag) {
        // N/A
    }
}
