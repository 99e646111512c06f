// Stand-in for an internal class of the NIM SDK (NetEase IM), whose cloud and native code cannot be had here: the SDK's runtime state as its timeout reporter reads it (c: context, e: app key, j: account,
// l: session id), taken from NIMClient.init and the login.
package com.netease.nimlib;

import com.netease.nimlib.sdk.auth.AuthService;

public class b_2 {
    public static android.content.Context c() {
        return com.netease.nimlib.sdk.NIMClient.getContext();
    }

    public static String e() {
        return com.netease.nimlib.sdk.NIMClient.getAppKey();
    }

    public static String j() {
        return AuthService.getLoggedInAccount();
    }

    public static String l() {
        return com.netease.nimlib.sdk.NIMClient.getSessionId();
    }
}
