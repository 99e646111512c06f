/*
 * Pairs each shop level with its numeric code, 1 or 2.
 */
package com.evtadex.android.evtadex.screen.main.cache;

public enum ShopLevel {

    REGION_AND_SHOP(1),
    SPOT_AND_SHOP(2);

    public final int level;

    ShopLevel(int level) {
        this.level = level;
    }
}
