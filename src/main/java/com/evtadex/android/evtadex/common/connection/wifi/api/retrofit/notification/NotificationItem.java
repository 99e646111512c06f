/*
 * Pairs a notification with the Duser record sent beside it. Gson reads both from one entry of the
 * notification list.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification;

import com.google.gson.annotations.SerializedName;

/**
 * A single entry of the notification list returned by the Retrofit notification endpoint
 */
public class NotificationItem {

    @SerializedName("duser")
    public Duser duser;

    @SerializedName("notif")
    public NotificationModel notif;

    public Duser getDuser() {
        return duser;
    }

    public NotificationModel getNotif() {
        return notif;
    }

    /**
     * User fields taken from the "duser" object. userId has no getter and can only be read through
     * its public field.
     */
    public static class Duser {

        @SerializedName("userDiveType")
        public String userDiveType;
        @SerializedName("userId")
        public String userId;
        @SerializedName("userImageUrl")
        public String userImageUrl;
        @SerializedName("userName")
        public String userName;

        public String getUserDiveType() {
            return userDiveType;
        }

        public String getUserImageUrl() {
            return userImageUrl;
        }

        public String getUserName() {
            return userName;
        }
    }

}
