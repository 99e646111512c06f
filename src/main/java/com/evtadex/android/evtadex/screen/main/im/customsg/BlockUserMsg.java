/*
 * Turns a JSON body into a block or unblock instruction. fromJson4 reads the integer "flag"
 * through BlockUserAction.fromValue and the string "value", and getAction and getValue return
 * them. Both constructors set the chat type and custom type to BlockUser, so the no-argument form
 * can be created first and filled later. Until a parse succeeds, action and value stay null.
 */
package com.evtadex.android.evtadex.screen.main.im.customsg;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.chat.message.BaseMessage;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager.MessageStatus;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom chat message telling the client to block or unblock a user, read from an integer "flag"
 * and a string "value".
 */
public class BlockUserMsg extends CusMsg
{
    /**
     * The key strings are carried with each constant but are not used in parsing.
     */
    public enum BlockUserAction
    {
        Block           (3, "blockuser"),
        UnBlock         (4, "unblockuser"),
        ;

        /**
         * This is the number compared against the JSON flag: 3 for Block and 4 for UnBlock.
         */
        public int value;
        public String key;

        BlockUserAction(int value, String key) {
            this.value = value;
            this.key = key;
        }

        public int getValue()
        {
            return this.value;
        }

        public String getKey() {
            return this.key;
        }

        /**
         * This is a cached list of values() in declaration order, so fromValue tests Block before
         * UnBlock.
         */
        public static List<BlockUserAction> typeList;

        public static List<BlockUserAction> getTypeList()
        {
            if (BlockUserAction.typeList == null)
                BlockUserAction.typeList = Arrays.asList(BlockUserAction.values());

            return BlockUserAction.typeList;
        }

        /**
         * Any value other than 3, including 4, resolves to UnBlock, so an unrecognised flag is
         * treated as an unblock.
         */
        public static BlockUserAction fromValue(int value)
        {
            List<BlockUserAction> list = BlockUserAction.getTypeList();
            // The scan covers only two items; flag 3 returns Block on the first pass, while flag 7
            // passes both items and falls through to the default.
            for (BlockUserAction item : list)
            {
                if (item.getValue() == value)
                    return item;
            }

            return BlockUserAction.UnBlock;
        }
    }

    protected BlockUserAction action;
    protected String value;

    public BlockUserMsg(String peerJid, MessageStatus status, String etid, long date, String message, String tag, boolean isIncoming, boolean isRead, Object object)
    {
        super(peerJid, status, etid, date, message, tag, isIncoming, isRead, object);

        // These are set after super returns, so they replace any value set during the parent
        // constructor.
        this.type = BaseMessage.MessageType.BlockUser;
        this.msgType = CusMsgType.BlockUser;
    }

    @Override
    public void fromJson4(String strJson) {
        AppLogger.logDebug("IMLogTag","CusMsg - BlockUser - " + strJson);

        try
        {
            JSONObject json = new JSONObject(strJson);
            // getInt throws when "flag" is missing or not numeric, which also skips the read of
            // "value"; org.json also accepts a numeric string such as "3".
            this.action = BlockUserAction.fromValue(json.getInt("flag"));
            // A missing "value" throws here after action is already set, so the message can hold a
            // new action while value keeps its old or null value.
            this.value = json.getString("value");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    public String getValue()
    {
        return this.value;
    }

    public BlockUserAction getAction()
    {
        return this.action;
    }

    public BlockUserMsg()
    {
        super(null, null, null, 0, null, null, false, false,null);
        this.type = BaseMessage.MessageType.BlockUser;
        this.msgType = CusMsgType.BlockUser;
    }
}
