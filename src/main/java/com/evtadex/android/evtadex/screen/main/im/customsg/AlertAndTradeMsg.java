/*
 * Models a pushed alert or trade notification delivered as a chat message. fromJson4 reads the
 * JSON text into link, badge and type fields and converts the datetime into epoch milliseconds.
 * For price and order alerts it also splits the comma-separated key value into product and trade
 * details. The getters, getCurrencySymbol and getLocalizedName then derive display values from
 * those fields, and copyFrom transfers the parsed state from another instance.
 */
package com.evtadex.android.evtadex.screen.main.im.customsg;

import android.text.TextUtils;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.LocaleHelper;
import com.evtadex.android.evtadex.screen.main.chat.message.BaseMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.TimeFormatter;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager.MessageStatus;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONObject;

public class AlertAndTradeMsg extends CusMsg
{
    /**
     * Numeric type codes from the JSON msgType field. Codes 1 to 6 select a constant, and anything
     * else gives Unknown, including the default 0 used when the field is missing.
     */
    public enum AlertMsgType
    {
        Unknown     (0),
        Price       (1),
        Order       (2),
        Social      (3),
        System      (4),
        Monitor     (5),
        Economic    (6),
        ;

        private int value;

        private AlertMsgType(int value)
        {
            this.value = value;
        }

        public static AlertMsgType fromValue(int value)
        {
            AlertMsgType type = Unknown;
            switch (value)
            {
                case 1:
                    type = Price;
                    break;
                case 2:
                    type = Order;
                    break;
                case 3:
                    type = Social;
                    break;
                case 4:
                    type = System;
                    break;
                case 5:
                    type = Monitor;
                    break;
                case 6:
                    type = Economic;
                    break;
                default:
                    break;
            }

            return type;
        }
    }

    protected String msgId;
    protected String alert;
    protected String deepLink;
    protected String action;
    protected String keyValue;
    protected String badge;

    /**
     * Alert category from the JSON, kept apart from the inherited msgType, which this class sets
     * to the AlertAndTrade custom type.
     */
    protected AlertMsgType msgType2;
    protected String productId;
    protected String productInfo;
    protected long amount;
    protected boolean sold;
    protected int quantity;
    protected long dateTime;
    protected String subType;

    /**
     * Product names split from the semicolon-separated prodname field. getLocalizedName reads
     * index 0 as the default, index 1 for Simplified Chinese and index 2 for Traditional Chinese.
     */
    protected String[] prodNames;

    /**
     * Shared by all instances, so datetime strings in year-month-day hour:minute:second form are
     * read as wall-clock time at UTC+8.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    }

    public AlertAndTradeMsg(String peerJid, MessageStatus status, String etid, long date, String message, String tag, boolean isIncoming, boolean isRead, Object object)
    {
        super(peerJid, status, etid, date, message, tag, isIncoming, isRead, object);

        this.type = BaseMessage.MessageType.AlertAndTrade;
        this.msgType = CusMsgType.AlertAndTrade;
    }

    private static String normalizeProductId(String productId) {
        return productId;
    }

    /**
     * Returns epoch milliseconds, or 0 when the string is empty or does not match the pattern,
     * because every exception is swallowed.
     */
    private long parseDateTime(String strDatetime) {
        long lDateTime = 0;
        try
        {
            lDateTime = dateFormat.parse(strDatetime).getTime();
            TimeFormatter.formatTime(lDateTime, "hh:mm");
        }
        catch (Exception e)
        {
        }

        return lDateTime;
    }

    /**
     * Parses the text as a float and truncates toward zero, so 12.7 gives 12 and -3.9 gives -3.
     * Unparseable or null text gives 0.
     */
    private static long parseAmount(String value) {
        try {
            return Float.valueOf(value).longValue();
        }catch (Exception e){}

        return 0L;
    }

    /**
     * Accepts whole numbers only: 3 gives 3, while 3.0 or an empty string gives 0.
     */
    private static int parseQuantity(String value) {
        try {
            return Integer.parseInt(value);
        }catch (Exception e){}

        return 0;
    }

    /**
     * The match is exact and case-sensitive, so lowercase sold or any other text yields false.
     */
    private static boolean parseSold(String value)
    {
        return "SOLD".equals(value);
    }

