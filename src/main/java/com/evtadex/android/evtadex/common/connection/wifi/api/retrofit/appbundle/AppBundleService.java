/*
 * Declares the app bundle calls. All of them go to the configured server (ServerConfig): the
 * bundle and country requests, and the IP geolocation and reverse geocoding lookups, which take
 * the paths of those outside services under the server's base URL.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppBundleService {

    String PRODUCT_EVTADEX = "evtadex";

    String PARAMETER_PRODUCT = "product";

    @GET("/apis/appBundle/v0/bundle")
    Call<ApiResponse<BundleResult>> getBundle(@Query(AppBundleService.PARAMETER_PRODUCT) String product);

    @GET("/apis/appBundle/v0/country")
    Call<GeoLocationData> getLocation();

    @GET("geoip/json/")
    Call<GeoLocationData> getGeoLocation();

    /**
     * Retrofit appends latlng and language to the query string already present in this path.
     */
    @GET("maps/api/geocode/json?key=YOUR_GOOGLE_MAPS_API_KEY")
    Call<GeoCodingData> getGeoCoding(@Query(AppBundleService.PARAMETER_LAT_LNG) String latLng, @Query(AppBundleService.PARAMETER_LANGUAGE) String language);

    String PARAMETER_LAT_LNG = "latlng";
    String PARAMETER_LANGUAGE = "language";
}
