/*
 * Immutable record of one camera media item: its file name, thumbnail and original URLs, an
 * integer type code and its creation date as a string. Every field is public and final and set
 * once in the constructor.
 */
package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

/**
 * 对摄像头基础信息的抽象
 */
public final class WifiMediaInfo {

    // 原图的名字
    public final String fileName;

    // 缩略图的URL
    public final String thumbUrl;

    // 原图的URL
    public final String originUrl;

    // 媒体类型
    public final int mediaType;

    // 摄像头中媒体创建的日期
    public final String fileDate;

    public WifiMediaInfo(String fileName, String thumbUrl, String originUrl, int mediaType,
            String fileDate) {
        this.fileName = fileName;
        this.thumbUrl = thumbUrl;
        this.originUrl = originUrl;
        this.mediaType = mediaType;
        this.fileDate = fileDate;
    }

    /**
     * Lists every field with quoted strings, for use in log output.
     */
    @Override
    public String toString() {
        return "WifiMediaInfo{" +
                "fileName='" + fileName + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", originUrl='" + originUrl + '\'' +
                ", mediaType=" + mediaType +
                ", fileDate='" + fileDate + '\'' +
                '}';
    }
}
