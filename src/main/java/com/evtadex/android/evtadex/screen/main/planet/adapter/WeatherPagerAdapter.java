/*
 * Creates one WeatherForecastFragment per forecast, each identified only by its index. The adapter
 * keeps its own copy of the forecasts so it can draw a daily tab view for each page. Callbacks are
 * attached at construction and again on every getItem call. reset calls the base release and
 * clears both callbacks, so later getItem calls pass nulls to the fragments' setters.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.Forecast;
import com.evtadex.android.evtadex.common.manager.PageAnalyticsManager;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.main.cache.DiveSpotWeatherInfo;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.planet.fragment.WeatherForecastFragment;
import com.evtadex.android.evtadex.screen.main.planet.fragment.WeatherFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WeatherPagerAdapter extends BaseTabPagerAdapter {
    private Context context = null;
    /**
     * The adapter's own list: it is filled by copying, so later changes to the caller's list do
     * not affect the tab views.
     */
    private List<Forecast> forecasts = new ArrayList<>();
    private LinkedList<BaseFragment> fragments = null;
    private TabPageListener listener = null;
    private CallPage callPage = null;

    public WeatherPagerAdapter(@NonNull FragmentManager manager,
                               @NonNull Context context,
                               @Nullable List<Forecast> forecasts,
                               @NonNull TabPageListener listener,
                               @NonNull CallPage callPage) {
        super(manager);

        this.context = context;
        this.fragments = new LinkedList<>();
        this.listener = listener;
        this.callPage = callPage;

        // A null forecast list leaves both lists empty, so the pager has zero pages.
        if (forecasts != null) {
            this.forecasts.clear();
            this.forecasts.addAll(forecasts);

            for (int i = 0; i < forecasts.size(); i++) {
                // The fragment receives only its index i, which is meant to match
                // forecasts.get(i).
                WeatherForecastFragment fragment = WeatherForecastFragment.newInstance(i);

                // A null fragment is skipped, so getCount counts only the fragments actually
                // created.
                if (fragment != null) {
                    attachCallbacks(fragment);

                    this.fragments.add(fragment);
                }
            }
        }
    }

    private void attachCallbacks(Fragment fragment) {
        // Attach tab page listener...
        if (fragment instanceof PageCallbackAware) {
            ((PageCallbackAware) fragment).setPageCallback(this.listener);
        }

        // Attach CallPage...
        if (fragment instanceof CallPageAware) {
            ((CallPageAware) fragment).setCallPageForResult(this.callPage);
        }
    }

    @Override
    public String getPageName() {
        return PageAnalyticsManager.buildChildKey(WeatherFragment.class, -1);
    }

    /**
     * After this call attachCallbacks passes null for both the listener and the CallPage.
     */
    public void reset() {
        this.release();

        this.listener = null;
        this.callPage = null;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public BaseFragment getItem(int position) {
        BaseFragment fragment = null;

        // Returns null for a position outside the fragment list.
        if (position < this.fragments.size() && position >= 0) {
            fragment = this.fragments.get(position);

            attachCallbacks(fragment);
        }

        return fragment;
    }

    /**
     * Builds the tab view for the day at this position. For an out-of-range position or a null
     * forecast, the inflated layout is returned unchanged.
     */
    public View createDailyView(int position) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_weather_forecast_daily, null);

        if (position < this.forecasts.size() && position >= 0) {
            Forecast forecast = this.forecasts.get(position);

            if (forecast != null) {
                String dateText = DiveSpotWeatherInfo.getBusinessHoursText(this.context, forecast);

                AppCompatTextView dateView = view.findViewById(R.id.forecast_daily_weekday);
                dateView.setText(dateText);

                Drawable dailyIcon = DiveSpotWeatherInfo.getWeatherIcon(this.context, forecast);
                ImageView iconView = view.findViewById(R.id.forecast_daily_weather_icon);
                iconView.setImageDrawable(dailyIcon);

                // The third argument selects which temperature to format: 0 fills the minimum view
                // and 1 fills the maximum view.
                String dailyMinTemp = DiveSpotWeatherInfo.getTempText(this.context, forecast, 0);
                AppCompatTextView minTempView = view.findViewById(R.id.forecast_daily_min_temp);
                minTempView.setText(dailyMinTemp);

                String dailyMaxTemp = DiveSpotWeatherInfo.getTempText(this.context, forecast, 1);
                AppCompatTextView maxTempView = view.findViewById(R.id.forecast_daily_max_temp);
                maxTempView.setText(dailyMaxTemp);
            }
        }

        return view;
    }
}
