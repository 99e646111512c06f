/*
 * Extends the shared media model with the fields an album entry adds, such as depth, display
 * order, source and owning post; only the entity and post ids are readable here.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.google.gson.annotations.SerializedName;

public class MediaData extends DbMedia {

    @SerializedName("depth")
    private int depth;

    @SerializedName("displayindex")
    private int displayindex;

    @SerializedName("entityId")
    private String entityId;

    @SerializedName("postId")
    private String postId;

    @SerializedName("sourceUrl")
    private String sourceUrl;

    @SerializedName("timestamp")
    private String timestamp;

    public String getEntityId() { return entityId; }

    public String getPostId() { return postId; }
}
