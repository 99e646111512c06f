// Stand-in for an internal class of the NIM SDK (NetEase IM), whose cloud and native code cannot be had here: the IM link client; e() is the address of the server it is linked to. There is no NIM server here,
// so it is empty.
package com.netease.nimlib.m.c.b;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public String e() {
        return "";
    }
}
