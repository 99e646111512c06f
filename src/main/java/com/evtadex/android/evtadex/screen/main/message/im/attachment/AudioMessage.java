/*
 * Adapts an SDK audio IMMessage to the app's chat AudioMessage model. The common fields go to the
 * superclass, then the attachment's path and duration are copied onto the model.
 */
package com.evtadex.android.evtadex.screen.main.message.im.attachment;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class AudioMessage extends com.evtadex.android.evtadex.screen.main.chat.message.AudioMessage {

    /**
     * Kept so loadAudioInfo can reach the attachment after the super call has finished.
     */
    private IMMessage message;

    public AudioMessage(IMMessage message, BaseSessionManager.MessageStatus status) {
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

        // Must follow the field assignment, because loadAudioInfo reads this.message.
        loadAudioInfo();
    }

    private void loadAudioInfo() {

        AudioAttachment attachment = (AudioAttachment) message.getAttachment();

        // Without an attachment the URL and duration keep their defaults; an attachment of another
        // class throws ClassCastException at the cast above.
        if (attachment != null) {
            // set audio url
            String audioUrl = attachment.getPath();
            setAudioUrl(audioUrl);
            setDuration(attachment.getDuration());
        }
    }

}
