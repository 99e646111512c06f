// Stand-in for the NIM SDK (NetEase IM, com.netease.nimlib.sdk), whose cloud and native code cannot be had here: a custom system notification (not a chat message).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomNotification implements Serializable {
    private String fromAccount;
    private String content;
    private String apnsText;
    private long time;

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public String getApnsText() {
        return apnsText;
    }

    public long getTime() {
        return time;
    }
}
