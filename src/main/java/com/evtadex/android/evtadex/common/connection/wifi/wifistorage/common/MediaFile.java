/*
 * Describes one local photo or video as a value that can be passed between Activities as a
 * Parcelable. Each public constructor fixes mediaType, to "Photo" or "Video", and passes
 * everything to the private constructor, which also derives file from the Uri's path.
 * writeToParcel writes every field except file, and the Parcel constructor reads them back in the
 * same order and rebuilds file the same way, so the two field orders must stay identical.
 */
package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public final class MediaFile implements Parcelable {
    public final int order;
    public final String name;
    public final Uri localMediaUri;
    public final String mediaType;
    public final long createTime;
    public final String localThumbnailFilePath;
    /**
     * The local file that localMediaUri points at.
     */
    public final File file;
    /**
     * The only mutable field; writeToParcel carries whatever value it holds at that moment.
     */
    public int duration;

    /**
     * Photo form: createTime and duration are 0 and the thumbnail path is empty.
     */
    public MediaFile(int order, String name, Uri localMediaUri) {
        this(order, name, localMediaUri, "Photo", 0, 0, "");
    }

    @Override
    public String toString() {
        return "DownloadedFilePath{" +
                "order=" + order +
                ", name='" + name + '\'' +
                ", localMediaUri='" + localMediaUri + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", createTime='" + createTime + '\'' +
                ", duration='" + duration + '\'' +
                ", localThumbnailFilePath='" + localThumbnailFilePath + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.order);
        dest.writeString(this.name);
        // Read back in MediaFile(Parcel) with Uri's class loader.
        dest.writeParcelable(this.localMediaUri, 0);
        dest.writeString(this.mediaType);
        dest.writeLong(this.createTime);
        dest.writeInt(this.duration);
        dest.writeString(this.localThumbnailFilePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Video form: the caller supplies the creation time, duration and thumbnail path.
     */
    public MediaFile(int order,
                     String name,
                     Uri localMediaUri,
                     long createTime,
                     int duration,
                     String localThumbnailFilePath) {
        this(order, name, localMediaUri, "Video", createTime, duration, localThumbnailFilePath);
    }

    private MediaFile(int order,
                      String name,
                      Uri localMediaUri,
                      String mediaType,
                      long createTime,
                      int duration,
                      String localThumbnailFilePath) {
        this.order = order;
        this.name = name;
        this.localMediaUri = localMediaUri;
        this.mediaType = mediaType;
        this.createTime = createTime;
        this.duration = duration;
        this.localThumbnailFilePath = localThumbnailFilePath;
        // Derived rather than parceled; null when no Uri is given.
        this.file = localMediaUri == null ? null : new File(localMediaUri.getPath());
    }

    protected MediaFile(Parcel in) {
        this.order = in.readInt();
        this.name = in.readString();
        this.localMediaUri = in.readParcelable(Uri.class.getClassLoader());
        this.mediaType = in.readString();
        this.createTime = in.readLong();
        this.duration = in.readInt();
        this.localThumbnailFilePath = in.readString();
        this.file = localMediaUri == null ? null : new File(localMediaUri.getPath());
    }

    /**
     * Rebuilds instances when a MediaFile list is read from a Parcel, as with the "mediaFileList"
     * extra.
     */
    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel source) {
            return new MediaFile(source);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
