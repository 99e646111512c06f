/*
 * Represents a booking-order custom IM message. It can be built three ways: from a received
 * IMMessage by copying the parsed attachment, from OrderData for sending, or empty for
 * CustomMsgParser to fill. toJson serializes the four order identifiers into the type/data
 * envelope that the parser reads back.
 */
package com.evtadex.android.evtadex.screen.main.message.im.attachment;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.evtadex.android.evtadex.screen.main.im.customsg.BookingOrderMsg;
import com.evtadex.android.evtadex.screen.main.im.customsg.CusMsg;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingOrderAttachment extends BookingOrderMsg implements MsgAttachment {

    // 接收的消息实例化对象
    public BookingOrderAttachment(IMMessage message, BaseSessionManager.MessageStatus status) {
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
        copyFrom((BookingOrderMsg) message.getAttachment());
    }

    public BookingOrderAttachment() {}

    /**
     * Only the entity, order, service and service-item ids are copied; the message-base fields
     * keep their defaults.
     */
    public BookingOrderAttachment(@NonNull OrderData orderData) {
        setEntityId(orderData.getEntityId());
        setOrderId(orderData.getOrderId());
        setServiceId(orderData.getServiceId());
        setServiceItemId(orderData.getServiceItemId());
    }

    @Override
    public String toJson(boolean b) {
        JSONObject obj = new JSONObject();

        try {

            // type is written as a string; CustomMsgParser reads it with getInt, which org.json
            // converts from a numeric string such as "5" to 5.
            obj.put("type", String.valueOf(CusMsg.CusMsgType.BookingOrder.getValue()));

            JSONObject dataObj = new JSONObject();

            // With Android's org.json, putting a null value removes that key, so unset ids are
            // left out of the output.
            dataObj.put("orderId", getOrderId());
            dataObj.put("serviceId", getServiceId());
            dataObj.put("serviceItemId", getServiceItemId());
            dataObj.put("entityId", getEntityId());

            obj.put("data", dataObj);

        } catch (JSONException e) {
            // A JSONException leaves a partially filled object, which is still returned.
            e.printStackTrace();
        }

        return obj.toString();
    }
}
