/*
 * Paged Gson result of single reviews from the review-list endpoint, read from the result key. The
 * list starts empty, so a missing key does not yield null.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DiveSpotReviewResult extends ApiPager<DiveSpotSingleReview> {

    @SerializedName("result")
    protected List<DiveSpotSingleReview> diveSpotReviews = new ArrayList<>();

    @Override
    protected List<DiveSpotSingleReview> loadItems() {
        return diveSpotReviews;
    }

}
