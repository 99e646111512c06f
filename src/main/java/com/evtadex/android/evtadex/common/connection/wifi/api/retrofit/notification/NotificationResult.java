package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A result from the notification logs endpoint
 */
public class NotificationResult extends ApiPager<NotificationItem> {
    /**
     * Starts empty so loadItems() gives an empty list, not null, when "items" is missing.
     */
    @SerializedName("items")
    private ArrayList<NotificationItem> items = new ArrayList<>();

    @Override
    protected List<NotificationItem> loadItems() {
        // Returns the backing list itself, not a copy.
        return items;
    }
}
