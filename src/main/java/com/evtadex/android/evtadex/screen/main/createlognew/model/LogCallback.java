package com.evtadex.android.evtadex.screen.main.createlognew.model;

import androidx.annotation.Nullable;


/**
 * Receives the dive spot picked, searched or created for a log; null when none was chosen.
 */
public interface LogCallback {
    void onResult(@Nullable DiveSpotInfo spot);
}