    /**
     * Copies only the fields parsed from JSON and leaves base-class fields untouched. The
     * prodNames array reference is shared with msg rather than duplicated.
     */
    public void copyFrom(AlertAndTradeMsg msg)
    {
        this.msgId = msg.msgId;
        this.alert = msg.alert;
        this.deepLink = msg.deepLink;
        this.keyValue = msg.keyValue;
        this.badge = msg.badge;
        this.action = msg.action;
        this.msgType2 = msg.msgType2;
        this.productId = msg.productId;
        this.productInfo = msg.productInfo;
        this.amount = msg.amount;
        this.sold = msg.sold;
        this.quantity = msg.quantity;
        this.dateTime = msg.dateTime;
        this.subType = msg.subType;
        this.prodNames = msg.prodNames;
    }

    @Override
    public void fromJson4(String strJson) {
        AppLogger.logDebug("IMLogTag","CusMsg - AlertAndTrade - " + strJson);

        try
        {
            JSONObject json = new JSONObject(strJson);

            // optString returns an empty string instead of throwing when a key is absent, so
            // missing keys leave these fields empty rather than null.
            this.msgId = json.optString("msgid");
            this.alert = json.optString("alert");
            this.deepLink = json.optString("deeplink");
            this.action = json.optString("action");
            this.keyValue = json.optString("keyValue");
            // Accepts either capitalisation of the key and prefers keyValue whenever it is
            // non-empty.
            if (android.text.TextUtils.isEmpty(this.keyValue)) {
                this.keyValue = json.optString("KeyValue");
            }
            this.badge = json.optString("badge");

            this.msgType2 = AlertMsgType.fromValue(json.optInt("msgType"));

            this.dateTime = this.parseDateTime(json.optString("datetime"));

            String strProdname = json.optString("prodname");
            if (!android.text.TextUtils.isEmpty(strProdname))
                this.prodNames = strProdname.split(";");

            if (this.keyValue != null) {
                // For price alerts, a keyValue such as X1,Info gives productId X1 and productInfo
                // Info, while a single field sets productId only.
                if (this.msgType2 == AlertMsgType.Price) {
                    String[] array = this.keyValue.split(",");
                    int count = array.length;
                    if (count > 0)
                        this.productId = AlertAndTradeMsg.normalizeProductId(array[0]);
                    if (count > 1)
                        this.productInfo = array[1];
                }

                // Order alerts use up to five fields, so X1,Info,12.7,SOLD,3 gives amount 12, sold
                // true and quantity 3. Absent trailing fields default to zero or false.
                if (this.msgType2 == AlertMsgType.Order) {
                    String[] array = this.keyValue.split(",");
                    int count = array.length;
                    // a missing second field ends parsing through the enclosing catch
                    this.productId = AlertAndTradeMsg.normalizeProductId(array[0]);
                    this.productInfo = array[1];
                    this.amount = count > 2 ? AlertAndTradeMsg.parseAmount(array[2]) : 0L;
                    this.sold = count > 3 ? AlertAndTradeMsg.parseSold(array[3]) : false;
                    this.quantity = count > 4 ? AlertAndTradeMsg.parseQuantity(array[4]) : 0;
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    public AlertMsgType getMsgType() {
        return msgType2;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getProductInfo()
    {
        return productInfo;
    }

    /**
     * Defaults to the dollar sign and switches to the alternative symbol when the deep link starts
     * with the scheme prefix checked below. The do-while(false) only gives the checks a block they
     * can break out of.
     */
    public String getCurrencySymbol()
    {
        String symbol = "$";

        do {
            String link = this.getDeepLink();
            if (link == null)
                break;
            else if (link.startsWith("stockmastercn:"))
            {
                symbol = "\uffe5";
                break;
            }

            break;
        }
        while (false);

        return symbol;
    }

    public long getAmount() {
        return amount;
    }

    public boolean isSold() {
        return sold;
    }

    /**
     * Empty message with null base fields, to be filled later by fromJson4 or copyFrom.
     */
    public AlertAndTradeMsg()
    {
        super(null, null, null, 0, null, null, false, false,null);
        this.type = BaseMessage.MessageType.AlertAndTrade;
        this.msgType = CusMsgType.AlertAndTrade;
    }


    /**
     * Falls back to productId unless at least three product names were parsed. language is
     * dereferenced only when that count is reached.
     */
    public String getLocalizedName(LocaleHelper.Language language) {
        String name = this.productId;

        String[] prodnames = this.prodNames;
        if (prodnames != null && prodnames.length >= 3) {
            if (language.isSimplifiedChinese())
                name = prodnames[1];
            else if (language.isTraditionalChinese())
                name = prodnames[2];
            else
                name = prodnames[0];
        }

        return name;
    }
}
