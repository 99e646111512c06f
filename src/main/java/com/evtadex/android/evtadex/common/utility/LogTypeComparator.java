/*
 * Sorts server key strings by the declaration order of the SiteFeature each key maps to.
 */
package com.evtadex.android.evtadex.common.utility;

import com.evtadex.android.evtadex.screen.main.createlognew.model.SiteFeature;

import java.util.Comparator;

public class LogTypeComparator implements Comparator<String> {
    @Override
    public int compare(String first, String second) {
        int result = 0;

        SiteFeature feature1 = SiteFeature.fromServerKey(first);
        SiteFeature feature2 = SiteFeature.fromServerKey(second);

        // If either key maps to no SiteFeature, the pair compares as equal, so such keys keep
        // their relative order in a stable sort.
        if (feature1 != null && feature2 != null) {
            int value1 = feature1.ordinal();
            int value2 = feature2.ordinal();
            result = value1 > value2 ? 1 : (value1 < value2 ? -1 : 0);
        }

        return result;
    }
}
