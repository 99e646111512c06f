/*
 * Decodes a server notification body into typed fields. fromJson4 maps the numeric "msg_type"
 * through NotificationType.fromValue and stores the text, links, ids, work type and a delete flag.
 * NotificationType fills a map from value to constant on first use, so later lookups are a single
 * get. copyFrom makes this message take another message's parsed fields, and setMsgDelete changes
 * the delete flag outside parsing. Both constructors mark the message as a Notification in the
 * chat and custom types.
 */
package com.evtadex.android.evtadex.screen.main.im.customsg;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.chat.message.BaseMessage;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager.MessageStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom chat message for a server notification, identified by a numeric msg_type.
 */
public class NotificationMsg extends CusMsg
{
    /**
     * The second number of each constant is stored but never read here; values 46, 47 and 49 to 64
     * have no constant and so map to Unknown.
     */
    public enum NotificationType
    {
        BeginFollowed                       (4,     5),
        PostLiked                           (5,     1),
        Commented                           (6,     1),
        MentionInPost                       (7,     1),
        MentionInComment                    (8,     1),
        CreateGroup                         (9,     1),
        GroupInvite                         (10,    7),
        AcceptedGroup                       (11,    1),
        KickOutGroup                        (12,    1),
        DeleteGroup                         (13,    1),
        PostInGroup                         (14,    1),
        RequestJoinGroup                    (16,    7),
        ApprovedJoinGroup                   (17,    1),
        EconCalendar                        (18,    1),
        CommentLike                         (19,    1),
        ContestPerformanceTopN              (20,    1),
        ContestFinalRanking                 (21,    1),
        ContestBeenCancelled                (22,    1),
        ContestBeenActivated                (23,    1),
        ContestNeedMorePeopleToActivate     (24,    4),
        ContestStartSoon                    (25,    1),
        ContestInvitation                   (26,    1),
        ContestEndSoon                      (27,    1),
        PremiumFollowGoingExpire            (28,    6),
        PremiumFollowMaster                 (29,    1),
        ObtainNewFollowers                  (30,    5),
        MasterTrade                         (31,    1),
        MasterClosePosition                 (32,    1),
        EconCalendarHtml					(33,	1),
        ReferralCodeConfirmed				(34,	1),
        ContestPerformanceDaily				(35,	1),
        FuelIsFull                          (36,    3),
        WeeklyPL                            (37,    1),
        Ranked7D                            (38,    1),
        Ranked30D                           (39,    1),
        RankedCurrency                      (40,    1),
        RankedSchool						(41,	1),
        MarketNews                          (42,    1),
        NewUserForex                        (43,    1),
        NewUserFutures                      (44,    1),
        NesUserStock                        (45,    1),
        PostBeenReposted                    (48,    1),
        AppUpdate                           (65,    2),
        FuelAbleExchange                    (66,    3),
        FuelIsLow                           (67,    1),
        /**
         * Integer.MIN_VALUE keeps Unknown from colliding with any real msg_type, and Unknown is
         * also entered in the lookup map under that key.
         */
        Unknown                             (Integer.MIN_VALUE,     Integer.MIN_VALUE),
        ;

        /**
         * Filled on first lookup; two threads doing the first lookup at the same moment can both
         * write to the unsynchronised HashMap.
         */
        private static Map<Integer, NotificationType> actionMap = new HashMap<Integer, NotificationType>();

        /**
         * Called on every fromValue. Each constant is put under its own value, so 65 maps to
         * AppUpdate and 4 maps to BeginFollowed.
         */
        private static void initActionMap()
        {
            // Once the map holds any entry the loop is skipped, so values() is walked only on the
            // first lookup.
            if (NotificationType.actionMap.size() > 0)
                return;

            for (NotificationType action : NotificationType.values())
            {
                // Every value is distinct, so no put overwrites another entry and the map ends
                // with one entry per constant.
                NotificationType.actionMap.put(action.getValue(), action);
            }
        }

        private int value;
        private int type;

        NotificationType(int value, int type)
        {
            this.value = value;
            this.type = type;
        }

        public int getValue()
        {
            return value;
        }

        public static NotificationType fromValue(int value)
        {
            NotificationType.initActionMap();
            // The int is autoboxed for the lookup. An absent key gives null, which includes 0, the
            // value optInt returns when msg_type is missing.
            NotificationType action = NotificationType.actionMap.get(value);
            if (action != null)
                return action;

            return NotificationType.Unknown;
        }
    }


