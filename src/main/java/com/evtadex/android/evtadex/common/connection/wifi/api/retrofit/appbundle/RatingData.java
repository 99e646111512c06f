/*
 * Reads the rating section of the bundle as counts for images, videos, likes, comments, logs,
 * cache and fire, each kept as a nullable Number.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle;

import com.google.gson.annotations.SerializedName;

public class RatingData {

    @SerializedName("image")
    protected Number image;

    @SerializedName("video")
    protected Number video;

    @SerializedName("like")
    protected Number like;

    @SerializedName("comment")
    protected Number comment;

    @SerializedName("log")
    protected Number log;

    @SerializedName("cache")
    protected Number cache;

    @SerializedName("fire")
    protected Number fire;

    /**
     * Every getter here follows this pattern: null becomes 0, and otherwise intValue drops the
     * fraction, so 2.9 in the JSON reads as 2.
     */
    public int getCache() {
        return cache != null ? cache.intValue() : 0;
    }

    public int getComment() {
        return comment != null ? comment.intValue() : 0;
    }

    public int getFire() {
        return fire != null ? fire.intValue() : 0;
    }

    public int getImage() {
        return image != null ? image.intValue() : 0;
    }

    public int getLike() {
        return like != null ? like.intValue() : 0;
    }

    public int getLog() {
        return log != null ? log.intValue() : 0;
    }

    public int getVideo() {
        return video != null ? video.intValue() : 0;
    }
}
