/*
 * Sorts a depth value into one of four levels by fixed integer bounds and returns that level's top
 * or bottom color. Each level resolves its two color resources once, when the enum is first
 * loaded, through the application instance, so that instance must exist by then.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.model;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

/**
 * 深度等级
 */
public enum DepthLevel {
    Level1(R.color.depthLevel1Top, R.color.depthLevel1Bottom, Integer.MIN_VALUE,18),
    Level2(R.color.depthLevel2Top, R.color.depthLevel2Bottom, 18, 30),
    Level3(R.color.depthLevel3Top, R.color.depthLevel3Bottom, 30, 40),
    Level4(R.color.depthLevel4Top, R.color.depthLevel4Bottom, 40, Integer.MAX_VALUE);

    @ColorInt private int topColor;
    @ColorInt private int bottomColor;
    private int minDepth;
    private int maxDepth;

    DepthLevel(@ColorRes int topColorId, @ColorRes int bottomColorId, int minDepth, int maxDepth) {
        topColor = ContextCompat.getColor(EvtadexApplication.getInstance(), topColorId);
        bottomColor = ContextCompat.getColor(EvtadexApplication.getInstance(), bottomColorId);
        this.minDepth = minDepth;
        this.maxDepth = maxDepth;
    }

    /**
     * Rounds the depth up, then takes the first level whose range excludes its lower bound and
     * includes its upper one: 18.0 stays 18 and gives Level1, while 18.2 becomes 19 and gives
     * Level2. Level1 is also the fallback when nothing matches.
     */
    private static DepthLevel findLevel(float depth) {
        DepthLevel matchedLevel = DepthLevel.Level1;
        int roundUpDepth = (int) Math.ceil(depth);
        for (DepthLevel depthLevel : DepthLevel.values()) {
            if (roundUpDepth > depthLevel.minDepth && roundUpDepth <= depthLevel.maxDepth) {
                matchedLevel = depthLevel;
                break;
            }
        }

        return matchedLevel;
    }

    @ColorInt
    public static int getBottomColor(float depth) {
        return findLevel(depth).bottomColor;
    }

    @ColorInt
    public static int getTopColor(float depth) {
        return findLevel(depth).topColor;
    }
}
