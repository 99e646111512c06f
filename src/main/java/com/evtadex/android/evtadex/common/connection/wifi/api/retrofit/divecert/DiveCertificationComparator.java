/*
 * Orders DiveCert records ascending by displayOrder read as an int.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divecert;

import java.util.Comparator;

/**
 * Sorts certifications by displayOrder
 */
public class DiveCertificationComparator implements Comparator<DiveCert> {
    @Override
    public int compare(DiveCert o1, DiveCert o2) {
        // The order is numeric, not by string, so "2" sorts before "10". Each displayOrder must
        // parse as an int.
        int order1 = Integer.parseInt(o1.getDisplayOrder());
        int order2 = Integer.parseInt(o2.getDisplayOrder());
        if( order1 > order2 ){
            return 1;
        } else if ( order1 < order2 ){
            return -1;
        } else
            return 0;
    }
}
