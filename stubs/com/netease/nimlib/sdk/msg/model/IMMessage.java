// Stand-in for the NIM SDK (NetEase IM, com.netease.nimlib.sdk), whose cloud and native code cannot be had here: a chat message, made by MessageBuilder and kept by MsgService.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public class IMMessage implements Serializable {
    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final String fromAccount;
    private final long time;
    private MsgDirectionEnum direct;
    private MsgStatusEnum status;
    private String content;
    private MsgAttachment attachment;
    private Map<String, Object> remoteExtension;
    private Map<String, Object> pushPayload;
    private String pushContent;
    private CustomMessageConfig config;
    private boolean remoteRead;

    /**
     * The NIM SDK's IMMessage is an interface with no constructor, and its messages come from
     * MessageBuilder. This stub adds a public constructor, so a new message starts in the sending
     * state until NimCloud.send marks it success.
     */
    public IMMessage(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                     String fromAccount, MsgDirectionEnum direct, long time) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.fromAccount = fromAccount;
        this.direct = direct;
        this.time = time;
        this.status = MsgStatusEnum.sending;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public long getTime() {
        return time;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    public boolean isRemoteRead() {
        return remoteRead;
    }

    /** For the cloud (NimCloud): the receiver has read the message. */
    public void setRemoteRead(boolean remoteRead) {
        this.remoteRead = remoteRead;
    }
}
