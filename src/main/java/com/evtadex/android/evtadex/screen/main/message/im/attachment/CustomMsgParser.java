/*
 * Converts the raw JSON of a custom IM message into an attachment object. It reads the envelope's
 * "data" object and numeric "type", maps the type to one of seven attachment classes, and lets
 * that instance fill itself from the data JSON through fromJson4. It returns null when the JSON
 * cannot be parsed, "data" is missing, "type" is absent or unknown, or the type has no case in the
 * switch.
 */
package com.evtadex.android.evtadex.screen.main.message.im.attachment;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.im.customsg.CusMsg;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONObject;

public class CustomMsgParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {

        AppLogger.logDebug("IMLogTag", "CusMsgParser - " + json);

        CusMsg attachment = null;
        JSONObject data = null;

        try {
            JSONObject obj = new JSONObject(json);
            // "data" is read before "type" is checked, so a missing "data" throws here, the catch
            // below handles it, and the method returns null.
            data = obj.getJSONObject("data");

            if (obj.has("type")) {
                // getInt accepts both 5 and "5", so the string-valued type written by the toJson
                // methods parses.
                int type = obj.getInt("type");
                CusMsg.CusMsgType cusMsgType = CusMsg.CusMsgType.fromValue(type);

                // fromValue may return null for an unmapped number; in that case attachment stays
                // null.
                if (cusMsgType != null) {

                    // Each case only creates an empty instance; none of the fields are filled
                    // until fromJson4 runs below.
                    switch (cusMsgType) {

                        case AddFriendRequest:
                            attachment = new AddFriendRequestAttachment();
                            break;

                        case Notification:
                            attachment = new NotificationAttachment2();
                            break;

                        case AlertAndTrade:
                            attachment = new AlertAndTradeAttachment();
                            break;

                        case BlockUser:
                            attachment = new BlockUserAttachment();
                            break;

                        case BookingOrder:
                            attachment = new BookingOrderAttachment();
                            break;

                        case CustomerSnapshotBookingOrder:
                            attachment = new CustomerSnapshotBookingOrderAttachment();
                            break;

                        case BookingOrderLazyText:
                            attachment = new BookingOrderLazyTextAttachment();
                            break;
                    }

                } // if (cusMsgType != null)

            } // if (obj.has("type"))

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate try makes a failure inside fromJson4 still return the created attachment,
        // with its fields left at whatever was set before the failure.
        try {
            if (attachment != null && attachment instanceof CusMsg) {
                attachment.fromJson4(data.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every class created above implements MsgAttachment, so the cast holds for any non-null
        // result.
        return (MsgAttachment) attachment;

    }

}
