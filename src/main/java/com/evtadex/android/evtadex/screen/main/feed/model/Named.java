package com.evtadex.android.evtadex.screen.main.feed.model;

import androidx.annotation.NonNull;

/**
 * A screen known by a name, such as the id of the place it shows.
 */
public interface Named {

    @NonNull
    String getName();
}
