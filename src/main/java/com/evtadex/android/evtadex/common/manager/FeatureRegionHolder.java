/*
 * Keeps one process-wide region list for the feature-region planet section. The list is created
 * empty on the first getInstance call.
 */
package com.evtadex.android.evtadex.common.manager;

import com.evtadex.android.evtadex.screen.main.feed.item.Region2;
import com.evtadex.android.evtadex.screen.main.planet.widget.PlanetSectionType;

import java.util.ArrayList;

public class FeatureRegionHolder {

    private static FeatureRegionHolder instance;
    ArrayList<Region2> regions;

    private FeatureRegionHolder() {
        regions = new ArrayList<>();
    }

    public static FeatureRegionHolder getInstance() {
        if (instance == null) {
            instance = new FeatureRegionHolder();
        }

        return instance;
    }

    /**
     * Any other section type is ignored. The caller's list object itself is stored, so later
     * changes to it show through getRegions.
     */
    public void setRegions(PlanetSectionType type, ArrayList<Region2> regions) {
        if (type == PlanetSectionType.FEATURE_REGION) {
            this.regions = regions;
        }
    }

    /**
     * Returns null, not an empty list, for every type except FEATURE_REGION.
     */
    public ArrayList<Region2> getRegions(PlanetSectionType type) {
        if (type == PlanetSectionType.FEATURE_REGION) {
            return regions;
        } else return null;
    }
}
