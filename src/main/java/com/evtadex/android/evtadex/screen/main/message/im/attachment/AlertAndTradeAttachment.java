/*
 * Turns a received alert-or-trade custom IM message into a model that renders one line of display
 * text. The IMMessage constructor fills the base fields, copies the parsed attributes from the SDK
 * attachment with copyFrom, then sets the fixed labels through init. The no-argument constructor,
 * which CustomMsgParser uses, only sets the labels. buildDisplayText reads the message type and
 * the fields set by these steps.
 */
package com.evtadex.android.evtadex.screen.main.message.im.attachment;

import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.LocaleHelper;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.evtadex.android.evtadex.screen.main.im.customsg.AlertAndTradeMsg;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class AlertAndTradeAttachment extends AlertAndTradeMsg implements MsgAttachment {

    /**
     * Private label fields written only by init, so base-class code such as copyFrom cannot
     * overwrite them.
     */
    private String sellerLabel;
    private String buyerLabel;

    private String priceText;

    // 接收的消息实例化对象
    public AlertAndTradeAttachment(IMMessage message, BaseSessionManager.MessageStatus status) {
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

        // The attachment must be an AlertAndTradeMsg; anything else throws ClassCastException
        // before init runs.
        copyFrom((AlertAndTradeMsg) message.getAttachment());

        init();
    }

    /**
     * Output depends on the message type. For Price it is the bold localized name, then the price
     * label, the currency symbol and the product info. For Order it is the name, "sell" or "buy",
     * the formatted amount and the product info, joined by " / ". Any other type returns an empty
     * string. Example: an Order with isSold true gives "<name> sell / <formatted amount> /
     * <product>".
     */
    public String buildDisplayText() {
        AlertMsgType msgType = getMsgType();
        StringBuffer displayText = new StringBuffer();

        if (msgType == AlertMsgType.Price) {
            displayText.append("<b>");
            displayText.append(getLocalizedName(LocaleHelper.detectLanguage()));
            displayText.append("</b> ");
            displayText.append(priceText);
            displayText.append(" ");
            // No separator is added between the currency symbol and the product info.
            displayText.append(getCurrencySymbol());
            displayText.append(getProductInfo());

        } else if (msgType == AlertMsgType.Order) {
            displayText.append(getLocalizedName(LocaleHelper.detectLanguage()));
            displayText.append(" ");
            // isSold true selects the seller label, false the buyer label.
            String buy_OR_sell = isSold() ? sellerLabel : buyerLabel;
            displayText.append(buy_OR_sell);
            displayText.append(" / ");
            displayText.append(FormatUtil.formatCount(getAmount(), true));
            displayText.append(" / ");
            displayText.append(getProductInfo());
        }

        return displayText.toString();
    }

    /**
     * Base fields keep their defaults here; only the labels are set.
     */
    public AlertAndTradeAttachment() {
        init();
    }

    private void init() {
        sellerLabel = "sell";
        buyerLabel = "buy";
        priceText = "price";
    }

    @Override
    public String toJson(boolean b) {
        return null;
    }

}
