/*
 * Adapts an SDK image IMMessage to the app's chat ImageMessage model and downloads the attachment
 * on request. loadImageInfo copies the attachment's URL and path into imageUrl and thumbnailUrl at
 * construction and again after a successful download. setCallback starts the download through
 * MsgService and forwards success or failure to the ImageCallback.
 */
package com.evtadex.android.evtadex.screen.main.message.im.attachment;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ImageMessage extends com.evtadex.android.evtadex.screen.main.chat.message.ImageMessage {

    /**
     * Kept so loadImageInfo and the download in setCallback can reach the SDK attachment.
     */
    private IMMessage message;

    public ImageMessage(IMMessage message, BaseSessionManager.MessageStatus status) {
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

        loadImageInfo();
    }

    /**
     * Casts to ImageAttachment, so a message with another attachment class throws
     * ClassCastException in the constructor. Without an attachment both fields keep their
     * defaults.
     */
    private void loadImageInfo() {
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        if (attachment != null) {
            String url = attachment.getUrl();
            String thumbPath = attachment.getPath();
            String path = attachment.getThumbPath();
            int width = attachment.getWidth();
            int height = attachment.getHeight();
            this.imageUrl = url;//服务器地址
            this.thumbnailUrl = thumbPath;//原地址
        }
    }

    @Override
    public void setCallback(final ImageCallback callback) {
        if (message.getAttachment() != null && message.getAttachment() instanceof FileAttachment) {

            final InvocationFuture future = NIMClient.getService(MsgService.class).downloadAttachment(message, false);

            // The download was already requested above, so a null callback only skips listening
            // for the result.
            if (callback != null && future != null) {
                future.setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        //重新加载一下图片信息
                        loadImageInfo();
                        if (callback != null) callback.onSuccess();
                    }

                    @Override
                    public void onFailed(int i) {
                        // Both the failure code and the exception path report the same onFailure,
                        // so the caller cannot tell them apart.
                        if (callback != null) callback.onFailure();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        if (callback != null) callback.onFailure();
                    }
                });
            }

        }
    }

}
