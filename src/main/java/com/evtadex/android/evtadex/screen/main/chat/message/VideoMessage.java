/*
 * Video message that extends ChatMessage with a video URL and is tagged VideoMessage after the
 * ChatMessage constructor sets Message.
 */
package com.evtadex.android.evtadex.screen.main.chat.message;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;

public class VideoMessage extends ChatMessage {
    /**
     * Has no setter here, so it stays null unless a subclass or a class in this package assigns
     * it.
     */
    protected String videoUrl;
    public VideoMessage(String uuid, BaseSessionManager.MessageStatus status, String content, long timestamp, String extraInfo, String senderId, boolean remoteRead, boolean isReceived, Object payload) {
        super(uuid, status, content, timestamp, extraInfo, senderId, remoteRead, isReceived, payload);
        this.type = MessageType.VideoMessage;
    }

    public String getVideoUrl(){
        return this.videoUrl;
    }
}
