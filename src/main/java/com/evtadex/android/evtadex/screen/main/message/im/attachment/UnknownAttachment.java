/*
 * Wraps an IMMessage as a TipMessage using only the common fields (id, content, time, sender,
 * session and read state), reading nothing from its attachment.
 */
package com.evtadex.android.evtadex.screen.main.message.im.attachment;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.evtadex.android.evtadex.screen.main.chat.message.TipMessage;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class UnknownAttachment extends TipMessage {

    // 接收的消息实例化对象
    public UnknownAttachment(IMMessage message, BaseSessionManager.MessageStatus status) {
        // read is true only when the SDK status is exactly MsgStatusEnum.read; the raw message is
        // passed along for the base class.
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
    }

}
