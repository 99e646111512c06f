/*
 * Abstract base for the app's custom chat messages, which arrive as JSON text rather than plain
 * chat. Each subclass sets msgType in its constructors and implements fromJson4 to read its own
 * fields. Code holding a CusMsg can therefore switch on getCusMsgType and then use the parsed
 * subclass.
 */
package com.evtadex.android.evtadex.screen.main.im.customsg;

import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager.MessageStatus;

import java.util.Arrays;
import java.util.List;

public abstract class CusMsg extends ChatMessage
{
    /**
     * Numeric codes for the custom message kinds. fromValue searches the cached typeList and
     * returns Unknown for unmatched codes, so 3 gives AlertAndTrade and 9 gives Unknown.
     */
    public enum CusMsgType
    {
        Unknown                         (0),
        AddFriendRequest                (1),
        Notification                    (2),
        AlertAndTrade                   (3),
        BlockUser                       (4),
        BookingOrder                    (5),
        CustomerSnapshotBookingOrder    (6),
        BookingOrderLazyText            (7),
        ;

        public int value;

        CusMsgType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }


        public static List<CusMsgType> typeList;

        public static List<CusMsgType> getTypeList()
        {
            if (CusMsgType.typeList == null)
                CusMsgType.typeList = Arrays.asList(CusMsgType.values());

            return CusMsgType.typeList;
        }

        public static CusMsgType fromValue(int value)
        {
            List<CusMsgType> list = CusMsgType.getTypeList();
            for (CusMsgType item : list)
            {
                if (item.getValue() == value)
                    return item;
            }

            return CusMsgType.Unknown;
        }
    }


    /**
     * Both constructors here leave this null, so getCusMsgType returns null unless a subclass
     * assigns it.
     */
    protected CusMsgType msgType;

    public CusMsg(String peerJid, MessageStatus status, String etid, long date, String message, String tag, boolean isIncoming, boolean isRead, Object object)
    {
        super(peerJid, status, etid, date, message, tag, isIncoming, isRead, object);
    }

    public CusMsgType getCusMsgType() {
        return msgType;
    }

    public CusMsg()
    {
        super(null, null, null, 0, null, null, false, false,null);
    }

    /**
     * Parses the JSON payload into subclass fields; the shown implementations catch parse errors
     * instead of passing them on.
     */
    public abstract void fromJson4(String strJson);

}
