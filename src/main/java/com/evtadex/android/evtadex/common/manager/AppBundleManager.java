/*
 * Fetches the app's remote bundle and geolocation, and stores the results in the private
 * "pref.bundle" preferences so other code can read them synchronously. fetchAppBundle starts two
 * independent requests on one service. The bundle response fills the discover config, the
 * AppsFlyer flag and the rating data, and its upgrade data goes to the callback. The geolocation
 * response stores the IP, the country code and a rough position. When offline, or when the bundle
 * request fails, defaults are written only if no config was ever retrieved, and the callback
 * receives null.
 */
package com.evtadex.android.evtadex.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.api.observer.BaseErrorSubscriber;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle.AppBundleService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle.AppUpgradeData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle.AppsFlyerData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle.BundleResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle.DiscoverConfigData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle.GeoLocationData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class AppBundleManager {

  /**
   * Both fields are set once in the constructor, and every setter writes through this one shared
   * editor and applies it.
   */
  private SharedPreferences prefs = null;
  private SharedPreferences.Editor editor = null;

  /**
   * Needs the application instance to exist already; runs once, through the holder class, on the
   * first getInstance call.
   */
  private AppBundleManager() {
    prefs = EvtadexApplication.getInstance().getSharedPreferences("pref.bundle", Context.MODE_PRIVATE);
    editor = prefs.edit();
  }

  public static AppBundleManager getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Returns at once and results arrive asynchronously. The callback may be null; it receives
   * upgrade data on success, or null when offline, on an error or on an empty result.
   */
  public void fetchAppBundle(final ApiCallback callback) {
    if (NetworkUtils.isNetworkAvailable()) {
      final AppBundleService service = ApiRequester.create(AppBundleService.class);
      ApiRequester.request(service.getBundle("evtadex"))
              .subscribe(new BaseErrorSubscriber<ApiResponse<BundleResult>>() {
                @Override
                public void onError(Throwable e) {
                  super.onError(e);
                  applyDefaultConfig();
                  notifyFailure(callback);
                }

                @Override
                public void onSuccess(ApiResponse<BundleResult> response) {
                  BundleResult result = response.getResult();
                  // A response without a result is handled the same way as a network error.
                  if (result != null) {
                    AppUpgradeData appUpgradeData = result.getAppUpgrade();
                    DiscoverConfigData discoverConfigData = result.getDiscoverConfig();
                    if (discoverConfigData != null) {
                      // Marking the config as retrieved stops applyDefaultConfig from overwriting
                      // it on later failed fetches.
                      setConfigRetrieved(true);
                      saveDiscoverConfig(discoverConfigData);
                    } else {
                      applyDefaultConfig();
                    }
                    AppsFlyerData appsflyerData = result.getAppsFlyer();
                    if (appsflyerData != null) {
                      setAppsFlyerEnabled(appsflyerData.isEnabled());
                    }

                    RatingTracker.loadRatingData(result.getRating());

                    // Records the fetch time in milliseconds since the epoch, in the app-wide
                    // config preferences rather than in pref.bundle.
                    PrefsUtils.appConfigPreferences().edit()
                            .putLong("app.latest.version.check.time", System.currentTimeMillis())
                            .apply();
                    if (callback != null) {
                      callback.onResult(appUpgradeData);
                    }
                  } else {
                    applyDefaultConfig();
                    notifyFailure(callback);
                  }
                }
              });


      // Runs independently of the bundle request, and its outcome never reaches the callback.
      ApiRequester.request(service.getGeoLocation())
          .subscribe(new BaseErrorSubscriber<GeoLocationData>() {
            @Override
            public void onSuccess(GeoLocationData locationData) {
              if (locationData != null) {
                setIp(locationData.getIp());
                setCountryCode(locationData.getCountryCode());
                // IP-based coordinates are stored as rough, so an exact fix saved by
                // saveGpsLocation still takes precedence in getGpsLocation.
                saveLocation(new LatLng(locationData.getLatitude(), locationData.getLongitude()), false);
              }
            }

            @Override
            public void onError(Throwable e) {
              super.onError(e);
              // Fall back to the secondary location lookup
              ApiRequester.request(service.getLocation())
                  .subscribe(new BaseErrorSubscriber<GeoLocationData>() {
                    // No onError is overridden here, so if both lookups fail, the stored IP,
                    // country and location stay unchanged.
                    @Override
                    public void onSuccess(GeoLocationData d) {
                      if (d != null) {
                        setIp(d.getIp());
                        setCountryCode(d.getCountryCode());
                        saveLocation(new LatLng(d.getLatitude(), d.getLongitude()), false);
                      }
                    }
                  });
            }
          });
    } else {
      applyDefaultConfig();
      notifyFailure(callback);
    }
  }

  /**
   * Defaults are written only until a real config has been fetched once; after that, a failed
   * fetch keeps the last fetched values. The retrieved flag is not set here, so defaults never
   * block a later real config.
   */
  private void applyDefaultConfig() {
    if (!isConfigRetrieved()) {
      saveDiscoverConfig(new DiscoverConfigData());
    }
  }

  private void notifyFailure(ApiCallback callback) {
    if (callback != null) {
      callback.onResult(null);
    }
  }

  @Nullable
  public ArrayList<String> getDiscoverOrder() {
    String orderString = prefs.getString("discover.config.order", "");
    ArrayList<String> discoverOrders = new ArrayList<>();
    if (!TextUtils.isEmpty(orderString)) {
      try {
        JSONArray mJsonArray = new JSONArray(orderString);
        for (int i = 0; i < mJsonArray.length(); i++) {
          discoverOrders.add((String) mJsonArray.get(i));
        }
        return discoverOrders;
      } catch (JSONException e) {
        e.printStackTrace();
        return DiscoverConfigData.getDefaultOrder();
      }
    }
    return DiscoverConfigData.getDefaultOrder();
  }

  @Nullable
  public GpsLocation getGpsLocation() {
    String data = prefs.getString("location.gps", "");
    String roughData = prefs.getString("location.gps.rough", "");
    if (!TextUtils.isEmpty(data)) {
      return ConvertUtils.parseGpsLocation(data);
    } else if (!TextUtils.isEmpty(roughData)) {
      return ConvertUtils.parseGpsLocation(roughData);
    } else {
      return null;
    }
  }

  public String getCountryCode() {
    return prefs.getString("location.country_code", "");
  }

  public String getIp() {
    return prefs.getString("location.ip", "");
  }

  private void setIp(String ip) {
    editor.putString("location.ip", ip).apply();
  }

  private void setCountryCode(String countryCode) {
    editor.putString("location.country_code", countryCode).apply();
  }

  public void saveGpsLocation(LatLng latLng) {
    saveLocation(latLng, true);
  }

  /**
   * Exact and rough positions use separate keys, so saving one never clears the other.
   */
  public void saveLocation(LatLng latLng, boolean isExact) {
    if (isExact) {
      editor.putString("location.gps", latLng.latitude + "," + latLng.longitude).apply();
    } else {
      editor.putString("location.gps.rough", latLng.latitude + "," + latLng.longitude).apply();
    }
  }

  /**
   * All values go out in a single apply. A null or empty order is skipped, so a config with no
   * order leaves the previously stored order in place.
   */
  private void saveDiscoverConfig(DiscoverConfigData data) {
    editor.putInt("discover.config.feature", data.trending);
    editor.putInt("discover.config.live", data.live);
    editor.putInt("discover.config.deepblulog", data.evtadex_log);
    editor.putInt("discover.config.following", data.following);
    editor.putString("discover.config.default.tab", data.defaultTab);
    ArrayList<String> order = data.order;
    if (order != null && !order.isEmpty()) {
      editor.putString("discover.config.order", data.order.toString());
    }
    editor.apply();
  }

  private boolean isConfigRetrieved() {
    return prefs.getBoolean("discover.config.retrieve.before", false);
  }

  private void setConfigRetrieved(boolean isRetrieved) {
    editor.putBoolean("discover.config.retrieve.before", isRetrieved).apply();
  }

  /**
   * feature is the raw preference key, such as "discover.config.live". Only a stored value of 1
   * counts as enabled, and a missing key reads as 0.
   */
  public boolean isFeatureEnabled(String feature) {
    return prefs.getInt(feature, 0) == 1;
  }

  /**
   * Falls back to DiscoverConfigData's default tab until a config has been saved.
   */
  public String getDefaultTab() {
    return prefs.getString("discover.config.default.tab", DiscoverConfigData.getDefaultTab());
  }

  private void setAppsFlyerEnabled(boolean isAppsFlyer) {
    editor.putBoolean("advertisement.appsflyer.enable", isAppsFlyer);
    editor.apply();
  }

  /**
   * The instance is created when this holder class is first loaded, which the JVM does once,
   * thread-safely, on the first getInstance call.
   */
  private static class SingletonHolder {
    public static final AppBundleManager instance = new AppBundleManager();
  }
}
