// Stand-in for the NIM SDK (NetEase IM, com.netease.nimlib.sdk), whose cloud and native code cannot be had here: the kind of a message, with the short text shown for it in place of its content.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef("[Unknown]"),
    text(""),
    image("[Image]"),
    audio("[Audio]"),
    video("[Video]"),
    location("[Location]"),
    notification("[Notification]"),
    file("[File]"),
    tip("[Tip]"),
    custom("[Custom message]");

    private final String sendMessageTip;

    MsgTypeEnum(String sendMessageTip) {
        this.sendMessageTip = sendMessageTip;
    }

    public String getSendMessageTip() {
        return sendMessageTip;
    }
}
