/*
 * Holds one album as Gson parses it from the album endpoints, including its list of media entries.
 * Only some fields have getters, and the creation time comes out as a long rather than the raw
 * parsed number.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AlbumData {

    @SerializedName("albumId")
    private String albumId;

    @SerializedName("createTime")
    private Number createTime;

    @SerializedName("description")
    private String description;

    @SerializedName("entityId")
    private String entityId;

    @SerializedName("kind")
    private String kind;

    @SerializedName("medias")
    private ArrayList<MediaData> medias;

    @SerializedName("name")
    private String name;

    @SerializedName("ownerId")
    private String ownerId;

    @SerializedName("type")
    private String type;

    public String getAlbumId() {
        return albumId;
    }

    /**
     * Scales the raw value by 1000, so 1500000000 becomes 1500000000000; an absent value yields 0
     * instead of throwing.
     */
    public long getCreateTime() {

        // Converted to milliseconds
        if(createTime!=null)
            return createTime.longValue() * 1000;
        else
            return 0;
    }

    public String getDescription() {
        return description;
    }

    public String getEntityId() {
        return entityId;
    }

    public ArrayList<MediaData> getMedias() {
        return medias;
    }

    public String getName() {
        return name;
    }
}
