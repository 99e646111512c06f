// Stand-in for the NIM SDK (NetEase IM, com.netease.nimlib.sdk), whose cloud and native code cannot be had here: the texts of the SDK's status-bar notifications.
package com.netease.nimlib.sdk;

public class NimStrings {
    public static final NimStrings DEFAULT = new NimStrings();

    public String status_bar_multi_messages_incoming = "%d contacts sent %d messages";
    public String status_bar_ticker_text = "You have a new message";
    public String status_bar_image_message = "[Image]";
    public String status_bar_audio_message = "[Audio]";
}
