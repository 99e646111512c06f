// Stand-in for an internal class of the NIM SDK (NetEase IM), whose cloud and native code cannot be had here: network helpers; b(context) tells whether a network is connected.
package com.netease.nimlib.r;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class i_2 {
    public static boolean b(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
