package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A result from the mark notifications as read Retrofit endpoint
 */
public class MarkAsReadResult {

    /**
     * The JSON key matches NotificationService.FIELD_NOTIFICATION_IDS.
     */
    @SerializedName("notifIds")
    protected ArrayList<String> notifIds;

}
