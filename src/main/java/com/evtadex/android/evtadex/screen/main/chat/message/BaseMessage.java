/*
 * Root of the chat list item hierarchy. Each item holds a timestamp, an opaque payload, a display
 * time string and a MessageType tag. Subclass constructors overwrite the tag after calling this
 * constructor. MessageType maps stored integer codes back to enum constants and falls back to
 * Message for codes it does not know.
 */
package com.evtadex.android.evtadex.screen.main.chat.message;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class BaseMessage extends BaseModel {


    public enum MessageType {
        Message (0),
        Date (1),
        AddFriend (2),
        Notification (3),
        AddFriend_SYS (4),
        BlockUser(5),
        AlertAndTrade(6),
        SysMessage (7),
        ImageMessage (8),
        AudioMessage (9),
        NewMessageSeparator (10),
        LocationMessage (11),
        FileMessage (12),
        VideoMessage (13),
        TipMessage (14),
        Welcome (15),
        BookingOrder (16),
        CustomerSnapshotBookingOrder (17),
        BookingOrderLazyText (18),
        ;

        /**
         * Cached list of all constants, filled on first use by getTypeList.
         */
        public static List<MessageType> m_listType = null;

        public static List<MessageType> getTypeList() {
            if (m_listType == null) {
                m_listType = Arrays.asList(MessageType.values());
            }
            return m_listType;
        }

        public int value;

        MessageType(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans the constants in order and returns the first whose value matches; an unknown code
         * such as 99 yields Message rather than null.
         */
        public static MessageType fromValue(int value) {
            List<MessageType> list = MessageType.getTypeList();
            for (MessageType t : list) {
                if (t.getValue() == value) {
                    return t;
                }
            }
            return MessageType.Message;
        }

    }
    protected MessageType type = MessageType.Message;

    protected long timestamp;
    /**
     * Simple name of the runtime class, so a DateMessage instance holds "DateMessage" here.
     */
    protected final String className = this.getClass().getSimpleName();
    protected String timeText;

    protected Object payload;

    public BaseMessage(long timestamp, Object payload) {
        this.timestamp = timestamp;
        Date dt = new Date(this.timestamp);
        new SimpleDateFormat("yyyy").format(dt);
        new SimpleDateFormat("MM").format(dt);
        new SimpleDateFormat("dd").format(dt);
        // Default display text is the 12-hour clock time followed by a localized morning or
        // afternoon label from TimeFormatter.formatTime; DateMessage replaces it with a day label.
        this.timeText = TimeFormatter.formatTime(this.timestamp, "hh:mm");

        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isOutgoing() {
        return false;
    }

    public String getTime() {
        return timeText;
    }

    public MessageType getType() {
        return this.type;
    }
}
