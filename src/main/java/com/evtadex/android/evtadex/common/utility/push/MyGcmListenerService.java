/*
 * Receives push messages, filters them by sender and login state, and turns the accepted ones into
 * system notifications, badge increments and local broadcasts. onMessageReceived logs the bundle
 * and passes its "payload" string to processPayload, which parses it into a NotificationModel with
 * the application's Gson. Only messages for a logged-in user, sent by "Evtadex" or by the stored
 * legacy user id, go further; MentionManager sees each of them. Recognised types then either mark
 * the email as verified or build a notification through showNotification. Tapping that
 * notification sends a broadcast to NotificationReceiver that carries the payload ids as string
 * extras.
 */
package com.evtadex.android.evtadex.common.utility.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification.NotificationModel;
import com.evtadex.android.evtadex.common.manager.LoginDataManager;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.mention.MentionManager;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.notifications.NotificationReceiver;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.Set;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Maps the raw type header to an enum constant; processPayload screens the result with
     * isKnownType before acting on it.
     */
    private PushNotificationType parseNotificationType(String rawType) {
        return PushNotificationType.fromTypeHeader(rawType);
    }

    private void processPayload(String payload) {
        // Null and empty payloads are dropped before Gson sees them, so they never reach the
        // Crashlytics report in the catch block.
        if (payload == null || "".equals(payload)) {
            return;
        }

        try {
            NotificationModel notificationModel = EvtadexApplication.getGson().fromJson(payload, NotificationModel.class);
            String notificationFrom = notificationModel.getFrom();

            UserAccountManager userAccountManager = UserAccountManager.getInstance();

            // Login is checked first, so the legacy id is only compared for a signed-in account;
            // with no login this flag is false whatever the sender.
            boolean isNotificationFromLegacyUser = userAccountManager.isLoggedIn() && notificationFrom.equals(userAccountManager.getLegacyUserId());

            // Messages from "Evtadex" are accepted in any letter case; anything else must match
            // the legacy user id exactly.
            boolean isNotificationFromEvtadex = notificationFrom.equalsIgnoreCase("Evtadex");

            // Both sender checks still require a login, so a message from "Evtadex" that arrives
            // while logged out is parsed and then ignored, with no broadcast and no badge change.
            if (userAccountManager.isLoggedIn() && (isNotificationFromEvtadex || isNotificationFromLegacyUser)) {
                // MentionManager is told before the type is checked, so it also sees messages
                // whose type is not recognised.
                MentionManager.getInstance().onNotification(notificationModel);
                PushNotificationType notificationType = parseNotificationType(notificationModel.getNotificationType());
                if (PushNotificationType.isKnownType(notificationType)) {
                    if (notificationType.equals(PushNotificationType.NOTIFY_USER_ACTIVE_ACCOUNT)) {
                        // account email verified
                        userAccountManager.markEmailVerified();
                        // This broadcast uses a different action from the general one below.
                        // Unlike the other types, it raises no notification and leaves the badge
                        // count alone.
                        Intent intent = new Intent("com.evtadex.notification.email.verified.RECEIVE");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    }
                    else {
                        // The message setting only hides the system notification; the badge is
                        // still incremented and listeners for the RECEIVE broadcast are still
                        // told.
                        if (NotificationSettings.getInstance().isMessageEnabled()) {
                            showNotification(notificationType, notificationModel);
                        }
                        incrementBadgeCount();
                        Intent intent = new Intent("com.evtadex.notification.RECEIVE");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    }
                }
            }
        }
        catch (Exception err) {
            // Any failure in parsing or handling ends here. The raw payload is set as a
            // Crashlytics key before the exception is logged, so it appears with that report.
            AppLogger.logError(TAG, "parse payload fail", err);
            Crashlytics.setString("fail payload", payload);
            Crashlytics.logException(err);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Only the "payload" entry drives handling; "message" and the key names are only logged.
        String payload = data.getString("payload");
        AppLogger.logMessage(TAG, "From: " + from);
        AppLogger.logMessage(TAG, "payload: " + payload);

        String message = data.getString("message");
        AppLogger.logMessage(TAG, "message: " + message);

        Set<String> keys = data.keySet();
        if(keys != null) {
            for(String key : keys) {
                AppLogger.logMessage(TAG, "key: " + key);
            }
        }

        // topic and downstream messages are handled alike
        from.startsWith("/topics/");
        processPayload(payload);
    }

    private void showNotification(PushNotificationType type, NotificationModel notificationModel) {
        String title = notificationModel.getNotification();
        String userIdFrom = notificationModel.getUserIdFrom();
        NotificationModel.Payload payload = notificationModel.getPayload();
        // Each id defaults to an empty string, so the receiver gets a present extra even when the
        // model has no payload object; with a payload, each value is copied as its getter returns
        // it.
        String logId ="";
        String postId = "";
        String mediaId = "";
        String groupId = "";
        String commentId = "";
        String entityId = "";
        String deeplink = "";
        String url = "";
        String notifId = notificationModel.getId();

        if (payload != null){
            logId = payload.getLogId();
            postId = payload.getPostId();
            mediaId = payload.getMediaId();
            groupId = payload.getGroupId();
            commentId = payload.getCommentId();
            entityId = payload.getOrgId();
            deeplink = payload.getDeeplink();
            url = payload.getWebLink();
        }

        // Several of these extra keys, such as userIdFrom, postId, logId, mediaId, groupId and
        // entityId, are the names NotificationRouter.navigateToPage reads, so renaming one here
        // means renaming it there.
        Intent notificationIntent = new Intent("com.evtadex.NOTIFICATION");
        notificationIntent.putExtra("notificationType", type.getTypeHeader());
        notificationIntent.putExtra("userIdFrom", userIdFrom);
        notificationIntent.putExtra("logId", logId);
        notificationIntent.putExtra("mediaId", mediaId);
        notificationIntent.putExtra("notifId", notifId);
        notificationIntent.putExtra("groupId", groupId);
        notificationIntent.putExtra("postId", postId);
        notificationIntent.putExtra("commentId", commentId);
        notificationIntent.putExtra("entityId", entityId);
        notificationIntent.putExtra("deeplink", deeplink);
        notificationIntent.putExtra("webLink", url);

        notificationIntent.putExtra("INTENT_FROM", "INTENT_FROM_GCM");
        // An explicit component sends the broadcast straight to NotificationReceiver, whatever the
        // custom action string is.
        notificationIntent.setClass(EvtadexApplication.getInstance(), NotificationReceiver.class);

        // The same id serves as the PendingIntent request code and the notification id, which ties
        // each notification to its own PendingIntent. If two calls got the same id,
        // FLAG_UPDATE_CURRENT would overwrite the earlier extras and the newer notification would
        // replace the older one.
        int id = type.nextId();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(title)
                .setTicker(title)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent);

        // Sound and vibration are added only while the application reports it is not in the
        // foreground, and each one is gated by its own setting; a foreground user still gets a
        // silent notification.
        boolean inBackground = !EvtadexApplication.getInstance().isInForeground();
        if (inBackground && NotificationSettings.getInstance().isSoundEnabled()) {
            notificationBuilder.setSound(defaultSoundUri);
        }
        if (inBackground && NotificationSettings.getInstance().isVibrationEnabled()) {
            // The pattern alternates off and on durations in milliseconds: wait 10, vibrate 300,
            // pause 70, vibrate 300.
            notificationBuilder.setVibrate(new long[]{10, 300, 70, 300});
        }

        // From Lollipop on, the dedicated notification icon is tinted with the darkest primary
        // colour; older versions use the launcher icon instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder
                    .setColor(ContextCompat.getColor(this, R.color.primary_darkest))
                    .setSmallIcon(R.drawable.evtadex_notification_icon);
        }
        else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(id, notificationBuilder.build());
    }

    private void incrementBadgeCount() {
        LoginDataManager loginDataManager = LoginDataManager.getInstance();
        // A read-then-write through LoginDataManager that raises the stored count by one for each
        // accepted message of a known type other than email verification.
        loginDataManager.setNotificationCount(loginDataManager.getNotificationCount() + 1);
    }

    /**
     * Static, so callers can use it without this service; it cancels every notification this app
     * has posted, not only the ones built here.
     */
    public static void cancelAllNotifications() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(EvtadexApplication.getInstance());
        notificationManager.cancelAll();
    }
}
