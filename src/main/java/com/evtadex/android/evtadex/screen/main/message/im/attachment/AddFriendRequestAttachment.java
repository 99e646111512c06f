/*
 * Wraps a received add-friend custom IM message as an app message model and also serves as the SDK
 * attachment type for that message. The IMMessage constructor hands the message's id, content,
 * time, sender, session and read state to the base class, then copies flag and value from the
 * attachment the SDK already parsed. CustomMsgParser uses the no-argument constructor to create an
 * empty instance, which is then filled from the message JSON.
 */
package com.evtadex.android.evtadex.screen.main.message.im.attachment;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.evtadex.android.evtadex.screen.main.im.customsg.AddFriendMsg;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class AddFriendRequestAttachment extends AddFriendMsg implements MsgAttachment {

    // 接收的消息实例化对象
    public AddFriendRequestAttachment(IMMessage message, BaseSessionManager.MessageStatus status) {
        // The read argument is true only when the SDK status is exactly MsgStatusEnum.read; the
        // raw IMMessage is passed along too.
        super(
                message.getUuid(),
                status,
                message.getContent(),
                message.getTime(),
                message.getFromAccount(),
                message.getSessionId(),
                message.isRemoteRead(),
                message.getStatus() == MsgStatusEnum.read,
                message
        );

        // 把服务器解析完成的属性，拷贝到我们的定制消息里面去
        this.flag = ((AddFriendRequestAttachment) message.getAttachment()).getFlag();
        this.value = ((AddFriendRequestAttachment) message.getAttachment()).getValue();
    }

    public AddFriendRequestAttachment() {}

    @Override
    public String toJson(boolean b) {
        return null;
    }
}
