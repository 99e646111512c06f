/*
 * Chat message that carries an audio clip. It keeps every ChatMessage field and adds a duration
 * and an audio URL, which callers fill through setters after construction.
 */
package com.evtadex.android.evtadex.screen.main.chat.message;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;

public class AudioMessage extends ChatMessage {
    protected long duration;
    protected String audioUrl;

    public AudioMessage(String uuid,
                        BaseSessionManager.MessageStatus status,
                        String content,
                        long timestamp,
                        String extraInfo, String senderId,
                        boolean remoteRead, boolean isReceived, Object payload) {
        super(uuid, status, content, timestamp, extraInfo, senderId, remoteRead, isReceived, payload);
        // This overrides the Message type that the ChatMessage constructor assigns, so it must
        // stay after the super call.
        this.type = MessageType.AudioMessage;
    }

    public void setDuration(long duration){
        this.duration = duration;
    }

    public void setAudioUrl(String url){
        this.audioUrl = url;
    }

    public long getDuration() {
        return duration;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
