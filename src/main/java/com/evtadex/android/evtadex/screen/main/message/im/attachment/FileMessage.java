/*
 * Adapts an SDK file IMMessage to the app's chat FileMessage model and downloads its attachment on
 * request. loadFileInfo copies the attachment's name, extension, path and size into the model at
 * construction. setCallback starts an SDK download and reports the result to the caller's
 * FileCallback. After a successful download it runs loadFileInfo again so the model reflects the
 * attachment's current values. The downloading flag makes a second call return early while a
 * download with a callback is still running.
 */
package com.evtadex.android.evtadex.screen.main.message.im.attachment;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class FileMessage extends com.evtadex.android.evtadex.screen.main.chat.message.FileMessage {

    /**
     * Kept so both loadFileInfo and the download in setCallback can reach the SDK attachment.
     */
    private IMMessage message;
    /**
     * True from the moment a download with a callback starts until one of its three result
     * handlers runs.
     */
    private boolean downloading;

    public FileMessage(IMMessage message, BaseSessionManager.MessageStatus status) {
        super(message.getUuid(),
                status,
                message.getContent(),
                message.getTime(),
                message.getFromAccount(),
                message.getSessionId(),
                message.isRemoteRead(),
                message.getStatus() == MsgStatusEnum.read,
                message
        );
        this.message = message;

        loadFileInfo();
    }

    /**
     * Runs at construction and again after a successful download. Without an attachment every
     * setter is skipped and the model keeps its defaults.
     */
    private void loadFileInfo() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();

        if (attachment != null) {
            String localPath = attachment.getDisplayName();
            setLocalPath(localPath);

            //file extension
            String fileName = attachment.getExtension();
            setFileName(fileName);

            String type = attachment.getFileName();
            setFileType(type);

            String url = attachment.getPath();
            setUrl(url);

            long fileSize = attachment.getSize();
            setFileSize(fileSize);
        }
    }

    @Override
    public void setCallback(final FileCallback callback) {

        // A second call made while a download is running is dropped without notifying its
        // callback.
        if (downloading) {
            AppLogger.logMessage("IMLogTag", "File is already in downloading state, skip the process");
            return;
        }

        // Only FileAttachment instances can be downloaded; for other messages the method does
        // nothing and the callback is never called.
        if (message.getAttachment() != null && message.getAttachment() instanceof FileAttachment) {
            final InvocationFuture future = NIMClient.getService(MsgService.class).downloadAttachment(message, false);

            if (future != null) {
                // With a null callback the download is still requested, but the flag stays false
                // and no result is handled.
                if (callback != null) {
                    // The flag is reset by the request callback below once the download ends.
                    downloading = true;

                    future.setCallback(new RequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // reload file info once the download has finished
                            loadFileInfo();
                            // The flag is cleared before the caller is told, so a callback that
                            // calls setCallback again starts a new download instead of being
                            // skipped.
                            downloading = false;
                            callback.onSuccess();
                        }

                        @Override
                        public void onFailed(int i) {
                            downloading = false;
                            callback.onFailure();
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            // The flag is reset and the caller's callback is notified of the failure.
                            downloading = false;
                            AppLogger.logValues("IMLogTag", "Download file got exception : ", throwable);
                            callback.onFailure();
                        }
                    });
                }
            }
        }
    }

}
