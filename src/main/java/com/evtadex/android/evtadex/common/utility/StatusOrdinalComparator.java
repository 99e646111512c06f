package com.evtadex.android.evtadex.common.utility;

import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveType;

import java.util.Comparator;

/**
 * Orders server keys by DiveType declaration order.
 */
public class StatusOrdinalComparator implements Comparator<String> {
    @Override
    public int compare(String lhs, String rhs) {
        DiveType lhsType = DiveType.fromServerKey(lhs);
        DiveType rhsType = DiveType.fromServerKey(rhs);

        // An unknown key compares equal to everything, which can break transitivity when sorting.
        if ((null != lhsType) && (null != rhsType)) {
            int lhsOrdinal = lhsType.ordinal();
            int rhsOrdinal = rhsType.ordinal();
            if (lhsOrdinal > rhsOrdinal) return 1;
            else if (lhsOrdinal < rhsOrdinal) return -1;
        }
        return 0;
    }
}
