// Stand-in for the NIM SDK (NetEase IM, com.netease.nimlib.sdk), whose cloud and native code cannot be had here: the message service. Sessions and messages live in this process's memory: a sent message is
// stored at once, marked sent, and made the latest message of its session; observers registered
// with MsgServiceObserve hear of each change on the main thread. History queries read the same
// store, which also stands for the cloud's history.
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;

    private final Map<String, List<IMMessage>> history = new LinkedHashMap<>();
    private final Map<String, RecentContact> recentContacts = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private MsgAttachmentParser attachmentParser;
    private String chattingAccount;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    private synchronized List<IMMessage> sessionHistory(String sessionId, SessionTypeEnum type) {
        List<IMMessage> list = history.get(key(sessionId, type));
        if (list == null) {
            list = new ArrayList<>();
            history.put(key(sessionId, type), list);
        }
        return list;
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    public void setChattingAccount(String account, SessionTypeEnum type) {
        chattingAccount = account;
        chattingType = type;
    }

    public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        synchronized (this) {
            List<IMMessage> list = sessionHistory(message.getSessionId(), message.getSessionType());
            list.remove(findIn(list, message.getUuid()));
            message.setStatus(MsgStatusEnum.success);
            list.add(message);
        }
        final RecentContact contact = updateRecent(message);
        post(new Runnable() {
            @Override
            public void run() {
                MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
                MsgServiceObserve.notify(observe.statusObservers, message);
                MsgServiceObserve.notify(observe.recentContactObservers, Collections.singletonList(contact));
            }
        });
        return new InvocationFuture<>(null, ResponseCode.RES_SUCCESS);
    }

    /**
     * A peer's message reaches the logged-in account, as the cloud delivers it: stored unread,
     * made the latest of its session, and handed to the observers of incoming messages and of
     * recent contacts. Only tests call this: no peer answers here otherwise.
     */
    public void receiveMessage(final IMMessage message) {
        synchronized (this) {
            message.setStatus(MsgStatusEnum.unread);
            sessionHistory(message.getSessionId(), message.getSessionType()).add(message);
        }
        final RecentContact contact = updateRecent(message);
        post(new Runnable() {
            @Override
            public void run() {
                MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
                MsgServiceObserve.notify(observe.receiveObservers, Collections.singletonList(message));
                MsgServiceObserve.notify(observe.recentContactObservers, Collections.singletonList(contact));
            }
        });
    }

    /** The messages of one session, oldest first (what the cloud holds of it). */
    public synchronized List<IMMessage> getHistory(String sessionId, SessionTypeEnum type) {
        return new ArrayList<>(sessionHistory(sessionId, type));
    }

    private synchronized RecentContact updateRecent(IMMessage message) {
        String key = key(message.getSessionId(), message.getSessionType());
        RecentContact contact = recentContacts.get(key);
        if (contact == null) {
            contact = new RecentContact(message.getSessionId(), message.getSessionType());
            recentContacts.put(key, contact);
        }
        boolean chatting = message.getSessionId().equals(chattingAccount) && message.getSessionType() == chattingType;
        contact.update(message, message.getDirect() == MsgDirectionEnum.In && !chatting);
        return contact;
    }

    private static IMMessage findIn(List<IMMessage> list, String uuid) {
        for (IMMessage m : list) {
            if (m.getUuid().equals(uuid)) {
                return m;
            }
        }
        return null;
    }

    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>(recentContacts.values());
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return new InvocationFuture<>(list, ResponseCode.RES_SUCCESS);
    }

    public void clearUnreadCount(String account, SessionTypeEnum type) {
        final RecentContact contact;
        synchronized (this) {
            contact = recentContacts.get(key(account, type));
            if (contact == null || contact.getUnreadCount() == 0) {
                return;
            }
            contact.setUnreadCount(0);
        }
        post(new Runnable() {
            @Override
            public void run() {
                MsgServiceObserve.notify(NIMClient.getService(MsgServiceObserve.class).recentContactObservers,
                        Collections.singletonList(contact));
            }
        });
    }

    public synchronized void deleteRecentContact2(String account, SessionTypeEnum type) {
        recentContacts.remove(key(account, type));
    }

    public synchronized void clearChattingHistory(String account, SessionTypeEnum type) {
        sessionHistory(account, type).clear();
    }

    public synchronized void deleteChattingHistory(IMMessage message) {
        List<IMMessage> list = sessionHistory(message.getSessionId(), message.getSessionType());
        list.remove(findIn(list, message.getUuid()));
    }

    /** Stores the message's current state (status, attachment) in place of the stored one. */
    public synchronized void updateIMMessageStatus(IMMessage message) {
        List<IMMessage> list = sessionHistory(message.getSessionId(), message.getSessionType());
        IMMessage stored = findIn(list, message.getUuid());
        if (stored != null) {
            list.set(list.indexOf(stored), message);
        }
    }

    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        for (List<IMMessage> list : history.values()) {
            for (IMMessage m : list) {
                if (uuids.contains(m.getUuid())) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    /**
     * Up to limit messages of the anchor's session before (QUERY_OLD) or after (QUERY_NEW) the anchor's
     * time, the ones nearest the anchor; an anchor with time 0 stands after the newest message.
     * asc orders the result oldest first, else newest first.
     */
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> all = new ArrayList<>(sessionHistory(anchor.getSessionId(), anchor.getSessionType()));
        long time = anchor.getTime() == 0 ? Long.MAX_VALUE : anchor.getTime();
        List<IMMessage> picked = new ArrayList<>();
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            for (int i = all.size() - 1; i >= 0 && picked.size() < limit; i--) {
                IMMessage m = all.get(i);
                if (m.getTime() < time && !m.getUuid().equals(anchor.getUuid())) {
                    picked.add(m);
                }
            }
            if (asc) {
                Collections.reverse(picked);
            }
        } else {
            for (int i = 0; i < all.size() && picked.size() < limit; i++) {
                IMMessage m = all.get(i);
                if (m.getTime() > time && !m.getUuid().equals(anchor.getUuid())) {
                    picked.add(m);
                }
            }
            if (!asc) {
                Collections.reverse(picked);
            }
        }
        return new InvocationFuture<>(picked, ResponseCode.RES_SUCCESS);
    }

    /** The cloud's history is the same store here. */
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist) {
        return queryMessageListEx(anchor, direction, limit, true);
    }

    /** There is no peer device to read the receipt; the call succeeds. */
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        return new InvocationFuture<>(null, ResponseCode.RES_SUCCESS);
    }

    /** The attachment's file is already on this device: the download succeeds when the file is there. */
    public InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        boolean present = message.getAttachment() instanceof FileAttachment
                && new File(((FileAttachment) message.getAttachment()).getPath()).exists();
        return new InvocationFuture<>(null, present ? ResponseCode.RES_SUCCESS : ResponseCode.RES_ENONEXIST);
    }
}
