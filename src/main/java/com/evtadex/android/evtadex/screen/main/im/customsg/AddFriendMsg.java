/*
 * Represents a friend-request chat message whose payload is a JSON object carrying an integer flag
 * and a string value. Both constructors tag the message with the AddFriend message type and the
 * AddFriendRequest custom type. fromJson4 then fills flag and value from the JSON text, and
 * callers read them back through getFlag and getValue.
 */
package com.evtadex.android.evtadex.screen.main.im.customsg;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.chat.message.BaseMessage;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager.MessageStatus;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendMsg extends CusMsg
{
    /**
     * Integer codes carried in the JSON flag field; fromValue maps a code back to its constant.
     */
    public enum AddFriendFlag
    {
        Unknown         (0),
        Add             (1),
        Approve         (2),
        ;


        public int value;

        AddFriendFlag(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }


        /**
         * Filled on the first call to getTypeList with a fixed-size list over values(), then
         * reused by fromValue.
         */
        public static List<AddFriendFlag> typeList;

        public static List<AddFriendFlag> getTypeList()
        {
            if (AddFriendFlag.typeList == null)
                AddFriendFlag.typeList = Arrays.asList(AddFriendFlag.values());

            return AddFriendFlag.typeList;
        }

        /**
         * Linear search by code where any code without a constant maps to Unknown, so 2 gives
         * Approve and 7 gives Unknown.
         */
        public static AddFriendFlag fromValue(int value)
        {
            List<AddFriendFlag> list = AddFriendFlag.getTypeList();
            for (AddFriendFlag item : list)
            {
                if (item.getValue() == value)
                    return item;
            }

            return AddFriendFlag.Unknown;
        }
    }



    /**
     * Used here only by logMsgStatus, which writes the status to the debug log.
     */
    public enum AddMsgStatus
    {
        Waiting,
        Approve,
        Block,
        ;

    }

    protected AddFriendFlag flag;
    protected String value;



    public AddFriendMsg(String peerJid, MessageStatus status, String etid, long date, String message, String tag, boolean isIncoming, boolean isRead, Object object)
    {
        super(peerJid, status, etid, date, message, tag, isIncoming, isRead, object);

        this.type = BaseMessage.MessageType.AddFriend;
        this.msgType = CusMsgType.AddFriendRequest;
    }

    public void logMsgStatus(AddMsgStatus status) {
        AppLogger.logDebug("IMLogTag","CusMsg - AddMsgStatus - " + status);
    }

    @Override
    public void fromJson4(String strJson) {
        AppLogger.logDebug("IMLogTag","CusMsg - AddFriend - " + strJson);
        // getInt and getString throw when a key is missing or has the wrong type. The catch prints
        // the trace and leaves the fields as they were, so a valid flag followed by a missing
        // value updates flag alone.
        try
        {
            JSONObject json = new JSONObject(strJson);

            this.flag = AddFriendFlag.fromValue(json.getInt("flag"));
            this.value = json.getString("value");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public String getValue() {
        return value;
    }

    public AddFriendFlag getFlag() {
        return flag;
    }

    /**
     * Empty message with null base fields, for building an instance before fromJson4 fills it.
     */
    public AddFriendMsg()
    {
        super(null, null, null, 0, null, null, false, false,null);
        this.type = BaseMessage.MessageType.AddFriend;
        this.msgType = CusMsgType.AddFriendRequest;
    }
}
