/*
 * Represents a custom message that carries a snapshot of a booking order. The IMMessage
 * constructor passes the common fields to the base class and then takes the parsed state from the
 * SDK's attachment with updateStatus. The no-argument constructor is the empty instance
 * CustomMsgParser fills. toJson writes the order data back out in the type/data envelope.
 */
package com.evtadex.android.evtadex.screen.main.message.im.attachment;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.evtadex.android.evtadex.screen.main.im.customsg.CusMsg;
import com.evtadex.android.evtadex.screen.main.im.customsg.CustomerSnapshotBookingOrderMsg;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerSnapshotBookingOrderAttachment extends CustomerSnapshotBookingOrderMsg implements MsgAttachment {

    // 接收的消息实例化对象
    public CustomerSnapshotBookingOrderAttachment(IMMessage message, BaseSessionManager.MessageStatus status) {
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
        updateStatus((CustomerSnapshotBookingOrderMsg) message.getAttachment());
    }

    public CustomerSnapshotBookingOrderAttachment() {}

    @Override
    public String toJson(boolean b) {
        JSONObject obj = new JSONObject();

        try {

            obj.put("type", String.valueOf(CusMsg.CusMsgType.CustomerSnapshotBookingOrder.getValue()));

            JSONObject dataObj = new JSONObject();

            // Gson turns the order into a JSON string, so "orderData" holds a string and not a
            // nested object; a reader must parse that string a second time.
            dataObj.put("orderData", new Gson().toJson(getOrderData(), OrderData.class));

            obj.put("data", dataObj);

        } catch (JSONException e) {
            // If the JSONException is raised, the partial object is still returned.
            e.printStackTrace();
        }

        return obj.toString();
    }
}
