/*
 * Incoming system notice built on ChatMessage. It always has RECEIVE status, is not marked
 * remotely read, and its text doubles as the content.
 */
package com.evtadex.android.evtadex.screen.main.chat.message;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;

public class SystemMessage extends ChatMessage {
    private String text;

    public SystemMessage(long timestamp, Object payload, String apnsText, String senderId, String text) {
        // When no uuid is given, the timestamp string becomes the uuid, so 1500 gives "1500" and
        // two such messages with equal timestamps compare equal.
        this(null, timestamp, payload, apnsText, senderId, text);
    }

    public String getText() { return text; }

    public SystemMessage(String uuid, long timestamp, Object payload, String apnsText, String senderId, String text) {
        super(
                uuid == null ? String.valueOf(timestamp) : uuid,
                BaseSessionManager.MessageStatus.RECEIVE,
                text, timestamp, apnsText, senderId, false, true, payload);

        this.type = MessageType.SysMessage;
        this.text = text;
    }
}
