/*
 * Connects a WeatherFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up each view by resource id under the given root and stores it straight into
 * the fragment's fields. Those fields cover the toolbar, the loading image, the current-conditions
 * block, the low and high tide rows, and the daily forecast tabs, pager and slider dots. unbind
 * nulls the same fields so the fragment stops holding views once its layout is gone. It can run
 * only once per binding object.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.SliderIndicatorView;
import com.google.android.material.tabs.TabLayout;

public class WeatherFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. The constructor sets it and unbind clears it, and unbind uses null
   * to tell that unbinding already happened.
   */
  private WeatherFragment target;

  /**
   * Must run on the main thread. Every lookup is required: with ButterKnife's Utils, a missing id
   * raises an IllegalStateException whose message names the field from the quoted description, and
   * a view of the wrong class also fails. A layout change that drops or retypes one of these views
   * therefore breaks the fragment at bind time.
   */
  @UiThread
  public WeatherFragment_ViewBinding(WeatherFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.weather_toolbar, "field 'toolbar'", Toolbar.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loading'", ImageView.class);
    target.continentCountryRegion = Utils.findRequiredViewAsType(source, R.id.weather_current_continent_country_region, "field 'continentCountryRegion'", TextView.class);
    target.diveSpot = Utils.findRequiredViewAsType(source, R.id.weather_current_dive_spot, "field 'diveSpot'", TextView.class);
    target.currentBg = Utils.findRequiredViewAsType(source, R.id.weather_current_block, "field 'currentBg'", RelativeLayout.class);
    target.currentMinMaxTemp = Utils.findRequiredViewAsType(source, R.id.weather_current_min_max_temp, "field 'currentMinMaxTemp'", TextView.class);
    target.currentIcon = Utils.findRequiredViewAsType(source, R.id.weather_current_weather_icon, "field 'currentIcon'", ImageView.class);
    target.currentTemp = Utils.findRequiredViewAsType(source, R.id.weather_current_Temp, "field 'currentTemp'", TextView.class);
    target.currentFeelsLikeTemp = Utils.findRequiredViewAsType(source, R.id.weather_current_feels_temp, "field 'currentFeelsLikeTemp'", TextView.class);
    target.currentSunriseTime = Utils.findRequiredViewAsType(source, R.id.weather_current_sunrise_time, "field 'currentSunriseTime'", TextView.class);
    target.currentSunsetTime = Utils.findRequiredViewAsType(source, R.id.weather_current_sunset_time, "field 'currentSunsetTime'", TextView.class);
    target.currentMoonriseTime = Utils.findRequiredViewAsType(source, R.id.weather_current_moonrise_time, "field 'currentMoonriseTime'", TextView.class);
    target.currentLastUpdateTime = Utils.findRequiredViewAsType(source, R.id.weather_current_last_update_time, "field 'currentLastUpdateTime'", TextView.class);
    target.currentMoonsetTime = Utils.findRequiredViewAsType(source, R.id.weather_current_moonset_time, "field 'currentMoonsetTime'", TextView.class);
    // findRequiredView keeps the plain View type and does no cast, so any view class may carry
    // this id; the same holds for the two tide dividers.
    target.currentSummary = Utils.findRequiredView(source, R.id.weather_current_summary, "field 'currentSummary'");
    target.tideLowArea = Utils.findRequiredViewAsType(source, R.id.weather_tides_low_area, "field 'tideLowArea'", LinearLayout.class);
    target.tideLowDivider = Utils.findRequiredView(source, R.id.weather_tides_low_divider, "field 'tideLowDivider'");
    target.tideLowValue1 = Utils.findRequiredViewAsType(source, R.id.weather_tides_low_value1, "field 'tideLowValue1'", AppCompatTextView.class);
    target.tideLowValue2 = Utils.findRequiredViewAsType(source, R.id.weather_tides_low_value2, "field 'tideLowValue2'", AppCompatTextView.class);
    target.tideHighArea = Utils.findRequiredViewAsType(source, R.id.weather_tides_high_area, "field 'tideHighArea'", LinearLayout.class);
    target.tideHighValue1 = Utils.findRequiredViewAsType(source, R.id.weather_tides_high_value1, "field 'tideHighValue1'", AppCompatTextView.class);
    target.tideHighDivider = Utils.findRequiredView(source, R.id.weather_tides_high_divider, "field 'tideHighDivider'");
    target.tideHighValue2 = Utils.findRequiredViewAsType(source, R.id.weather_tides_high_value2, "field 'tideHighValue2'", AppCompatTextView.class);
    target.forecastTab = Utils.findRequiredViewAsType(source, R.id.weather_forecast_daily, "field 'forecastTab'", TabLayout.class);
    target.forecastViewPager = Utils.findRequiredViewAsType(source, R.id.weather_forecast_daily_detail, "field 'forecastViewPager'", ViewPager.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.weather_forecast_slider_indicator, "field 'indicatorView'", SliderIndicatorView.class);
  }

  /**
   * CallSuper means a subclass that overrides this must still call this version, so these fields
   * still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    WeatherFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the check above sees null on any
    // later call.
    this.target = null;

    // Each field bound in the constructor is reset here. A field added to one list must be added
    // to the other, or the fragment keeps a view after unbinding.
    target.toolbar = null;
    target.loading = null;
    target.continentCountryRegion = null;
    target.diveSpot = null;
    target.currentBg = null;
    target.currentMinMaxTemp = null;
    target.currentIcon = null;
    target.currentTemp = null;
    target.currentFeelsLikeTemp = null;
    target.currentSunriseTime = null;
    target.currentSunsetTime = null;
    target.currentMoonriseTime = null;
    target.currentLastUpdateTime = null;
    target.currentMoonsetTime = null;
    target.currentSummary = null;
    target.tideLowArea = null;
    target.tideLowDivider = null;
    target.tideLowValue1 = null;
    target.tideLowValue2 = null;
    target.tideHighArea = null;
    target.tideHighValue1 = null;
    target.tideHighDivider = null;
    target.tideHighValue2 = null;
    target.forecastTab = null;
    target.forecastViewPager = null;
    target.indicatorView = null;
  }
}
