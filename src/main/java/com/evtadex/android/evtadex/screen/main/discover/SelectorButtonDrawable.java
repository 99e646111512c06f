package com.evtadex.android.evtadex.screen.main.discover;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Background of the post type selector's buttons: a light grey while pressed, white otherwise.
 */
public class SelectorButtonDrawable extends StateListDrawable {

    public SelectorButtonDrawable() {
        addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#E0E0E0")));
        addState(new int[]{}, new ColorDrawable(Color.WHITE));
    }
}
