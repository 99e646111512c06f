/*
 * Carries the four identifiers of a booking order: order, service, service item and entity.
 * fromJson4 reads them from a JSON body, and copyFrom makes them match another message. Getters
 * and setters give direct access to each id. Both constructors tag the message as BookingOrder in
 * the chat and custom types.
 */
package com.evtadex.android.evtadex.screen.main.im.customsg;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.chat.message.BaseMessage;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager.MessageStatus;

import org.json.JSONObject;

/**
 * Custom chat message for a booking order; all four identifier fields are required in the JSON
 * body.
 */
public class BookingOrderMsg extends CusMsg
{
    private String orderId;
    private String serviceId;
    private String serviceItemId;
    private String entityId;


    public BookingOrderMsg(String peerJid, MessageStatus status, String etid, long date, String message, String tag, boolean isIncoming, boolean isRead, Object object)
    {
        super(peerJid, status, etid, date, message, tag, isIncoming, isRead, object);
        this.type = BaseMessage.MessageType.BookingOrder;
        this.msgType = CusMsgType.BookingOrder;
    }

    /**
     * Copies only the order identifiers, not the fields inherited from the chat message.
     */
    public void copyFrom(BookingOrderMsg msg) {
        this.orderId = msg.orderId;
        this.serviceId = msg.serviceId;
        this.serviceItemId = msg.serviceItemId;
        this.entityId = msg.entityId;
    }

    @Override
    public void fromJson4(String strJson) {
        AppLogger.logDebug("IMLogTag","CusMsg - BookingOrder - " + strJson);

        try{
            JSONObject json = new JSONObject(strJson);

            // Each getString throws on a missing key, so parsing stops at the first absent id.
            // Without "serviceItemId", orderId and serviceId take new values, while serviceItemId
            // and entityId keep their old ones.
            this.orderId = json.getString("orderId");
            this.serviceId = json.getString("serviceId");
            this.serviceItemId = json.getString("serviceItemId");
            this.entityId = json.getString("entityId");
        } catch (Exception e) {
            // The exception is logged and printed but not rethrown, so the message remains usable
            // with whatever ids were set before the failure.
            AppLogger.logValues(this.className, "fromJson() - Got exception : ", e);
            e.printStackTrace();
        }
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceItemId(String serviceItemId) {
        this.serviceItemId = serviceItemId;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceItemId() {
        return serviceItemId;
    }


    public BookingOrderMsg()
    {
        // Passes nulls and a zero date to the parent; the ids stay null until fromJson4 or the
        // setters fill them.
        super(null, null, null, 0, null, null, false, false,null);
        this.type = BaseMessage.MessageType.BookingOrder;
        this.msgType = CusMsgType.BookingOrder;
    }
}
