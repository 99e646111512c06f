/*
 * Queues a log for later upload when it is published offline, closes the editor and waits for the
 * network to return. saveToQueue marks the stored log as in queue, then publishAndFinish notifies
 * the editor activity, shows progress, registers the receivers and finishes the activity. When the
 * local network-change broadcast arrives while connected, the receiver waits one minute. If the
 * device is still connected it starts the offline queue service and unregisters both receivers;
 * otherwise it registers them again. The receivers are static and registered on the application
 * context, so they outlive the finished activity.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.editor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.broadcast.NetworkChangeReceiver;

import com.evtadex.android.evtadex.common.manager.OfflineQueueIntentService;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.edit.EditAction;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.createlognew.model.ProgressHolder;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SyncStatus;

public class NetworkSyncHelper {
    private static final String TAG = "b";

    /**
     * Listens for the system connectivity action and is registered and unregistered together with
     * the local receiver below.
     */
    private static NetworkChangeReceiver connectivityReceiver = new NetworkChangeReceiver();

    private static BroadcastReceiver localNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.logMessage(TAG, "network receive" + intent);
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            // Other actions, and a change received while disconnected, are ignored.
            if ("com.evtadex.broadcast.local.network.change".equals(action)
                    && NetworkUtils.isConnected()) {
                AppLogger.logMessage(TAG, "network connect");
                // The application context is used because the editor activity may already be
                // finished; connectivity is checked again after 60 * 1000 ms, one minute, before
                // the queue is started.
                final Context appContext = EvtadexApplication.getInstance();
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.logMessage(TAG, "delay 1min");
                        if (NetworkUtils.isConnected()) {
                            OfflineQueueIntentService.enqueue(appContext);
                            try {
                                // Once the queue service is started the receivers are no longer
                                // needed; the catch logs a receiver that was not registered.
                                appContext.unregisterReceiver(connectivityReceiver);
                                LocalBroadcastManager.getInstance(appContext)
                                        .unregisterReceiver(localNetworkReceiver);
                            } catch (IllegalArgumentException e) {
                                AppLogger.logError(TAG, "1st register", e);
                            }
                        } else {
                            AppLogger.logMessage(TAG, "offline!");
                            // Still offline after the delay, so both receivers are registered
                            // again to wait for the next change.
                            registerNetworkReceivers();
                        }
                    }
                }, 60 * 1000);
            }

        }
    };

    private com.evtadex.android.dao.SybevexLog queueLog = null;

    private ProgressHolder navigator;

    NetworkSyncHelper(ProgressHolder progressHolder, com.evtadex.android.dao.SybevexLog queue) {
        this.navigator = progressHolder;
        queueLog = queue;
    }

    /**
     * offline logic
     */
    private void publishAndFinish() {
        Activity activity = navigator.getActivity();
        // Only the editor activity is told of the publish action; showing progress, registering
        // the receivers and finishing apply to any activity.
        if (activity != null && activity instanceof LogDataEditorActivityNew) {
            LogDataEditorActivityNew editorActivity = (LogDataEditorActivityNew) activity;
            editorActivity.notifyFragmentResult(EditAction.PUBLISH);
        }


        navigator.setProgressShowing(true);
        registerNetworkReceivers();
        if (activity != null) {
            activity.setResult(40);
            activity.finish();
        }
    }

    private static void registerNetworkReceivers() {
        Context context = EvtadexApplication.getInstance();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

        // Unregistering first means a repeated call does not register the receivers twice. On the
        // first call nothing is registered yet, and the IllegalArgumentException is logged and
        // ignored.
        try {
            context.unregisterReceiver(connectivityReceiver);
            localBroadcastManager.unregisterReceiver(localNetworkReceiver);
        } catch (IllegalArgumentException e) {
            AppLogger.logError(TAG, "1st register", e);
        }

        context.registerReceiver(connectivityReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        localBroadcastManager.registerReceiver(localNetworkReceiver,
                new IntentFilter("com.evtadex.broadcast.local.network.change"));

    }

    public static void ensureReceiversRegistered() {
        NetworkSyncHelper.registerNetworkReceivers();
    }

    /**
     * With no stored log the status update is skipped, but the editor still publishes and
     * finishes.
     */
    void saveToQueue() {
        if (queueLog != null) {
            queueLog.setLogType(SyncStatus.InQueue.getSqliteValue());
            queueLog.update();
        }

        publishAndFinish();
    }
}
