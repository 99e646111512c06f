/*
 * Process-wide holder for the featured-country list, created lazily on the first getInstance call.
 * Only the FEATURE_COUNTRY tag is served: setCountries ignores any other tag, and getCountries
 * returns null for it.
 */
package com.evtadex.android.evtadex.common.manager;

import com.evtadex.android.evtadex.screen.main.feed.item.Country;
import com.evtadex.android.evtadex.screen.main.planet.widget.PlanetSectionType;

import java.util.ArrayList;

public class FeatureListManager {

    private static FeatureListManager instance;
    ArrayList<Country> countries = new ArrayList<>();

    private FeatureListManager() {
    }

    public static FeatureListManager getInstance() {
        if (instance == null) {
            instance = new FeatureListManager();
        }
        return instance;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show up in
     * getCountries.
     */
    public void setCountries(PlanetSectionType tag, ArrayList<Country> countries) {
        if (tag == PlanetSectionType.FEATURE_COUNTRY) {
            this.countries = countries;
        }
    }

    public ArrayList<Country> getCountries(PlanetSectionType tag) {
        if (tag == PlanetSectionType.FEATURE_COUNTRY) {
            return countries;
        } else {
            return null;
        }
    }
}
