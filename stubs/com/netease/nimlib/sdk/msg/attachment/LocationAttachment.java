// Stand-in for the NIM SDK (NetEase IM, com.netease.nimlib.sdk), whose cloud and native code cannot be had here: a location attachment.
package com.netease.nimlib.sdk.msg.attachment;

public class LocationAttachment implements MsgAttachment {
    private final double latitude;
    private final double longitude;
    private final String address;

    public LocationAttachment(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toJson(boolean send) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("lat", latitude);
            jsonObject.put("lng", longitude);
            jsonObject.put("title", address);
        } catch (org.json.JSONException ignored) {
        }
        return jsonObject.toString();
    }
}
