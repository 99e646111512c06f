/*
 * Static helpers that pick fields out of integer codes: single bits, the low nibble, the top two
 * bits of a byte read as a model name, the low six bits read as tenths, and the position of a code
 * in SybevexOptions.rangeThreeToSeven.
 */
package com.evtadex.android.evtadex.common.utility;

import com.evtadex.android.evtadex.screen.main.sybevex.SybevexOptions;

/**
 * Utility functions for parsing bit fields.
 */
public class ByteFieldUtils {

    /**
     * Returns the first matching index, or -100 when the code is not in the array.
     */
    public static int indexOfCode(int code) {
        for (int j = 0; j < SybevexOptions.rangeThreeToSeven.length; j++) {
            if (code == SybevexOptions.rangeThreeToSeven[j]) {
                return j;
            }
        }
        return -100;
    }

    public static int getLowNibble(int value) {
        return value & 0x0f;
    }

    public static String decodeModel(int classCode) {
        String modelDescription = "";
        // Bits 7 and 6 select the model: 00 gives M3, 01 gives P1, 10 gives G5, and 11 gives an
        // empty string. For example, 0x45 has bit 6 set and bit 7 clear, so it decodes to P1.
        int classBit6 = (classCode & 0x40) >> 6;  // right most is bit 0
        int classBit7 = (classCode & 0x80) >> 7;
        if (classBit7 == 0) {
            if (classBit6 == 0) {
                modelDescription = "M3";
            } else if (classBit6 == 1) {
                modelDescription = "P1";
            }
        } else if (classBit7 == 1) {
            if (classBit6 == 0) {
                modelDescription = "G5";
            }
        }
        return modelDescription;
    }

    public static float decodeValueTenths(int value) {
        // Only the low six bits count, so results range from 0.0 to 6.3. For example, 0x4A keeps
        // 0x0A and gives 1.0.
        int base = value & 0x3f;
        return base / 10f;
    }

    public static int getBit0(int value) {
        int mask = 0x01;
        return value & mask;
    }

    public static int getBit1(int value) {
        int mask = 0x02;
        return (value & mask) >> 1;
    }

    public static int getBit0Flag(int value) {
        return value & 0x01;
    }

}
