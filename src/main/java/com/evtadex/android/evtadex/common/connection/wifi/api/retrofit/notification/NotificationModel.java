/*
 * Gson-mapped notification with its type, status and sender fields, plus a Payload of ids and
 * links that point at the related item. Its identity is the server id: equals and hashCode compare
 * only id, so two parses of the same notification match in sets and maps. getCreateTimeMillis
 * turns the server's seconds into milliseconds. Payload merges alternate id keys, so callers get
 * one log id and one post id.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A notification as mapped from the json network responses
 */
public class NotificationModel {
    /**
     * Fields are package-private, so other classes in this package can read them without the
     * getters.
     */
    @SerializedName("createDT")
    String createDT;
    @SerializedName("createDTUTC")
    Number createDTUTC;
    @SerializedName("id")
    String id;
    @SerializedName("notification")
    String notification;
    @SerializedName("notificationType")
    String notificationType;
    @SerializedName("ownerId")
    String ownerId;
    @SerializedName("payload")
    Payload payload;
    @SerializedName("status")
    String status;
    @SerializedName("userIdFrom")
    String userIdFrom;
    /**
     * Sender of a push message: "Evtadex" or a user id.
     */
    @SerializedName("from")
    String from;

    public String getCreateDT() {
        return createDT;
    }

    /**
     * Returns 0 when createDTUTC is missing. longValue drops any fraction before scaling, so
     * 1500.7 becomes 1500000.
     */
    public long getCreateTimeMillis() {
        //createDTUTC seconds * 1000 = milliseconds
        return createDTUTC != null ? createDTUTC.longValue() * 1000 : 0;
    }

    public String getId() {
        return id;
    }

    public String getNotification() {
        return notification;
    }

    public String getNotificationType() {
        return notificationType;
    }

    @Override
    public boolean equals(Object o) {
        // Anything that is not a NotificationModel falls back to identity equality. hashCode is
        // overridden to match.
        if (o == null || !(o instanceof NotificationModel))
            return super.equals(o);
        // Two instances without an id are equal.
        return TextUtils.equals(id, ((NotificationModel) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and every instance without an id hashes to
        // 0.
        return id != null ? id.hashCode() : 0;
    }

    public String getFrom() {
        return from;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public Payload getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }

    public String getUserIdFrom() {
        return userIdFrom;
    }


    /**
     * Each field defaults to an empty string, so a key missing from the JSON reads as "" rather
     * than null.
     */
    public static class Payload {
        @SerializedName("logId")
        String logId = "";
        @SerializedName("postId")
        String postId = "";
        @SerializedName("logDiveId")
        String logDiveId = "";
        @SerializedName("logSourceId")
        String logSourceId = "";
        @SerializedName("url")
        String url = "";
        @SerializedName("mediaId")
        String mediaId = "";
        @SerializedName("groupId")
        String groupId = "";
        @SerializedName("commentId")
        String commentId = "";
        /**
         * Filled from the "entityId" key.
         */
        @SerializedName("entityId")
        String orgId = "";
        @SerializedName("deeplink")
        String deeplink = "";
        @SerializedName("webLink")
        String webLink = "";

        public String getCommentId() {
            return commentId;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getLogId() {
            // Prefers logId and falls back to logDiveId. TextUtils.isEmpty treats null and ""
            // alike, so logId "" with logDiveId "d7" returns "d7", and when both are empty the
            // result is "".
            String anyLog = "";
            if (!TextUtils.isEmpty(logId))
                anyLog = logId;
            else if (!TextUtils.isEmpty(logDiveId))
                anyLog = logDiveId;
            return anyLog;
        }

        public String getMediaId() {
            return mediaId;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getPostId() {
            // Same fallback as getLogId, from postId to logSourceId. For example, a postId of "p1"
            // wins over any logSourceId.
            String anyPost = "";
            if (!TextUtils.isEmpty(postId))
                anyPost = postId;
            else if (!TextUtils.isEmpty(logSourceId))
                anyPost = logSourceId;
            return anyPost;
        }

        public String getUrl() {
            return url;
        }

        public String getWebLink() {
            return webLink;
        }
    }
}
