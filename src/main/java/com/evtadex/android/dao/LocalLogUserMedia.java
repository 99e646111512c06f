/*
 * Holds one media record as plain mutable fields, each with a directly reading getter and writing
 * setter. The fields cover order and display index, cover and remote flags, local path and URI,
 * server id and URLs, type, timestamp, depth, status and caption, plus the numeric
 * localLogUserEditId. Three constructors set nothing, only the id, or every field. No value is
 * validated or converted anywhere.
 */
package com.evtadex.android.dao;

public class LocalLogUserMedia {

    /**
     * Stays null until an id is assigned; the id-only constructor sets just this field.
     */
    private Long id;
    private Integer mediaOrder;
    private String mediaFileName;
    private String mediaCaption;
    private Boolean mediaIsCover;
    private String mediaLocalPath;
    /**
     * Defaults to false for the no-arg and id-only constructors. The full constructor copies its
     * argument as given, so the field can still end up null.
     */
    private Boolean IsMediaRemote = false;
    private String serverMediaId;
    private String serverMediaUrl;
    private String serverThumbnailUrl;
    private String mediaType;
    private String mediaTimestamp;
    private Integer mediaDisplayIndex;
    private String mediaDepth;
    private String mediaStatus;
    private String mediaLocalUri;
    private String serverSourceUrl;
    /**
     * This is a primitive long, so it is never null and stays 0 until set.
     */
    private long localLogUserEditId;

    /**
     * Leaves every field null except IsMediaRemote, which is false, and localLogUserEditId, which
     * is 0.
     */
    public LocalLogUserMedia() {
    }

    public LocalLogUserMedia(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field from its argument in declaration order. Null is accepted for every
     * argument except the primitive localLogUserEditId.
     */
    public LocalLogUserMedia(Long id, Integer mediaOrder, String mediaFileName, String mediaCaption, Boolean mediaIsCover, String mediaLocalPath, Boolean IsMediaRemote, String serverMediaId, String serverMediaUrl, String serverThumbnailUrl, String mediaType, String mediaTimestamp, Integer mediaDisplayIndex, String mediaDepth, String mediaStatus, String mediaLocalUri, String serverSourceUrl, long localLogUserEditId) {
        this.id = id;
        this.mediaOrder = mediaOrder;
        this.mediaFileName = mediaFileName;
        this.mediaCaption = mediaCaption;
        this.mediaIsCover = mediaIsCover;
        this.mediaLocalPath = mediaLocalPath;
        this.IsMediaRemote = IsMediaRemote;
        this.serverMediaId = serverMediaId;
        this.serverMediaUrl = serverMediaUrl;
        this.serverThumbnailUrl = serverThumbnailUrl;
        this.mediaType = mediaType;
        this.mediaTimestamp = mediaTimestamp;
        this.mediaDisplayIndex = mediaDisplayIndex;
        this.mediaDepth = mediaDepth;
        this.mediaStatus = mediaStatus;
        this.mediaLocalUri = mediaLocalUri;
        this.serverSourceUrl = serverSourceUrl;
        this.localLogUserEditId = localLogUserEditId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMediaOrder() {
        return mediaOrder;
    }

    public void setMediaOrder(Integer mediaOrder) {
        this.mediaOrder = mediaOrder;
    }

    public String getMediaFileName() {
        return mediaFileName;
    }

    public void setMediaFileName(String mediaFileName) {
        this.mediaFileName = mediaFileName;
    }

    public String getMediaCaption() {
        return mediaCaption;
    }

    public void setMediaCaption(String mediaCaption) {
        this.mediaCaption = mediaCaption;
    }

    /**
     * Returns the Boolean as stored, which may be null rather than false.
     */
    public Boolean getMediaIsCover() {
        return mediaIsCover;
    }

    public void setMediaIsCover(Boolean mediaIsCover) {
        this.mediaIsCover = mediaIsCover;
    }

    public String getMediaLocalPath() {
        return mediaLocalPath;
    }

    public void setMediaLocalPath(String mediaLocalPath) {
        this.mediaLocalPath = mediaLocalPath;
    }

    /**
     * May return null if the full constructor or the setter was given null, despite the false
     * default.
     */
    public Boolean getIsMediaRemote() {
        return IsMediaRemote;
    }

    public void setIsMediaRemote(Boolean IsMediaRemote) {
        this.IsMediaRemote = IsMediaRemote;
    }

    public String getServerMediaId() {
        return serverMediaId;
    }

    public void setServerMediaId(String serverMediaId) {
        this.serverMediaId = serverMediaId;
    }

    public String getServerMediaUrl() {
        return serverMediaUrl;
    }

    public void setServerMediaUrl(String serverMediaUrl) {
        this.serverMediaUrl = serverMediaUrl;
    }

    public String getServerThumbnailUrl() {
        return serverThumbnailUrl;
    }

    public void setServerThumbnailUrl(String serverThumbnailUrl) {
        this.serverThumbnailUrl = serverThumbnailUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaTimestamp() {
        return mediaTimestamp;
    }

    public void setMediaTimestamp(String mediaTimestamp) {
        this.mediaTimestamp = mediaTimestamp;
    }

    /**
     * This index is stored separately from mediaOrder, and neither value is checked against the
     * other here.
     */
    public Integer getMediaDisplayIndex() {
        return mediaDisplayIndex;
    }

    public void setMediaDisplayIndex(Integer mediaDisplayIndex) {
        this.mediaDisplayIndex = mediaDisplayIndex;
    }

    public String getMediaDepth() {
        return mediaDepth;
    }

    public void setMediaDepth(String mediaDepth) {
        this.mediaDepth = mediaDepth;
    }

    public String getMediaStatus() {
        return mediaStatus;
    }

    public void setMediaStatus(String mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public String getMediaLocalUri() {
        return mediaLocalUri;
    }

    public void setMediaLocalUri(String mediaLocalUri) {
        this.mediaLocalUri = mediaLocalUri;
    }

    public String getServerSourceUrl() {
        return serverSourceUrl;
    }

    public void setServerSourceUrl(String serverSourceUrl) {
        this.serverSourceUrl = serverSourceUrl;
    }

    /**
     * Returns 0 when the value was never set, since the field cannot hold null.
     */
    public long getLocalLogUserEditId() {
        return localLogUserEditId;
    }

    public void setLocalLogUserEditId(long localLogUserEditId) {
        this.localLogUserEditId = localLogUserEditId;
    }

}
