/*
 * File attachment message. It adds a local path, a file name and a remote URL to ChatMessage; each
 * is set after construction through a setter and read back through a getter.
 */
package com.evtadex.android.evtadex.screen.main.chat.message;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;

public class FileMessage extends ChatMessage {

    /**
     * Path on the device, kept separate from the remote url field.
     */
    private String localPath;
    private String fileName;
    private String url;

    public FileMessage(String uuid,
                       BaseSessionManager.MessageStatus status,
                       String content,
                       long timestamp,
                       String extraInfo, String senderId,
                       boolean remoteRead, boolean isReceived, Object payload) {
        super(uuid, status, content, timestamp, extraInfo, senderId, remoteRead, isReceived, payload);
        // Set after the super call, which otherwise leaves the type as Message.
        this.type = MessageType.FileMessage;
    }

    public void setLocalPath(String path) {
        this.localPath = path;
    }

    public void setFileSize(long fileSize) {

    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String filetype) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Callback contract with separate success and failure notifications, neither of which carries
     * data.
     */
    public interface FileCallback {
        void onSuccess();
        void onFailure();
    }

    public void setCallback(FileCallback callback) {
    }
}
