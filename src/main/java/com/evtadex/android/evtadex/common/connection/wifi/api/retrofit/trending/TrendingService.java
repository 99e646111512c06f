/*
 * Retrofit interface that fetches the mobile slider entries as a list of organization posts
 * wrapped in ApiResponse.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.trending;

import feed.post.organization.OrganizationPostInfo;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;

import java.util.List;

public interface TrendingService {

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's own path, unlike the
     * absolute paths in SearchService.
     */
    @GET("apis/trending/v0/slider/mobile")
    Call<ApiResponse<List<OrganizationPostInfo>>> getSliders();
}
