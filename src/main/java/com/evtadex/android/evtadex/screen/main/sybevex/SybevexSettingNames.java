/*
 * Returns the display name at the given index of a string-array resource; an index out of range
 * throws ArrayIndexOutOfBoundsException.
 */
package com.evtadex.android.evtadex.screen.main.sybevex;

import android.content.Context;

import com.evtadex.android.evtadex.R;

public class SybevexSettingNames {

    public static String getChildSettingName(Context context, int index) {
        return context.getResources().getStringArray(R.array.fragment_sybevex_setting_child)[index];
    }

}
