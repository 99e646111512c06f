/*
 * Wraps an OrderData object that Gson decodes from a JSON string under the "orderData" key of the
 * message body. fromJson4 fills the object and getOrderData returns it. updateStatus takes another
 * message's object in place of this one's. Both constructors tag the message as
 * CustomerSnapshotBookingOrder.
 */
package com.evtadex.android.evtadex.screen.main.im.customsg;

import android.text.TextUtils;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.chat.message.BaseMessage;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager.MessageStatus;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Custom chat message carrying a full snapshot of an order, stored as a JSON string under
 * "orderData".
 */
public class CustomerSnapshotBookingOrderMsg  extends CusMsg
{
    private OrderData orderData;


    public CustomerSnapshotBookingOrderMsg(String peerJid, MessageStatus status, String etid, long date, String message, String tag, boolean isIncoming, boolean isRead, Object object)
    {
        super(peerJid, status, etid, date, message, tag, isIncoming, isRead, object);
        this.type = BaseMessage.MessageType.CustomerSnapshotBookingOrder;
        this.msgType = CusMsgType.CustomerSnapshotBookingOrder;
    }

    /**
     * Replaces the order data by reference; the OrderData object ends up shared with the other
     * message.
     */
    public void updateStatus(CustomerSnapshotBookingOrderMsg msg) {
        this.orderData = msg.orderData;
    }

    @Override
    public void fromJson4(String strJson) {
        AppLogger.logDebug("IMLogTag","CusMsg - CustomerSnapshotBookingOrder - " + strJson);

        try{
            JSONObject json = new JSONObject(strJson);
            // The value is taken as a string and parsed a second time by Gson below. getString
            // throws when the key is missing, which leaves orderData unchanged.
            String strOrderData = json.getString("orderData");
            // An empty string skips Gson, so orderData keeps its previous value, which is null for
            // a new message.
            if (!TextUtils.isEmpty(strOrderData)) {
                Gson gson = new Gson();
                // A malformed order string makes fromJson throw; the catch below logs it, and
                // orderData is not replaced.
                orderData = gson.fromJson(strOrderData, OrderData.class);
            }
        } catch (Exception e) {
            AppLogger.logValues(this.className, "fromJson() - Got exception : ", e);
            e.printStackTrace();
        }
    }

    public OrderData getOrderData() {
        return orderData;
    }

    public CustomerSnapshotBookingOrderMsg()
    {
        super(null, null, null, 0, null, null, false, false,null);
        this.type = BaseMessage.MessageType.CustomerSnapshotBookingOrder;
        this.msgType = CusMsgType.CustomerSnapshotBookingOrder;
    }
}
