package app.discover.media;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.fenvetix.model.FenveTix;

import com.evtadex.android.dao.LocalLogUserMedia;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.MediaFile;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One photo, video or dive map of a post or dive log: either a media item from the server (its
 * JSON fields below) or a file on this device that is not uploaded yet (its file entry). Integer
 * values that are not set read as Integer.MIN_VALUE. Types are "Photo", "Video" and "DiveMap".
 */
public class BaseMediaBean implements Serializable {

    public static final String TYPE_PHOTO = "Photo";
    public static final String TYPE_VIDEO = "Video";
    public static final String TYPE_DIVE_MAP = "DiveMap";

    @SerializedName(value = "_id", alternate = {"mediaId", "id"})
    private String mediaId;
    @SerializedName("type")
    private String type;
    @SerializedName("url")
    private String url;
    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;
    @SerializedName("sourceUrl")
    private String sourceUrl;
    /**
     * Capture time in epoch seconds, as text.
     */
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("caption")
    private String caption;
    @SerializedName("duration")
    private Integer duration;
    @SerializedName("depth")
    private Integer depth;
    @SerializedName("displayindex")
    private Integer displayIndex;
    @SerializedName("likeCount")
    private Integer likeSummary;
    @SerializedName("commentCount")
    private Integer commentSummary;
    @SerializedName(value = "isLike", alternate = {"like"})
    private Number liked;
    @SerializedName("ownerId")
    private String ownerId;
    @SerializedName("logDiveId")
    private String logDiveId;
    @SerializedName("diveSpotId")
    private String diveSpotId;
    @SerializedName("postId")
    private String postId;
    @SerializedName("status")
    private String status;
    @SerializedName("gpsLocation")
    private GpsLocation gpsLocation;

    /** Shown for a dive map: the spot's id and name. */
    private transient String locationName;
    private transient String locationDetail;

    /** The file on this device, null for media from the server. */
    private transient MediaFile fileEntry;
    private transient Integer order;
    private transient int sortIndex = Integer.MIN_VALUE;
    private transient boolean selected;

    public String getMediaId() {
        return mediaId;
    }

