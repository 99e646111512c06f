/*
 * Gson-mapped record of a photo or video with its counts, like state and the ids of its owner,
 * dive log, dive spot and service. Numeric fields are held as Number so any JSON numeric form
 * parses, and the getters turn a missing value into 0 or false. fromMedia fills the same record
 * from an in-app BaseMediaBean, so network media and local media share this shape. The like and
 * comment setters change counts on an existing instance.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media;

import app.discover.media.BaseMediaBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A media item as returned by the Retrofit media endpoints
 */
public class DbMedia implements Serializable {

    /**
     * Compared case-insensitively against type in getImageUrl, where only the video value changes
     * the result.
     */
    public static final String MEDIA_TYPE_PHOTO = "Photo";
    public static final String MEDIA_TYPE_VIDEO = "Video";

    @SerializedName("_id")
    private String _id;
    @SerializedName("url")
    private String url;
    @SerializedName("type")
    private String type;
    @SerializedName("caption")
    private String caption;
    @SerializedName("privacy")
    private String privacy;
    @SerializedName("createDTUTC")
    private Number createDTUTC;
    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;
    @SerializedName("duration")
    private Number duration;
    @SerializedName("likeCount")
    private Number likeCount;
    @SerializedName("commentCount")
    private Number commentCount;

    /**
     * Read from either "isLike" or "like". isLiked counts it as liked only when its int value is
     * 1, so 1 or 1.0 is liked and 0 or 2 is not.
     */
    @SerializedName(value = "isLike", alternate = {"like"})
    private Number isLike;
    @SerializedName("ownerId")
    private String ownerId;
    @SerializedName("logDiveId")
    private String logDiveId;
    @SerializedName("diveSpotId")
    private String diveSpotId;
    @SerializedName("serviceId")
    private String serviceId;
    @SerializedName("position")
    private Number position;

    public String getCaption() {
        return caption;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Returns the raw createDTUTC value with no unit conversion, or 0 when the response left it
     * out.
     */
    public long getCreateDTUTC() {
        return createDTUTC != null ? createDTUTC.longValue() : 0;
    }

    public int getLikeCount() {
        return likeCount != null ? likeCount.intValue() : 0;
    }

    public String getLogDiveId() {
        return logDiveId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getId() {
        return _id;
    }

    public String getType() {
        return type;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The picture that shows this media: a video's thumbnail, else the photo itself.
     */
    public String getImageUrl() {
        // A type of "video" in any letter case picks the thumbnail. Any other type, including
        // null, returns url.
        return MEDIA_TYPE_VIDEO.equalsIgnoreCase(type) ? thumbnailUrl : url;
    }

    public boolean isLiked() {
        return isLike != null && isLike.intValue() == 1;
    }

    public void setLiked(boolean liked) {
        // Stores 1 or 0, the same encoding that isLiked reads back.
        this.isLike = liked ? 1 : 0;
    }

    @Override
    public String toString() {
        return "'_id':'" + _id + "',\n" +
                "'url':'" + url + "',\n" +
                "'type':'" + type + "',\n" +
                "'caption':'" + caption + "',\n" +
                "'privacy':'" + privacy + "',\n" +
                "'createDTUTC':'" + createDTUTC + "',\n" +
                "'thumbnailUrl':'" + thumbnailUrl + "',\n" +
                "'duration':'" + duration + "',\n" +
                "'likeCount':'" + likeCount + "',\n" +
                "'commentCount':'" + commentCount + "',\n" +
                "'isLike':'" + isLike + "',\n" +
                "'ownerId':'" + ownerId + "',\n";
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentCount() {
        return commentCount != null ? commentCount.intValue() : 0;
    }

    /**
     * Overwrites this instance from the bean and returns it, so the call can be chained. privacy
     * is always set to "public". createDTUTC, serviceId and position are not touched and keep
     * whatever values they already had.
     */
    public DbMedia fromMedia(BaseMediaBean media) {
        this._id = media.getMediaId();
        this.url = media.getUrl();
        this.type = media.getType();
        this.caption = media.getCaptionText();
        this.privacy = "public";
        this.thumbnailUrl = media.getThumbnailUrl();
        this.duration = media.getDuration();
        this.likeCount = media.getLikeSummary();
        this.commentCount = media.getCommentSummary();
        this.isLike = media.isLiked() ? 1 : 0;
        this.ownerId = media.getOwnerId();
        this.logDiveId = media.getLogDiveId();
        this.diveSpotId = media.getDiveSpotId();
        return this;
    }
}
