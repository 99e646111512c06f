// Stand-in for the NIM SDK (NetEase IM, com.netease.nimlib.sdk), whose cloud and native code cannot be had here: the message
// service of the account logged in on this device. Its sessions and messages are those that NimCloud keeps for the account: a
// sent message goes through NimCloud to its receiver; observers registered with MsgServiceObserve hear of each change on the
// main thread. History queries read the same store, which also stands for the cloud's history.
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;

    private MsgAttachmentParser attachmentParser;

    /** The logged-in account's sessions. */
    private static NimCloud.Mailbox mine() {
        return NimCloud.mailbox(AuthService.getLoggedInAccount());
    }

    private static List<IMMessage> sessionHistory(String sessionId, SessionTypeEnum type) {
        return mine().session(sessionId, type);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    public void setChattingAccount(String account, SessionTypeEnum type) {
        NimCloud.chattingAccount = account;
        NimCloud.chattingType = type;
        if (account != null) {
            NimCloud.clearNotification();
        }
    }

    public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        NimCloud.send(message);
        return new InvocationFuture<>(null, ResponseCode.RES_SUCCESS);
    }

    /**
     * A peer's message (its session and sender the peer's account) reaches the logged-in account, as the peer's client
     * sends it through the cloud. Only tests call this, standing for the peer.
     */
    public void receiveMessage(IMMessage message) {
        IMMessage sent = new IMMessage(message.getUuid(), AuthService.getLoggedInAccount(), message.getSessionType(),
                message.getMsgType(), message.getFromAccount(), MsgDirectionEnum.Out, message.getTime());
        sent.setContent(message.getContent());
        sent.setAttachment(message.getAttachment());
        NimCloud.send(sent);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list;
        synchronized (NimCloud.class) {
            list = new ArrayList<>(mine().recent.values());
        }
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
        synchronized (NimCloud.class) {
            contact = mine().recent.get(NimCloud.key(account, type));
            if (contact == null || contact.getUnreadCount() == 0) {
                return;
            }
            contact.setUnreadCount(0);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MsgServiceObserve.notify(NIMClient.getService(MsgServiceObserve.class).recentContactObservers,
                        Collections.singletonList(contact));
            }
        });
    }

    public void deleteRecentContact2(String account, SessionTypeEnum type) {
        synchronized (NimCloud.class) {
            mine().recent.remove(NimCloud.key(account, type));
        }
    }

    public void clearChattingHistory(String account, SessionTypeEnum type) {
        synchronized (NimCloud.class) {
            sessionHistory(account, type).clear();
        }
    }

    public void deleteChattingHistory(IMMessage message) {
        synchronized (NimCloud.class) {
            List<IMMessage> list = sessionHistory(message.getSessionId(), message.getSessionType());
            list.remove(NimCloud.find(list, message.getUuid()));
        }
    }

    /** Stores the message's current state (status, attachment) in place of the stored one. */
    public void updateIMMessageStatus(IMMessage message) {
        synchronized (NimCloud.class) {
            List<IMMessage> list = sessionHistory(message.getSessionId(), message.getSessionType());
            IMMessage stored = NimCloud.find(list, message.getUuid());
            if (stored != null) {
                list.set(list.indexOf(stored), message);
            }
        }
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        synchronized (NimCloud.class) {
            for (List<IMMessage> list : mine().history.values()) {
                for (IMMessage m : list) {
                    if (uuids.contains(m.getUuid())) {
                        result.add(m);
                    }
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
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> all;
        synchronized (NimCloud.class) {
            all = new ArrayList<>(sessionHistory(anchor.getSessionId(), anchor.getSessionType()));
        }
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

    /** The logged-in account has read the session up to the message: NimCloud tells its sender. */
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        NimCloud.receipt(AuthService.getLoggedInAccount(), sessionId, message.getTime());
        return new InvocationFuture<>(null, ResponseCode.RES_SUCCESS);
    }

    /** The attachment's file is already on this device: the download succeeds when the file is there. */
    public InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        boolean present = message.getAttachment() instanceof FileAttachment
                && new File(((FileAttachment) message.getAttachment()).getPath()).exists();
        return new InvocationFuture<>(null, present ? ResponseCode.RES_SUCCESS : ResponseCode.RES_ENONEXIST);
    }
}
