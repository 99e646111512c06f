// Stand-in for an internal class of the NIM SDK (NetEase IM), whose cloud and native code cannot be had here: the chat-room link manager; a() is its link information, null while no chat room is entered (the app
// enters none).
package com.netease.nimlib.l.a;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 b() {
        return INSTANCE;
    }

    public a_2 a() {
        return null;
    }
}
