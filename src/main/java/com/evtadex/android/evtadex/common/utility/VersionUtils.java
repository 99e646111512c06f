/*
 * Parses and compares dotted numeric version strings. stripVersionSuffix cuts away everything from
 * the first "(" or "-", so that only dotted numbers remain. compareVersions splits both strings
 * into integer parts and walks them in step, treating missing parts as zero.
 */
package com.evtadex.android.evtadex.common.utility;

import java.util.LinkedList;
import java.util.Queue;

public class VersionUtils {

    /**
     * Remove suffix from version string.
     * @param versionString Version string.
     * @return version part before a suffix.
     */
    public static String stripVersionSuffix(String versionString) {
        // Null and empty input are returned unchanged.
        if (versionString == null || versionString.length() <= 0) {
            return versionString;
        }
        int suffixIndex1 = versionString.indexOf("(");
        int suffixIndex2 = versionString.indexOf("-");
        int suffixIndex = -1;
        // The earlier of the two markers wins. For example, "2.1.0-beta(3)" has "-" at index 5 and
        // "(" at index 10, so it is cut at "-" and gives "2.1.0".
        if (suffixIndex1 != -1 || suffixIndex2 != -1) {
            if (suffixIndex1 != -1) {
                suffixIndex = suffixIndex1;
            }
            if (suffixIndex2 != -1) {
                if (suffixIndex1 != -1 && suffixIndex1 < suffixIndex2) {
                    // take suffixIndex1 since it is positioned closer to the front
                } else {
                    suffixIndex = suffixIndex2;
                }
            }
        }
        if (suffixIndex != -1) {
            versionString = versionString.substring(0, suffixIndex);
        }
        return versionString;
    }

    /**
     * Splits on dots into integers, in order, so "1.10.2" gives 1, 10, 2. A trailing dot adds no
     * part. An empty part between dots, a leading dot, or any non-digit makes Integer.valueOf
     * throw NumberFormatException.
     */
    private static Queue<Integer> parseVersionParts(String aVersionStr) {
        Queue<Integer> parts = new LinkedList<Integer>();
        char[] chars = aVersionStr.toCharArray();
        int lastDotPos = 0;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '.') {
                parts.add(Integer.valueOf(aVersionStr.substring(lastDotPos, i)));
                lastDotPos = i + 1;
            } else if (i == chars.length - 1) {
                String laststr = aVersionStr.substring(lastDotPos, i + 1);
                if (laststr.length() > 0) parts.add(Integer.valueOf(laststr));
            }
        }
        return parts;
    }

    public static int compareVersions(String aV1Str, String aV2Str) throws Exception {
        Queue<Integer> v1 = parseVersionParts(aV1Str);
        Queue<Integer> v2 = parseVersionParts(aV2Str);

        // now comparing parts one by one:
        while (!v1.isEmpty() || !v2.isEmpty()) {
            int v1Item = 0;
            if (!v1.isEmpty()) {
                v1Item = v1.poll().intValue();
            }
            int v2Item = 0;
            if (!v2.isEmpty()) {
                v2Item = v2.poll().intValue();
            }
            // Only the sign of the difference is returned, so the result is always -1, 0 or 1.
            int comparResult = v1Item - v2Item;
            if (comparResult != 0) {
                // we have a comparison result:
                return signum(comparResult);
            }
        }
        return 0;
    }

    private static int signum(int a) {
        return a == 0 ? 0 : a > 0 ? 1 : -1;
    }

}
