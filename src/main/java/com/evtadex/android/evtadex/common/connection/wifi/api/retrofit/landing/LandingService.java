/*
 * Declares the Retrofit calls that fetch the mobile slider entries and the per-country landing
 * data.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.landing;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LandingService {
	String KEY_COUNTRY_CODE = "countryCode";

	/**
	 * The leading slash makes Retrofit resolve this path from the host root, so any path on the
	 * base URL is dropped.
	 */
	@GET("/apis/landing/v0/slider/mobile")
	Call<ApiResponse<SliderResult>> getSlider();
	@GET("/apis/landing/v0/landingData")
	Call<ApiResponse<LandingData>> getLandingData(@Query(KEY_COUNTRY_CODE) String countryCode);


}
