/*
 * Names the kinds of page, from landing page to search, plus UNKNOWN.
 */
package com.evtadex.android.evtadex.screen.main.cache;

public enum PageType {

    UNKNOWN,
    LANDING_PAGE,
    COUNTRY_PROFILE,
    REGION_PROFILE,
    SPOT_PROFILE,
    BUSINESS_PROFILE,
    SEARCH
}
