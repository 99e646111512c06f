// Stand-in for the NIM SDK (NetEase IM, com.netease.nimlib.sdk), whose cloud and native code cannot be had here: the latest message of one session and its unread count, kept by MsgService.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public class RecentContact implements Serializable {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private IMMessage recent;
    private int unreadCount;
    private Map<String, Object> extension;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** Makes the message the latest of this session; an incoming one adds to the unread count. */
    public void update(IMMessage message, boolean unread) {
        recent = message;
        if (unread) {
            unreadCount++;
        }
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return recent != null ? recent.getFromAccount() : null;
    }

    public String getRecentMessageId() {
        return recent != null ? recent.getUuid() : null;
    }

    public MsgTypeEnum getMsgType() {
        return recent != null ? recent.getMsgType() : MsgTypeEnum.undef;
    }

    public MsgAttachment getAttachment() {
        return recent != null ? recent.getAttachment() : null;
    }

    public String getContent() {
        if (recent == null) {
            return "";
        }
        return recent.getMsgType() == MsgTypeEnum.text ? recent.getContent() : recent.getMsgType().getSendMessageTip();
    }

    public long getTime() {
        return recent != null ? recent.getTime() : 0;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