    public String getType() {
        if (type == null && fileEntry != null) {
            return fileEntry.mediaType;
        }
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * The capture time; the current time when no timestamp is known.
     */
    public Date getDate() {
        try {
            return new Date(Long.parseLong(timestamp) * 1000);
        } catch (NumberFormatException e) {
            return new Date();
        }
    }

    /**
     * For a file on this device, takes the timestamp anew from the file: its creation time when
     * known, else its last change.
     */
    public void refreshTimestamp() {
        if (fileEntry == null) {
            return;
        }
        long millis = fileEntry.createTime;
        if (millis <= 0 && fileEntry.localMediaUri != null && fileEntry.localMediaUri.getPath() != null) {
            millis = new File(fileEntry.localMediaUri.getPath()).lastModified();
        }
        if (millis > 0) {
            timestamp = String.valueOf(millis / 1000);
        }
    }

    public String getCaptionText() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getDuration() {
        if (duration != null) {
            return duration;
        }
        if (fileEntry != null && TYPE_VIDEO.equals(fileEntry.mediaType)) {
            return fileEntry.duration;
        }
        return Integer.MIN_VALUE;
    }

    public int getDepth() {
        return depth != null ? depth : Integer.MIN_VALUE;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDisplayIndex() {
        return displayIndex != null ? displayIndex : Integer.MIN_VALUE;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public int getOrder() {
        return order != null ? order : Integer.MIN_VALUE;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Place on the dive profile's timeline, used to sort a log's media.
     */
    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Selected marks the cover media.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected != null && selected;
    }

    public int getLikeSummary() {
        return likeSummary != null ? likeSummary : 0;
    }

    public void setLikeSummary(int likeSummary) {
        this.likeSummary = likeSummary;
    }

    public int getCommentSummary() {
        return commentSummary != null ? commentSummary : 0;
    }

    public void setCommentSummary(int commentSummary) {
        this.commentSummary = commentSummary;
    }

    public boolean isLiked() {
        return liked != null && liked.intValue() == 1;
    }

    public void setLiked(boolean liked) {
        this.liked = liked ? 1 : 0;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getLogDiveId() {
        return logDiveId;
    }

    public String getDiveSpotId() {
        return diveSpotId;
    }

    public String getPostId() {
        return postId;
    }

    public String getStatus() {
        return status;
    }

    @Nullable
    public GpsLocation getGpsLocation() {
        return gpsLocation;
    }

    public double getLatitude() {
        return gpsLocation != null ? gpsLocation.getLatitude() : 0;
    }

    public double getLongitude() {
        return gpsLocation != null ? gpsLocation.getLongitude() : 0;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    @Nullable
    public MediaFile getFileEntry() {
        return fileEntry;
    }

    /**
     * Media from the server count as uploaded, and so does a file on this device once its upload
     * has set its URL (a video's source URL).
     */
    public boolean isUploaded() {
        if (fileEntry == null) {
            return true;
        }
        return TYPE_VIDEO.equals(getType()) ? !TextUtils.isEmpty(sourceUrl) : !TextUtils.isEmpty(url);
    }

    /**
     * The local image to show for a file on this device: a video's thumbnail, else the file
     * itself. Null for media from the server.
     */
    @Nullable
    public String getLocalPath() {
        if (fileEntry == null) {
            return null;
        }
        if (TYPE_VIDEO.equals(fileEntry.mediaType) && !TextUtils.isEmpty(fileEntry.localThumbnailFilePath)) {
            return fileEntry.localThumbnailFilePath;
        }
        return fileEntry.localMediaUri != null ? fileEntry.localMediaUri.getPath() : null;
    }

    public static List<BaseMediaBean> filterByType(List<BaseMediaBean> medias, String type) {
        List<BaseMediaBean> result = new ArrayList<>();
        if (medias != null) {
            for (BaseMediaBean media : medias) {
                if (media != null && type.equalsIgnoreCase(media.getType())) {
                    result.add(media);
                }
            }
        }
        return result;
    }

    public static int countByType(List<BaseMediaBean> medias, String type) {
        return filterByType(medias, type).size();
    }

    /**
     * The dive map entry of a dive log: its spot's position, id and name. Null without a log or
     * without a spot position.
     */
    @Nullable
    public static BaseMediaBean fromFenveTix(FenveTix fenveTix) {
        if (fenveTix == null) {
            return null;
        }
        DiveSpotReview spot = fenveTix.getDiveSpot();
        if (spot == null || spot.getGpsLocation() == null) {
            return null;
        }
        BaseMediaBean bean = new BaseMediaBean();
        bean.type = TYPE_DIVE_MAP;
        // A log carries no picture of its map: the map item shows its placeholder.
        bean.url = "";
        bean.gpsLocation = spot.getGpsLocation();
        bean.diveSpotId = fenveTix.getDiveSpotId();
        bean.locationName = spot.getId();
        bean.locationDetail = spot.getDivespot();
        bean.logDiveId = fenveTix.getId();
        return bean;
    }

    /**
     * Builders of media beans from what is stored on this device.
     */
    public static class MediaState {

        private MediaState() {
        }

        /**
         * A bean for a file picked on this device, not uploaded yet.
         */
        @Nullable
        public static BaseMediaBean createFromFileInfo(int order, MediaFile file) {
            if (file == null) {
                return null;
            }
            BaseMediaBean bean = new BaseMediaBean();
            bean.fileEntry = file;
            bean.type = file.mediaType;
            bean.order = order;
            bean.refreshTimestamp();
            return bean;
        }

        /**
         * A bean for a media row of a saved dive log that points at an uploaded media item.
         */
        @Nullable
        public static BaseMediaBean fromLocalLogMedia(LocalLogUserMedia media) {
            if (media == null) {
                return null;
            }
            BaseMediaBean bean = new BaseMediaBean();
            bean.mediaId = media.getServerMediaId();
            bean.type = media.getMediaType();
            bean.url = media.getServerMediaUrl();
            bean.thumbnailUrl = media.getServerThumbnailUrl();
            bean.sourceUrl = media.getServerSourceUrl();
            bean.timestamp = media.getMediaTimestamp();
            bean.caption = media.getMediaCaption();
            bean.displayIndex = media.getMediaDisplayIndex();
            bean.order = media.getMediaOrder();
            bean.status = media.getMediaStatus();
            try {
                bean.depth = Integer.valueOf(media.getMediaDepth());
            } catch (NumberFormatException e) {
                bean.depth = null;
            }
            return bean;
        }
    }
}
