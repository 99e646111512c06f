// Stand-in for the NIM SDK's cloud (NetEase IM), which cannot be had here: each account's sessions and messages, kept in
// this process's memory. A message sent from one account to another is stored with both, the receiver's copy unread;
// a read receipt marks the reader's messages read with their sender. What concerns the account logged in on this
// device reaches its observers (MsgServiceObserve) on the main thread; a message that arrives there while its chat is
// not open is also shown in the status bar (when the app set StatusBarNotificationConfig and notifications are on):
// tapping it opens the config's entrance with the messages shown (extra "com.netease.nim.EXTRA.NOTIFY_CONTENT"). Another account's client is played by calling
// send and receipt for it (a test playing the chat's peer).
package com.netease.nimlib.sdk.msg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class NimCloud {

    /** One account's sessions: the messages of each (oldest first) and its latest message with the unread count. */
    static final class Mailbox {
        final Map<String, List<IMMessage>> history = new LinkedHashMap<>();
        final Map<String, RecentContact> recent = new LinkedHashMap<>();

        List<IMMessage> session(String sessionId, SessionTypeEnum type) {
            List<IMMessage> list = history.get(key(sessionId, type));
            if (list == null) {
                list = new ArrayList<>();
                history.put(key(sessionId, type), list);
            }
            return list;
        }
    }

    private static final Map<String, Mailbox> MAILBOXES = new HashMap<>();
    /** The session the account logged in here has open (MsgService.setChattingAccount): its messages arrive read. */
    static String chattingAccount;
    static SessionTypeEnum chattingType = SessionTypeEnum.None;

    private NimCloud() {
    }

    static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    static synchronized Mailbox mailbox(String account) {
        String owner = account != null ? account : "";
        Mailbox mailbox = MAILBOXES.get(owner);
        if (mailbox == null) {
            mailbox = new Mailbox();
            MAILBOXES.put(owner, mailbox);
        }
        return mailbox;
    }

    private static boolean isHere(String account) {
        return account != null && account.equals(AuthService.getLoggedInAccount());
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A text from one account to another, as the sender's client sends it. */
    public static IMMessage sendText(String from, String to, String text) {
        IMMessage message = new IMMessage(UUID.randomUUID().toString().replace("-", ""), to, SessionTypeEnum.P2P,
                MsgTypeEnum.text, from, MsgDirectionEnum.Out, System.currentTimeMillis());
        message.setContent(text);
        send(message);
        return message;
    }

    /**
     * Sends the message from its sender (getFromAccount) to its session: stored sent with the sender and, for a
     * session with another account, delivered unread to that account as a message of the session with the sender.
     */
    public static void send(final IMMessage message) {
        final String from = message.getFromAccount();
        final RecentContact sent;
        synchronized (NimCloud.class) {
            List<IMMessage> list = mailbox(from).session(message.getSessionId(), message.getSessionType());
            list.remove(find(list, message.getUuid()));
            message.setStatus(MsgStatusEnum.success);
            list.add(message);
            sent = updateRecent(mailbox(from), message, false);
        }
        if (isHere(from)) {
            post(new Runnable() {
                @Override
                public void run() {
                    MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
                    MsgServiceObserve.notify(observe.statusObservers, message);
                    MsgServiceObserve.notify(observe.recentContactObservers, Collections.singletonList(sent));
                }
            });
        }
        String to = message.getSessionId();
        if (message.getSessionType() != SessionTypeEnum.P2P || to.equals(from)) {
            return;
        }
        final IMMessage delivered = new IMMessage(message.getUuid(), from, SessionTypeEnum.P2P, message.getMsgType(),
                from, MsgDirectionEnum.In, message.getTime());
        delivered.setContent(message.getContent());
        delivered.setAttachment(message.getAttachment());
        delivered.setRemoteExtension(message.getRemoteExtension());
        delivered.setPushPayload(message.getPushPayload());
        delivered.setStatus(MsgStatusEnum.unread);
        final RecentContact received;
        synchronized (NimCloud.class) {
            mailbox(to).session(from, SessionTypeEnum.P2P).add(delivered);
            boolean open = isHere(to) && from.equals(chattingAccount) && chattingType == SessionTypeEnum.P2P;
            received = updateRecent(mailbox(to), delivered, !open);
        }
        if (isHere(to)) {
            final boolean away = !(from.equals(chattingAccount) && chattingType == SessionTypeEnum.P2P);
            post(new Runnable() {
                @Override
                public void run() {
                    MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
                    MsgServiceObserve.notify(observe.receiveObservers, Collections.singletonList(delivered));
                    MsgServiceObserve.notify(observe.recentContactObservers, Collections.singletonList(received));
                    if (away) {
                        showNotification(delivered);
                    }
                }
            });
        }
    }

    /** The id of the SDK's one status-bar notification. */
    public static final int NOTIFICATION_ID = 0x4e494d;
    /** The messages the status-bar notification shows, since a chat was last opened. */
    private static final ArrayList<IMMessage> NOTIFIED = new ArrayList<>();

    /** Shows the message in the status bar with those before it; tapping opens the app's entrance with them all. */
    private static void showNotification(IMMessage message) {
        StatusBarNotificationConfig config = NIMClient.getNotificationConfig();
        Context context = NIMClient.getContext();
        if (config == null || config.notificationEntrance == null || context == null) {
            return;
        }
        NOTIFIED.add(message);
        Set<String> senders = new HashSet<>();
        for (IMMessage each : NOTIFIED) {
            senders.add(each.getFromAccount());
        }
        String text = NOTIFIED.size() > 1
                ? String.format(Locale.US, NimStrings.DEFAULT.status_bar_multi_messages_incoming, senders.size(), NOTIFIED.size())
                : message.getPushContent() != null ? message.getPushContent() : message.getContent();
        Intent tap = new Intent(context, config.notificationEntrance)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", new ArrayList<>(NOTIFIED))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("nim_message", NimStrings.DEFAULT.status_bar_ticker_text,
                NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, "nim_message")
                .setSmallIcon(config.notificationSmallIconId != 0 ? config.notificationSmallIconId : android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setTicker(NimStrings.DEFAULT.status_bar_ticker_text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    /** A chat was opened: what the status bar showed is read. */
    static void clearNotification() {
        NOTIFIED.clear();
        Context context = NIMClient.getContext();
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }

    /**
     * The reader has read the session with the sender up to the time given: the sender's messages to the reader up to
     * then count as read (IMMessage.isRemoteRead), and the sender's client hears of it.
     */
    public static void receipt(String reader, final String sender, final long time) {
        synchronized (NimCloud.class) {
            for (IMMessage m : mailbox(sender).session(reader, SessionTypeEnum.P2P)) {
                if (m.getDirect() == MsgDirectionEnum.Out && m.getTime() <= time) {
                    m.setRemoteRead(true);
                }
            }
        }
        if (isHere(sender)) {
            final MessageReceipt receipt = new MessageReceipt(reader, time);
            post(new Runnable() {
                @Override
                public void run() {
                    MsgServiceObserve.notify(NIMClient.getService(MsgServiceObserve.class).receiptObservers,
                            Collections.singletonList(receipt));
                }
            });
        }
    }

    /** The messages of the account's session with the peer, oldest first (copies of the list). */
    public static synchronized List<IMMessage> history(String account, String peer) {
        return new ArrayList<>(mailbox(account).session(peer, SessionTypeEnum.P2P));
    }

    private static RecentContact updateRecent(Mailbox mailbox, IMMessage message, boolean unread) {
        String key = key(message.getSessionId(), message.getSessionType());
        RecentContact contact = mailbox.recent.get(key);
        if (contact == null) {
            contact = new RecentContact(message.getSessionId(), message.getSessionType());
            mailbox.recent.put(key, contact);
        }
        contact.update(message, unread);
        return contact;
    }

    static IMMessage find(List<IMMessage> list, String uuid) {
        for (IMMessage m : list) {
            if (m.getUuid().equals(uuid)) {
                return m;
            }
        }
        return null;
    }
}
