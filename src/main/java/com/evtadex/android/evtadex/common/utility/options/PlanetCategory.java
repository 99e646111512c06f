/*
 * Names five categories of planet content and maps section types onto them, so several sections
 * share one category. Unlike the area and continent mappings there is no pre-check such as
 * isContinent(); the switch alone decides.
 */
package com.evtadex.android.evtadex.common.utility.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.screen.main.planet.widget.PlanetSectionType;

public enum PlanetCategory {
    COUNTRY("COUNTRY", "country"),
    REGION("REGION", "region"),
    SPOT("SPOT", "spot"),
    BUSINESS("BUSINESS", "business"),
    /**
     * Its value is "service", not the lower-cased constant name.
     */
    DIVE_SERVICE("DIVE_SERVICE", "service");

    @NonNull
    public final String displayName;

    @NonNull
    public final String value;

    /**
     * constructor
     * @param displayName display name
     * @param value value
     */
    PlanetCategory(@NonNull final String displayName, @NonNull final String value) {
        this.displayName = displayName;
        this.value = value;
    }

    public static @Nullable
    PlanetCategory fromPlanetWidget(PlanetSectionType type) {
        // Null is returned before the switch, since switching on a null enum would throw
        // NullPointerException.
        if (type == null) return null;
        PlanetCategory category = null;
        // Several section types share a category, e.g. NEAR_BY_REGION, REGION_PROFILE_SPOT and
        // REGION_PROFILE_MEDIA all give REGION; any type without a case leaves category null.
        switch (type) {
            case NEAR_BY_COUNTRY:
            case COUNTRY_PROFILE_REGION:
            case COUNTRY_PROFILE_MEDIA:
                category = COUNTRY;
                break;
            case NEAR_BY_REGION:
            case REGION_PROFILE_SPOT:
            case REGION_PROFILE_MEDIA:
                category = REGION;
                break;
            case NEAR_BY_DIVE_SPOT:
            case SPOT_PROFILE_MEDIA:
                category = SPOT;
                break;
            case REGION_PROFILE_BUSINESS:
            case SPOT_PROFILE_BUSINESS:
            case FEATURE_BUSINESS:
                category = BUSINESS;
                break;
            case SERVICE_SIMILAR:
            case COUNTRY_SERVICE:
            case REGION_SERVICE:
            case SPOT_SERVICE:
            case FEATURE_SERVICE:
                category = DIVE_SERVICE;
                break;
        }
        return category;
    }
}
