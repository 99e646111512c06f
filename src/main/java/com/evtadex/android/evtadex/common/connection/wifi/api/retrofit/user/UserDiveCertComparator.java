/*
 * Sorts certs by display order from highest to lowest and treats equal orders as equal, so the
 * largest displayOrder comes first; a missing order counts as 0.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user;

import java.util.Comparator;

public class UserDiveCertComparator implements Comparator<UserDiveCert> {


    @Override
    public int compare(UserDiveCert o1, UserDiveCert o2) {
        // Returning 1 when o1 is smaller reverses natural order: orders 3 and 1 sort as 3 then 1.
        if(o1.getDisplayOrder() < o2.getDisplayOrder()) {
            return 1;
        } else if(o1.getDisplayOrder() > o2.getDisplayOrder()) {
            return -1;
        } else {
            return 0;
        }
    }
}