    /**
     * Starts as Unknown so getMsgType never returns null for a message that was never parsed.
     */
    protected NotificationType msgType3 = NotificationType.Unknown;
    /**
     * This text comes from the JSON "message" key. The constructor's message argument goes only to
     * the parent and does not set this field.
     */
    protected String message;
    protected String deepLink;
    protected String userId;
    protected String targetId;
    protected String htmlMsg;
    /**
     * Holds the work_type number, or 0 when the key is absent or not numeric.
     */
    protected int workType;
    protected boolean msgDelete = false;
    protected String servingUrl;


    public NotificationMsg(String peerJid, MessageStatus status, String etid, long date, String message, String tag, boolean isIncoming, boolean isRead, Object object)
    {
        super(peerJid, status, etid, date, message, tag, isIncoming, isRead, object);

        this.type = BaseMessage.MessageType.Notification;
        this.msgType = CusMsgType.Notification;
    }

    /**
     * Copies through the getters, so a null htmlMsg becomes "" in the copy.
     */
    public void copyFrom(NotificationMsg msg)
    {
        this.userId = msg.getUserId();
        // This is the notification kind. It differs from getCusMsgType, which stays Notification.
        this.msgType3 = msg.getMsgType();
        this.workType = msg.getWorkType();
        this.message = msg.getMessage();
        this.htmlMsg = msg.getHtmlMsg();
        this.deepLink = msg.getDeepLink();
        this.targetId = msg.getTargetId();
        this.msgDelete = msg.isMsgDelete();
        this.servingUrl = msg.getServingUrl();
    }

    public void setMsgDelete(boolean msgDelete) {
        this.msgDelete = msgDelete;
    }

    @Override
    public void fromJson4(String strJson) {
        AppLogger.logDebug("IMLogTag","CusMsg - Notification - " + strJson);
        try
        {
            JSONObject json = new JSONObject(strJson);
            // The null fallback makes a missing user_id give null. The other strings below become
            // "" when their key is absent.
            this.userId = json.optString("user_id", null);
            // optInt gives 0 for a missing or non-numeric msg_type, and 0 has no constant, so such
            // a body yields Unknown.
            this.msgType3 = NotificationType.fromValue(json.optInt("msg_type"));
            this.workType = json.optInt("work_type");
            this.message = json.optString("message");
            // An absent html_msg becomes "", so the null guard in getHtmlMsg matters only for a
            // message that was never parsed.
            this.htmlMsg = json.optString("html_msg");
            this.deepLink = json.optString("deep_link");
            this.targetId = json.optString("target_id");
            this.servingUrl = json.optString("serving_url");

            // msg_delete is changed only when the key is present, so an update without it keeps
            // the current flag.
            if (json.has("msg_delete")) {
                // org.json also accepts the strings "true" and "false" here; a value it cannot
                // read as a boolean gives false.
                this.msgDelete = json.optBoolean("msg_delete");
            }
        }
        catch (JSONException e)
        {
            // Only the JSONObject constructor can throw here, because the opt calls return
            // defaults, so a body that is not valid JSON leaves every field as it was.
            e.printStackTrace();
        }
    }

    public NotificationType getMsgType()
    {
        return this.msgType3;
    }

    public String getDeepLink()
    {
        return this.deepLink;
    }

    /**
     * Never returns null, so callers can render the result directly.
     */
    public String getHtmlMsg() {
        return this.htmlMsg == null ? "" : this.htmlMsg;
    }

    public String getMessage()
    {
        return this.message;
    }

    public String getServingUrl() {
        return servingUrl;
    }

    public String getTargetId()
    {
        return this.targetId;
    }

    public String getUserId()
    {
        return this.userId;
    }


    public int getWorkType()
    {
        return workType;
    }

    public boolean isMsgDelete() {
        return msgDelete;
    }

    public NotificationMsg()
    {
        // Passes nulls and a zero date to the parent; msgType3 still starts as Unknown and
        // msgDelete as false until fromJson4 runs.
        super(null, null, null, 0, null, null, false, false,null);
        this.type = BaseMessage.MessageType.Notification;
        this.msgType = CusMsgType.Notification;
    }
}
