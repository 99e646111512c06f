/*
 * Finds the three forecast row views of a WeatherForecastFragment in a root view, assigns them to
 * its fields, and sets them back to null on unbind. WeatherForecastFragment obtains this binder
 * from ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class WeatherForecastFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind. Because of that, a second unbind throws IllegalStateException instead of
   * clearing again.
   */
  private WeatherForecastFragment target;

  @UiThread
  public WeatherForecastFragment_ViewBinding(WeatherForecastFragment target, View source) {
    this.target = target;

    target.waterTemp = Utils.findRequiredView(source, R.id.forecast_daily_detail_water_temp, "field 'waterTemp'");
    target.waveHeight = Utils.findRequiredView(source, R.id.forecast_daily_detail_wave_height, "field 'waveHeight'");
    target.swellHeight = Utils.findRequiredView(source, R.id.forecast_daily_detail_swell_height, "field 'swellHeight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherForecastFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waterTemp = null;
    target.waveHeight = null;
    target.swellHeight = null;
  }
}
