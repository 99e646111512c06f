/*
 * Represents a notification custom IM message. The IMMessage constructor passes the common fields
 * to the base class and copies the attributes from the attachment the SDK parsed. The no-argument
 * constructor is what CustomMsgParser creates and fills from the data JSON. toJson writes the
 * notification fields back into the type/data envelope.
 */
package com.evtadex.android.evtadex.screen.main.message.im.attachment;

import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.evtadex.android.evtadex.screen.main.im.customsg.CusMsg;
import com.evtadex.android.evtadex.screen.main.im.customsg.NotificationMsg;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAttachment2 extends NotificationMsg implements MsgAttachment {

    // 接收的消息实例化对象
    public NotificationAttachment2(IMMessage message, BaseSessionManager.MessageStatus status) {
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
        copyFrom((NotificationAttachment2) message.getAttachment());
    }

    public NotificationAttachment2() {}

    @Override
    public String toJson(boolean b) {
        JSONObject obj = new JSONObject();

        try {

            obj.put("type", String.valueOf(CusMsg.CusMsgType.Notification.getValue()));

            JSONObject dataObj = new JSONObject();

            dataObj.put("user_id", userId);
            // msg_type is the enum's numeric value, not a string like "type"; msgType must be
            // non-null, or this line throws NullPointerException.
            dataObj.put("msg_type", msgType.getValue());
            dataObj.put("work_type", workType);
            // The "icon" key is filled from the serving URL.
            dataObj.put("icon", servingUrl);
            dataObj.put("message", message);
            dataObj.put("html_msg", htmlMsg);
            dataObj.put("deep_link", deepLink);
            dataObj.put("target_id", targetId);
            dataObj.put("msg_delete", msgDelete);

            obj.put("data", dataObj);

        } catch (JSONException e) {
            // A JSONException leaves a partial object, which is still returned.
            e.printStackTrace();
        }

        return obj.toString();
    }

}
