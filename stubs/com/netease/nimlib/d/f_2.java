// Stand-in for an internal class of the NIM SDK (NetEase IM), whose cloud and native code cannot be had here: the SDK's settings; e() is the address that statistics reports go to. There is no NIM cloud here, so
// it is empty and no report is sent.
package com.netease.nimlib.d;

public class f_2 {
    public static String e() {
        return "";
    }
}
