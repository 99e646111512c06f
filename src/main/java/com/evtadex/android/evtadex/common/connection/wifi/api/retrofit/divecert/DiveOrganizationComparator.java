/*
 * Orders DiveCert records ascending by organizationRank parsed as an int, so lower ranks come
 * first.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divecert;

import java.util.Comparator;

/**
 * Define the organization comparator,
 * Sorted by organizationRank
 */

public class DiveOrganizationComparator implements Comparator<DiveCert> {
    @Override
    public int compare(DiveCert o1, DiveCert o2) {
        // Comparing with > and < rather than subtracting avoids int overflow; equal ranks such as
        // "3" and "3" return 0.
        int rank1 = Integer.parseInt(o1.getOrganizationRank());
        int rank2 = Integer.parseInt(o2.getOrganizationRank());
        if( rank1 > rank2 ){
            return 1;
        } else if ( rank1 < rank2 ){
            return -1;
        } else
            return 0;
    }
}
