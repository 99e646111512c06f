/*
 * Location message: ChatMessage plus a latitude and longitude pair, both set after construction
 * through setters.
 */
package com.evtadex.android.evtadex.screen.main.chat.message;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;

public class LocationMessage extends ChatMessage {
    /**
     * Both coordinates are 0.0 until set, and the setters store any double without a range check.
     */
    private double latitude;
    private double longitude;
    public LocationMessage(String uuid, BaseSessionManager.MessageStatus status, String content, long timestamp, String extraInfo, String senderId, boolean remoteRead, boolean isReceived, Object payload) {
        super(uuid, status, content, timestamp, extraInfo, senderId, remoteRead, isReceived, payload);
        // Overwrites the Message type assigned by ChatMessage.
        this.type = MessageType.LocationMessage;
    }

    public void setLatitude(double lat) {
        this.latitude = lat;
    }

    public void setLongitude(double lon) {
        this.longitude = lon;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setAddress(String address) {
    }
}
