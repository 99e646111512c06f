/*
 * Adds sender, content, status and read state to BaseMessage for conversation messages, and serves
 * as the shared base of the media, tip and system message types. Identity rests on the uuid alone.
 * Extension values are read from the payload only when it is an IM SDK IMMessage.
 */
package com.evtadex.android.evtadex.screen.main.chat.message;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.Map;

public class ChatMessage extends BaseMessage implements Serializable {
    private String uuid;
    /**
     * Defaults to SENT, but the constructor always overwrites it with the status passed in, which
     * may be null.
     */
    private BaseSessionManager.MessageStatus status = BaseSessionManager.MessageStatus.SENT;
    private String content;
    private String senderId;
    private String extraInfo;
    private boolean remoteRead;

    public ChatMessage(String uuid,
                       BaseSessionManager.MessageStatus status,
                       String content,
                       long timestamp,
                       String extraInfo, String senderId,
                       boolean remoteRead, boolean isReceived, Object payload) {
        super(timestamp, payload);
        this.senderId = senderId;
        this.remoteRead = remoteRead;
        this.uuid = uuid;
        this.status = status;
        this.content = content;
        this.extraInfo = extraInfo;
        this.type = MessageType.Message;
    }

    public void setRemoteRead(boolean remoteRead) {
        this.remoteRead = remoteRead;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean isOutgoing() {
        // Any status other than RECEIVE counts as outgoing, including SENT and a null status.
        return this.status != BaseSessionManager.MessageStatus.RECEIVE;
    }

    @Nullable
    public String getEntityId() {
        // Returns the entityId remote extension only when it is a String; a missing key, a
        // non-IMMessage payload or another value type all give null.
        Object customObj = getExtensionValue("entityId");
        if (customObj != null && customObj instanceof String) {
            String entityId = (String)customObj;
            return entityId;
        } else {
            return null;
        }
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only the uuid; when this uuid is null the result is false, even when the
        // message is compared with itself.
        if (o instanceof ChatMessage && uuid != null) {
            return uuid.equals(((ChatMessage)o).getUuid());
        }
        return false;
    }

    public String getUuid() { return this.uuid; }

    public String getSenderId() {
        return this.senderId;
    }

    public String getContent() {
        return this.content;
    }

    public BaseSessionManager.MessageStatus getStatus() {
        return this.status;
    }

    public boolean isRemoteRead() {
        return remoteRead;
    }


    /**
     * Copies only the status from msg and leaves every other field as it is.
     */
    public void updateStatus(ChatMessage msg) {
        status = msg.getStatus();
    }

    @Nullable
    public Object getExtensionValue (String key) {
        Object customObj = null;
        // A payload that is not an IMMessage, or an IMMessage without a remote extension map,
        // yields null.
        if (payload != null && payload instanceof IMMessage) {
            Map<String, Object> customMap = ((IMMessage) payload).getRemoteExtension();
            if (customMap != null) {
                customObj = customMap.get(key);
            }
        }

        return customObj;
    }
}
