/*
 * Image message that extends ChatMessage with a thumbnail URL and a full image URL, held in
 * protected fields that subclasses and classes in this package can assign.
 */
package com.evtadex.android.evtadex.screen.main.chat.message;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;

public class ImageMessage extends ChatMessage {
    protected String thumbnailUrl;
    protected String imageUrl;
    public ImageMessage(String uuid, BaseSessionManager.MessageStatus status, String content, long timestamp, String extraInfo, String senderId, boolean remoteRead, boolean isReceived, Object payload) {
        super(uuid, status, content, timestamp, extraInfo, senderId, remoteRead, isReceived, payload);
        // Replaces the Message type that the ChatMessage constructor assigned.
        this.type = MessageType.ImageMessage;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getImageUrl(){
        return this.imageUrl;
    }

    /**
     * Success and failure callback without any payload.
     */
    public interface ImageCallback {
        void onSuccess();
        void onFailure();
    }

    public void setCallback(ImageCallback callback) {

    }
}
