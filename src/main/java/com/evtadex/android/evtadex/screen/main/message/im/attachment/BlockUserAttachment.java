/*
 * Carries a block-user custom message in both directions. The IMMessage constructor copies action
 * and value from the attachment the SDK parsed. toJson writes the same data back into the
 * type/data envelope that CustomMsgParser reads. The no-argument constructor gives the parser an
 * empty instance to fill.
 */
package com.evtadex.android.evtadex.screen.main.message.im.attachment;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.evtadex.android.evtadex.screen.main.im.customsg.BlockUserMsg;
import com.evtadex.android.evtadex.screen.main.im.customsg.CusMsg;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockUserAttachment extends BlockUserMsg implements MsgAttachment {

    // 接收的消息实例化对象
    public BlockUserAttachment(IMMessage message, BaseSessionManager.MessageStatus status) {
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
        this.action = ((BlockUserAttachment) message.getAttachment()).getAction();
        this.value = ((BlockUserAttachment) message.getAttachment()).getValue();
    }

    public BlockUserAttachment() {}

    @Override
    public String toJson(boolean send) {

        JSONObject obj = new JSONObject();

        try {

            obj.put("type", String.valueOf(CusMsg.CusMsgType.BlockUser.getValue()));

            JSONObject dataObj = new JSONObject();

            dataObj.put("value", value);
            // action must be set before this call; a null action throws NullPointerException,
            // which the JSONException catch does not handle.
            dataObj.put("flag", String.valueOf(action.getValue()));

            obj.put("data", dataObj);

        } catch (JSONException e) {
            // On a JSONException the method still returns whatever keys were put before the
            // failure.
            e.printStackTrace();
        }

        return obj.toString();

    }

}
