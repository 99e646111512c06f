/*
 * Holds one shared list of featured dive spots so one screen part can store it and another can
 * read it later; only the FEATURE_DIVE_SPOT section type is accepted by either call.
 */
package com.evtadex.android.evtadex.common.manager;

import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.evtadex.android.evtadex.screen.main.planet.widget.PlanetSectionType;

import java.util.ArrayList;

public class DiveSpotFeatureHolder {
    private static DiveSpotFeatureHolder instance;

    ArrayList<DiveSpot2> features;

    private DiveSpotFeatureHolder() {
        features = new ArrayList<>();
    }

    public static DiveSpotFeatureHolder getInstance() {
        if (instance == null) {
            instance = new DiveSpotFeatureHolder();
        }
        return instance;
    }


    /**
     * Other section types are ignored, and the caller's list object itself is kept, so later
     * changes to it show in getFeatures.
     */
    public void setFeatures(PlanetSectionType sectionType, ArrayList<DiveSpot2> features) {
        if (sectionType == PlanetSectionType.FEATURE_DIVE_SPOT) {
            this.features = features;
        }
    }

    public ArrayList<DiveSpot2> getFeatures(PlanetSectionType sectionType) {
        if (sectionType == PlanetSectionType.FEATURE_DIVE_SPOT) {
            return features;
        }
        return null;
    }

}
