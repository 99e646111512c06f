/*
 * Maps four depth buckets between a server integer, a list index and a display string. Server
 * values come from ConvertUtils.depthRangeServerValues. formatRange picks the displayed depth from
 * one of two ConvertUtils arrays, chosen by NotificationSettings' isPrivacyEnabled flag, and fills
 * it into the constant's format pattern.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;

import java.util.Locale;

public enum DepthRange {
    /**
     * Each constant reads ConvertUtils's array at its ordinal position, so those arrays need at
     * least four entries in this order.
     */
    BELOW_FIVE(ConvertUtils.depthRangeServerValues[0], "<%d"),
    TEN(ConvertUtils.depthRangeServerValues[1], "%d"),
    TWENTY(ConvertUtils.depthRangeServerValues[2], "%d"),
    ABOVE_THIRTY(ConvertUtils.depthRangeServerValues[3], ">%d");

    private int serverValue;
    private String stringFormat;

    DepthRange(int serverValue, String stringFormat) {
        this.serverValue = serverValue;
        this.stringFormat = stringFormat;
    }

    /**
     * Returns the first constant whose server value equals val, or null when none does.
     */
    public static DepthRange fromServerValue(int val) {
        for (DepthRange depthRange : DepthRange.values()) {
            if (val == depthRange.getServerValue()) {
                return depthRange;
            }
        }
        return null;
    }

    public int getServerValue() {
        return serverValue;
    }

    public String getStringFormat() {
        return stringFormat;
    }

    /**
     * A depth n yields "<n" for BELOW_FIVE, "n" for TEN or TWENTY, and ">n" for ABOVE_THIRTY.
     * Locale.US keeps the digits ASCII whatever the device locale.
     */
    public static String formatRange(DepthRange range) {
        int depth = resolveDepth(range.ordinal());
        return String.format(Locale.US, range.getStringFormat(), depth);
    }

    /**
     * An index of 4 or more gives null.
     */
    public static DepthRange fromIndex(int idx) {
        return (idx < DepthRange.values().length) ? DepthRange.values()[idx] : null;
    }

    /**
     * The flag is read on each call, so a settings change shows on the next format.
     */
    private static int resolveDepth(int idx) {
        int res = NotificationSettings.getInstance().isPrivacyEnabled()
                ? ConvertUtils.depthRangeDisplayValues[idx]
                : ConvertUtils.depthRangeAlternateDisplayValues[idx];
        return res;
    }
}
