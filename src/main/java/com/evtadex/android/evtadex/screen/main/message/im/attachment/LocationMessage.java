/*
 * Adapts an SDK location IMMessage to the app's chat LocationMessage model. The common fields go
 * to the superclass, then the attachment's latitude, longitude and address are copied onto the
 * model.
 */
package com.evtadex.android.evtadex.screen.main.message.im.attachment;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class LocationMessage extends com.evtadex.android.evtadex.screen.main.chat.message.LocationMessage {

    /**
     * Kept so loadLocationInfo can read the attachment after the super call.
     */
    private IMMessage message;

    public LocationMessage(IMMessage message, BaseSessionManager.MessageStatus status) {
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

        // Must run after this.message is assigned, because loadLocationInfo reads it.
        loadLocationInfo();
    }

    private void loadLocationInfo() {
        LocationAttachment attachment = (LocationAttachment) message.getAttachment();
        // Without an attachment the coordinates and address keep their defaults; an attachment of
        // another class throws ClassCastException at the cast.
        if (attachment != null) {
            setLatitude(attachment.getLatitude());
            setLongitude(attachment.getLongitude());
            setAddress(attachment.getAddress());
        }
    }

}
