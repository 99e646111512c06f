/*
 * Adapts an SDK video IMMessage to the app's chat VideoMessage model. The common fields go to the
 * superclass, then loadVideoInfo reads the video attachment and stores its URL on the model.
 */
package com.evtadex.android.evtadex.screen.main.message.im.attachment;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class VideoMessage extends com.evtadex.android.evtadex.screen.main.chat.message.VideoMessage {

    /**
     * Kept so loadVideoInfo can reach the attachment after the super call.
     */
    private IMMessage message;

    public VideoMessage(IMMessage message, BaseSessionManager.MessageStatus status) {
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

        // Must follow the assignment above, since loadVideoInfo reads this.message.
        loadVideoInfo();
    }

    private void loadVideoInfo() {
        // A message whose attachment is not a VideoAttachment throws ClassCastException here.
        VideoAttachment attachment = (VideoAttachment) message.getAttachment();

        // With no attachment videoUrl keeps its inherited default.
        if (attachment != null) {
            // video duration
            long duration = attachment.getDuration();

            // video url
            String videoUrl = attachment.getUrl();
            // videoUrl is a field inherited from the chat VideoMessage base class and is set
            // directly.
            this.videoUrl = videoUrl;

            // cover image url for thumbnail
            String coverUrl = attachment.getThumbPath();

            // video name
            String displayName = attachment.getDisplayName();

            long fileSize = attachment.getSize();
        }
    }

}
