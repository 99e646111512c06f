package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit;

import java.util.List;

/**
 * One page of a list result; each subclass holds the page's items under its own JSON key.
 */
public abstract class ApiPager<T> {
    protected abstract List<T> loadItems();

    public List<T> getItems() {
        return loadItems();
    }
}
