package com.evtadex.android.evtadex.screen.main.chat.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import com.evtadex.android.evtadex.screen.main.im.customsg.CusMsg;

import java.util.Map;

/**
 * One row of the conversation list; the time text is worked out once, relative to the clock at
 * construction.
 */
public class RecentSession extends BaseModel {
    private String content;
    private String timeText;
    private String teamFrom;
    private String notificationServingUrl;
    private long realTime;
    private int unreadCount;
    private int customType = 0;
    private IMUser user;
    protected Object recentContact;

    public RecentSession(IMUser user, String content, long time, int unreadCount, int customType,
                         Object recentContact) {
        this.content = content;
        this.realTime = time;
        this.unreadCount = unreadCount;
        this.customType = customType;
        this.user = user;
        this.recentContact = recentContact;
        updateTimeText(time);
    }

    private void updateTimeText(long timestamp) {
        // A null yesterday format shows the localized word for yesterday instead of a time.
        this.timeText = TimeFormatter.formatRelativeTime(timestamp, "hh:mm", null, "MM-dd", "yyyy-MM-dd");
    }

    public void setTeamFrom(String from) {
        this.teamFrom = from;
    }

    public CusMsg.CusMsgType getCustomType() {
        CusMsg.CusMsgType type = CusMsg.CusMsgType.fromValue(this.customType);
        return type;
    }

    /**
     * Throws NullPointerException if the user is null; getContactId is the null-tolerant accessor.
     */
    public String getDraft() {
        return getUser().draft;
    }

    @Nullable
    public String getEntityId() {
        Object customObj = getExtensionValue("entityId");
        if (customObj != null && customObj instanceof String) {
            String entityId = (String)customObj;
            return entityId;
        } else {
            return null;
        }
    }

    /**
     * Two sessions are equal when their user ids match ignoring case; a null or missing user or
     * user id throws. hashCode is not overridden to match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return super.equals(o);
        } else if (o instanceof RecentSession) {
            return this.getUser().userId.equalsIgnoreCase(((RecentSession) o).getUser().userId);
        }
        return super.equals(o);
    }

    @Nullable
    public String getOwnerId() {
        Object customObj = getExtensionValue("ownerId");
        if (customObj != null && customObj instanceof String) {
            String ownerId = (String)customObj;
            return ownerId;
        } else {
            return null;
        }
    }

    public IMUser getUser() {
        return user;
    }

    /**
     * Returns an empty string instead of null when there is no user.
     */
    @NonNull
    public String getContactId() {
        return user != null ? user.userId : "";
    }

    /**
     * Never null; a missing content reads as an empty string.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public String getTime() {
        return this.timeText;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    /**
     * Returns the raw count with no cap, the same value as getUnreadCount.
     */
    public int getUnreadBadge() {
        return this.unreadCount;
    }


    public long getRealTime() {
        return this.realTime;
    }

    public String getTeamFrom() {
        return this.teamFrom;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "DbRecentContact{" +
                "content='" + content + '\'' +
                ", time='" + timeText + '\'' +
                ", realTime=" + realTime +
                ", unreadCount=" + unreadCount +
                ", customType=" + customType +
                ", teamFrom='" + teamFrom + '\'' +
                ", notificationServingUrl='" + notificationServingUrl + '\'' +
                ", user=" + user +
                '}';
    }

    @Nullable
    private Object getExtensionValue(String key) {
        if (recentContact != null && recentContact instanceof RecentContact) {
            Object customObj = null;
            Map<String, Object> customMap = ((RecentContact) recentContact).getExtension();
            if (customMap != null) {
                customObj = customMap.get(key);
            }
            return customObj;
        }
        return null;
    }

    public void setNotificationServingUrl(String url) {
        this.notificationServingUrl = url;
    }

    public void clearUnreadCount() {
        this.unreadCount = 0;
    }

    public void incrementUnreadCount() {
        this.unreadCount += 1;
    }
}
