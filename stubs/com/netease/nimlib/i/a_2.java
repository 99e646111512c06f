// Stand-in for an internal class of the NIM SDK (NetEase IM), whose cloud and native code cannot be had here: the SDK's log (q: warning, r: info).
package com.netease.nimlib.i;

import android.util.Log;

public class a_2 {
    private static final String TAG = "NIM";

    public static void q(String message) {
        Log.w(TAG, message);
    }

    public static void r(String message) {
        Log.i(TAG, message);
    }
}
