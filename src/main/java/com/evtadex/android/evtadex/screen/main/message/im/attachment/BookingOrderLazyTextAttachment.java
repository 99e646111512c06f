/*
 * Represents a booking-order custom message that also carries an order status and a string key. It
 * can be built from a received IMMessage by copying the parsed attachment, from OrderData for
 * sending, or empty for CustomMsgParser to fill. toJson writes the four ids plus status and
 * stringKey into the type/data envelope.
 */
package com.evtadex.android.evtadex.screen.main.message.im.attachment;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.evtadex.android.evtadex.screen.main.im.customsg.BookingOrderLazyTextMsg;
import com.evtadex.android.evtadex.screen.main.im.customsg.CusMsg;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingOrderLazyTextAttachment extends BookingOrderLazyTextMsg implements MsgAttachment {

    // 接收的消息实例化对象
    public BookingOrderLazyTextAttachment(IMMessage message, BaseSessionManager.MessageStatus status) {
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
        copyFrom((BookingOrderLazyTextMsg) message.getAttachment());
    }

    public BookingOrderLazyTextAttachment() {}

    /**
     * orderData.getStatus() is called twice and must not be null; its cusMsgStatus and
     * cusMsgStatusStringKey supply the status and key sent with the message.
     */
    public BookingOrderLazyTextAttachment(@NonNull OrderData orderData) {
        setEntityId(orderData.getEntityId());
        setOrderId(orderData.getOrderId());
        setServiceId(orderData.getServiceId());
        setServiceItemId(orderData.getServiceItemId());
        setStatus(orderData.getStatus().cusMsgStatus);
        setStringKey(orderData.getStatus().cusMsgStatusStringKey);
    }

    @Override
    public String toJson(boolean b) {
        JSONObject obj = new JSONObject();

        try {

            obj.put("type", String.valueOf(CusMsg.CusMsgType.BookingOrderLazyText.getValue()));

            JSONObject dataObj = new JSONObject();

            dataObj.put("orderId", getOrderId());
            dataObj.put("serviceId", getServiceId());
            dataObj.put("serviceItemId", getServiceItemId());
            dataObj.put("entityId", getEntityId());
            // The "status" key is filled from getOrderStatus, while the constructor sets it with
            // setStatus.
            dataObj.put("status", getOrderStatus());
            dataObj.put("stringKey", getStringKey());

            obj.put("data", dataObj);

        } catch (JSONException e) {
            // On a JSONException the partly built object is returned as is.
            e.printStackTrace();
        }

        return obj.toString();
    }
}
