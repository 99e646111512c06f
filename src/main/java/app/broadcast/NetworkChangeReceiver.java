package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receives the system's connectivity changes and passes each one on inside the app as the local
 * broadcast "com.evtadex.broadcast.local.network.change", which the screens listen for.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("com.evtadex.broadcast.local.network.change"));
    }
}
