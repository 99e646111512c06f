/*
 * Tip notice that adds nothing to ChatMessage except the TipMessage type, assigned after the super
 * call has set it to Message.
 */
package com.evtadex.android.evtadex.screen.main.chat.message;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;

public class TipMessage extends ChatMessage {
    public TipMessage(String uuid, BaseSessionManager.MessageStatus status, String content, long timestamp, String extraInfo, String senderId, boolean remoteRead, boolean isReceived, Object payload) {
        super(uuid, status, content, timestamp, extraInfo, senderId, remoteRead, isReceived, payload);
        this.type = MessageType.TipMessage;
    }
}
