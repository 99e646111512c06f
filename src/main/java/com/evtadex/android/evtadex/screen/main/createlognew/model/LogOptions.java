/*
 * Fixed option steps for visibility, depth, duration and current; strengthIndices supplies
 * CurrentLevel's server values 0 to 3.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

public class LogOptions {
    public static final int[] visibilityOptions = {4, 10, 20, 31};
    public static final int[] depthOptions = {5, 10, 20, 30};
    public static final int[] durationOptions = {15, 30, 65, 100};
    public static final float[] currentSteps = {0f, 0.5f, 1f, 1.5f};
    public static final int[] strengthIndices = {0, 1, 2, 3};
}
