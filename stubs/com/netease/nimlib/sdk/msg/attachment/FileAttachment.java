// Stand-in for the NIM SDK (NetEase IM, com.netease.nimlib.sdk), whose cloud and native code cannot be had here: a file attachment. Kept in memory, its "cloud" URL is the local file's URI.
package com.netease.nimlib.sdk.msg.attachment;

import android.net.Uri;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String url;
    protected String displayName;
    protected String fileName;
    protected String extension;
    protected long size;

    public FileAttachment(File file, String displayName) {
        this.path = file.getAbsolutePath();
        this.url = Uri.fromFile(file).toString();
        this.fileName = file.getName();
        this.displayName = displayName != null ? displayName : file.getName();
        int dot = fileName.lastIndexOf('.');
        this.extension = dot >= 0 ? fileName.substring(dot + 1) : "";
        this.size = file.length();
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtension() {
        return extension;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toJson(boolean send) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("path", path);
            jsonObject.put("url", url);
            jsonObject.put("name", displayName);
            jsonObject.put("ext", extension);
            jsonObject.put("size", size);
        } catch (org.json.JSONException ignored) {
        }
        return jsonObject.toString();
    }
}
