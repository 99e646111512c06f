// Stand-in for an internal class of the NIM SDK (NetEase IM), whose cloud and native code cannot be had here: the chat-room link information: the server address of each room's link.
package com.netease.nimlib.l.a;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private final Map<String, String> addresses = new HashMap<>();

    public String getRoomLinkAddress(String roomId) {
        return addresses.get(roomId);
    }
}
