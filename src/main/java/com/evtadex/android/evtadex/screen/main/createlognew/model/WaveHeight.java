/*
 * Defines four wave-height levels, each with a label resource and a float server value taken by
 * position from ConvertUtils.waveHeightServerValues. Converts between server floats, list
 * positions and labels.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import android.content.Context;

import com.evtadex.android.evtadex.R;

import java.util.ArrayList;

public enum WaveHeight {
    NO_WAVE(ConvertUtils.waveHeightServerValues[0], R.string.btn_edit_log_conditions_wave_height_no_wave),
    MILD_WAVE(ConvertUtils.waveHeightServerValues[1], R.string.btn_edit_log_conditions_wave_height_mild),
    STRONG_WAVE(ConvertUtils.waveHeightServerValues[2], R.string.btn_edit_log_conditions_wave_height_strong),
    EXTREME_WAVE(ConvertUtils.waveHeightServerValues[3], R.string.btn_edit_log_conditions_wave_height_extreme);

    private float serverValue;
    private int stringResId;

    WaveHeight(float val, int stringResId) {
        this.serverValue = val;
        this.stringResId = stringResId;
    }

    public float getServerValue() {
        return serverValue;
    }

    public int getStringResId() {
        return stringResId;
    }

    /**
     * Uses exact float equality, so a value that only rounds to one of the stored floats does not
     * match, and null is returned.
     */
    public static WaveHeight fromServerValue(float val) {
        for (WaveHeight wave : WaveHeight.values()) {
            if (val == wave.getServerValue()) {
                return wave;
            }
        }
        return null;
    }

    /**
     * An index of 4 or more gives null.
     */
    public static WaveHeight fromIndex(int idx) {
        return (idx < WaveHeight.values().length) ? WaveHeight.values()[idx] : null;
    }

    /**
     * Labels follow declaration order, so label i belongs to fromIndex(i), from NO_WAVE at 0 to
     * EXTREME_WAVE at 3.
     */
    public static String[] getLabels(Context context) {
        ArrayList<String> labels = new ArrayList<>();
        for (WaveHeight wave : WaveHeight.values()) {
            labels.add(context.getString(wave.getStringResId()));
        }
        return labels.toArray(new String[labels.size()]);
    }
}
