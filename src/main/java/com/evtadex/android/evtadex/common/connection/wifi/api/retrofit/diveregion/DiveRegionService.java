/*
 * Declares the Retrofit calls for dive regions: fetch one by id, list a country's regions, list
 * regions recommended near a given region, and search inside a rectangle given by its four edges.
 * Each list call pages with skip and limit, and every reply comes wrapped in ApiResponse.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.diveregion;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.screen.main.feed.item.Region2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DiveRegionService {

    /**
     * These names must match the {placeholders} in the URLs; recommendNearBy binds "id" directly,
     * which is the same text as PARAMETER_KEY_ID.
     */
    String PARAMETER_KEY_ID = "id";
    String PARAMETER_KEY_COUNTRY_CODE = "countryCode";

    @GET("/apis/diveRegion/v0/{id}")
    Call<ApiResponse<Region2>> getRegion(
            @Path(PARAMETER_KEY_ID) final String id);

    @GET("/apis/diveRegion/v0/countryCode/{countryCode}")
    Call<ApiResponse<DiveRegionResult>> listByCountryCode(
            @Path(PARAMETER_KEY_COUNTRY_CODE) final String countryCode,
            @Query("skip") final Integer skip,
            @Query("limit") final Integer limit);

    @GET("/apis/diveRegion/v0/countryCode/{countryCode}/diveRegion/{id}/recommendNearBy")
    Call<ApiResponse<DiveRegionResult>> recommendNearBy(
            @Path(PARAMETER_KEY_COUNTRY_CODE) final String countryCode,
            @Path("id") final String diveRegionId,
            @Query("skip") final Integer skip,
            @Query("limit") final Integer limit);

    /**
     * The four edges are primitive doubles, so they are always sent; skip and limit are Integers,
     * and Retrofit leaves a null one out of the query.
     */
    @GET("/apis/diveRegion/v0/boundSearch")
    Call<ApiResponse<DiveRegionBoundSearchResult>> searchBound(
            @Query("top") final double top,
            @Query("left") final double left,
            @Query("bottom") final double bottom,
            @Query("right") final double right,
            @Query("skip") final Integer skip,
            @Query("limit") final Integer limit);
}
