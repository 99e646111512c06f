/*
 * Orders server status keys by the declaration order of the `DiveType` constants that
 * `DiveType.fromServerKey` maps them to. Keys that map to null sort after every known key and
 * compare equal to each other, so the sort keeps their relative order.
 */
package com.evtadex.android.evtadex.common.utility;

import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveType;

import java.util.Comparator;

public class StatusOrdinalComparator implements Comparator<String> {
    @Override
    public int compare(String lhs, String rhs) {
        DiveType lhsType = DiveType.fromServerKey(lhs);
        DiveType rhsType = DiveType.fromServerKey(rhs);

        // Unknown keys sort after all known keys and compare equal to each other.
        if (null == lhsType) return (null == rhsType) ? 0 : 1;
        if (null == rhsType) return -1;
        if ((null != lhsType) && (null != rhsType)) {
            int lhsOrdinal = lhsType.ordinal();
            int rhsOrdinal = rhsType.ordinal();
            // Only the sign matters. A key whose type is declared earlier in `DiveType` sorts
            // first.
            if (lhsOrdinal > rhsOrdinal) return 1;
            else if (lhsOrdinal < rhsOrdinal) return -1;
        }
        return 0;
    }
}
