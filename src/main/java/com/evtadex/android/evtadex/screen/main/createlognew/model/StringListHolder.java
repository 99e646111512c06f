package com.evtadex.android.evtadex.screen.main.createlognew.model;

import java.util.List;

/**
 * Holds the ids of the buddies tagged in a log.
 */
public interface StringListHolder {
    List<String> getStrings();

    void setStrings(List<String> strings);
}
