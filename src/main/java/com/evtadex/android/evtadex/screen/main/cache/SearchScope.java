/*
 * Maps each search scope onto the SearchService.AdvanceSearchType it requests, together with a
 * flag saying whether location info is needed.
 */
package com.evtadex.android.evtadex.screen.main.cache;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.search.SearchService;

public enum SearchScope {

    /**
     * Every scope is declared with isLocationInfoNeeded false; REGION, DIVE_SPOTS and BUSINESSES
     * map to differently named service types.
     */
    ALL(SearchService.AdvanceSearchType.ALL, false),
    COUNTRY(SearchService.AdvanceSearchType.COUNTRY, false),
    REGION(SearchService.AdvanceSearchType.DIVE_REGION, false),
    DIVE_SPOTS(SearchService.AdvanceSearchType.DIVE_SPOT, false),
    BUSINESSES(SearchService.AdvanceSearchType.ENTITY, false);


    public final boolean isLocationInfoNeeded;

    @NonNull
    public final SearchService.AdvanceSearchType serviceSearchType;

    SearchScope(@NonNull SearchService.AdvanceSearchType serviceSearchType, boolean isLocationInfoNeeded) {
        this.serviceSearchType = serviceSearchType;
        this.isLocationInfoNeeded = isLocationInfoNeeded;
    }



}
