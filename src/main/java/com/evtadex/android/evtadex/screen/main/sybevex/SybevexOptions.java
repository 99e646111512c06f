/*
 * Holds fixed integer option lists, depth and time ranges that depend on firmware version, and
 * conversions on a scale that starts at 30 and steps by 5. A caller picks a range enum with
 * getDepthVersion or getTimeVersion from a version number, then calls buildValues on it to get the
 * concrete array.
 */
package com.evtadex.android.evtadex.screen.main.sybevex;

public class SybevexOptions {

    /**
     * Each list holds its allowed values in ascending order; the arrays are public and shared, so
     * writing into one changes it for every reader.
     */
    public static final int[] toggleValues             = new int[]{0, 1};
    public static final int[] timerMinuteValues        = new int[]{5, 10, 15, 20, 30, 60, 120};
    public static final int[] levelValues              = new int[]{0, 1, 2, 3, 4, 5, 6};
    public static final int[] flagValues               = new int[]{0, 1};
    public static final int[] threeWayValues           = new int[]{0, 1, 2};
    public static final int[] pairValues               = new int[]{0, 1};
    public static final int[] switchValues             = new int[]{0, 1};
    public static final int[] rangeThreeToSeven        = new int[]{3, 4, 5, 6, 7};
    public static final int[] modeValues               = new int[]{0, 1};
    public static final int[] rangeTwelveToSixteen     = new int[]{12, 13, 14, 15, 16};
    public static final int[] triStateValues           = new int[]{0, 1, 2};

    // 21 to 40
    public static final int[] depthValues              = new int[]{21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40};

    // 5 - 50
    public static final int[] depthRangeValues         = new int[]{ 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50 };
    /**
     * Twelve values, 10 through 120 in steps of 10.
     */
    public static final int[] tenStepValues            = new int[]{10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120};

    public enum DepthRangeVersion {
        VersionOne(15, 80, 5),
        VersionTwo(5, 80 , 1);
        public int start;
        public int end;
        public int interval;

        DepthRangeVersion(int start, int end, int interval) {
            this.start = start;
            this.end =    end;
            this.interval = interval;
        }

        /**
         * Array length is (end - start) / interval + 1, which matches the loop's iteration count,
         * so the last value equals end only when the span divides evenly. VersionOne gives (80 -
         * 15) / 5 + 1 = 14 values, 15 to 80; VersionTwo gives 76 values, 5 to 80.
         */
        public int[] buildValues() {
            int[] arr = new int[(end-start)/interval + 1];

            int index = 0;
            for(int i = start; i <= end; i+=interval) {
                arr[index] = i;
                index++;
            }
            return arr;
        }
    }

    /**
     * The comparison is strict, so a version of exactly 1.5 still gets VersionOne, while 1.51 gets
     * VersionTwo.
     */
    public static DepthRangeVersion getDepthVersion(float versionX100) {
        DepthRangeVersion depthRangeVersion = DepthRangeVersion.VersionOne;
        if (versionX100 > 1.5F) {
            depthRangeVersion = DepthRangeVersion.VersionTwo;
        }
        return depthRangeVersion;
    }

    public enum TimeRangeVersion {
        VersionOne(30, 180, 10),
        VersionTwo(30, 600, 5);
        public int start;
        public int end;
        public int interval;

        TimeRangeVersion(int start, int end, int interval) {
            this.start = start;
            this.end =    end;
            this.interval = interval;
        }

        /**
         * Same construction as the depth range: VersionOne yields (180 - 30) / 10 + 1 = 16 values,
         * 30 to 180, and VersionTwo yields (600 - 30) / 5 + 1 = 115 values, 30 to 600.
         */
        public int[] buildValues() {
            int[] arr = new int[(end-start)/interval + 1];

            int index = 0;
            for(int i = start; i <= end; i+=interval) {
                arr[index] = i;
                index++;
            }
            return arr;
        }
    }

    /**
     * Uses the same strict 1.5 threshold as getDepthVersion, so both ranges switch to VersionTwo
     * together.
     */
    public static TimeRangeVersion getTimeVersion(float versionX100) {
        TimeRangeVersion timeRangeVersion = TimeRangeVersion.VersionOne;
        if (versionX100 > 1.5F) {
            timeRangeVersion = TimeRangeVersion.VersionTwo;
        }
        return timeRangeVersion;
    }

    /**
     * Integer division truncates toward zero, so 42 maps to 2 just as 40 does, every value from 26
     * to 34 maps to 0, and 20 gives -2.
     */
    public static int valueToIndex(int value) {
        // 30, 35, 40, ... map to 0, 1, 2, ...
        return (value - 30)/5;
    }

    /**
     * Adds 5, which is one step on the 30-based scale of indexToValue (35 becomes 40); no range
     * limit is applied, and decrement below mirrors it by subtracting 5.
     */
    public static int increment(int index) {
        return index + 5;
    }

    public static int decrement(int index) {
        return index - 5;
    }

    // 0, 1, 2, ... map to 30, 35, 40, ...
    public static int indexToValue(int index) {
        // Inverse of valueToIndex for multiples of 5 from 30: index 3 gives 45, which converts
        // back to 3.
        return index * 5 + 30;
    }

}
