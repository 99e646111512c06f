package com.evtadex.android.evtadex.screen.main.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderStatus;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.chat.message.BaseMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.IMUser;
import com.evtadex.android.evtadex.screen.main.chat.message.RecentSession;
import com.evtadex.android.evtadex.screen.main.chat.message.SystemMessage;
import com.evtadex.android.evtadex.screen.main.im.customsg.AlertAndTradeMsg;
import com.evtadex.android.evtadex.screen.main.im.customsg.CusMsg;
import com.evtadex.android.evtadex.screen.main.im.customsg.NotificationMsg;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.AddFriendRequestAttachment;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.AlertAndTradeAttachment;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.AudioMessage;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.BlockUserAttachment;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.BookingOrderAttachment;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.BookingOrderLazyTextAttachment;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.CustomerSnapshotBookingOrderAttachment;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.FileMessage;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.ImageMessage;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.LocationMessage;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.NotificationAttachment2;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.UnknownAttachment;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.VideoMessage;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.evtadex.android.evtadex.screen.main.session.FeatureToggle;
import com.evtadex.android.evtadex.screen.main.session.ImClientBase;
import com.evtadex.android.evtadex.screen.main.session.ImConnection;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import app.spot.model.SpotId;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ImChatManager extends BaseSessionManager {

    private static long lastSyncTime = 0L;

    // ids of messages that are skipped when a message list is dispatched
    private ConcurrentHashMap<String, Object> hiddenMessageIds = new ConcurrentHashMap<>();
    private Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage imMessage) {
            AppLogger.logMessage("IMLogTag", "IMMessage - SendStatus : " + imMessage.getStatus().name());
            AppLogger.logMessage("IMLogTag", "IMMessage - uuid : " + imMessage.getUuid());
            AppLogger.logMessage("IMLogTag", "IMMessage - remoteExtension : " + imMessage.getRemoteExtension());
            if (imMessage.getStatus() == MsgStatusEnum.success) {
                ChatMessage item = createMessageItem(imMessage, MessageStatus.SENT);
                postMessageStatus(item, MessageStatus.SENT);
            } else if (imMessage.getStatus() == MsgStatusEnum.fail) {
                ChatMessage item = createMessageItem(imMessage, MessageStatus.ERROR);
                postMessageStatus(item, MessageStatus.ERROR);
            }
        }
    };

    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {

                IMUser from = new IMUser(message.getSessionId(), message.getSessionType() == SessionTypeEnum.Team);

                if (from.group) {
                    continue;
                }

                if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null) {
                    if (message.getAttachment() instanceof NotificationAttachment2) {
                        NotificationMsg attachment = (NotificationAttachment2) message.getAttachment();
                        String invisibleTarget = attachment.getTargetId();
                        if (invisibleTarget != null && attachment.getWorkType() == 1) {
                            hiddenMessageIds.put(invisibleTarget, new Object());
                        }
                    } else if (message.getAttachment() instanceof AlertAndTradeAttachment) {
                        AlertAndTradeMsg attachment = (AlertAndTradeAttachment) message.getAttachment();
                        if (attachment != null) {
                            AlertAndTradeMsg.AlertMsgType type = attachment.getMsgType();
                            if (type == AlertAndTradeMsg.AlertMsgType.Price) {

                            }
                        }
                    }
                }

                if (message.getDirect() == MsgDirectionEnum.In && message.getStatus() == MsgStatusEnum.unread) {
                    IMUser user = new IMUser(message.getSessionId(), message.getSessionType() == SessionTypeEnum.Team);
                    markSessionRead(user);
                }

                if (message.getDirect() == MsgDirectionEnum.In &&
                        message.getStatus() == MsgStatusEnum.success) {
                    IMUser user = new IMUser(message.getSessionId(), message.getSessionType() == SessionTypeEnum.Team);
                    if (user.group) {
                    }
                }

                ChatMessage item = createMessageItem(message, MessageStatus.RECEIVE);
                postMessageStatus(item, MessageStatus.RECEIVE);
            }
        }
    };


    private Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            AppLogger.logDebug("IMLogTag", "IMMessage - RecentContact : " + messages.size());

            for (RecentContact message : messages) {

                IMUser from = new IMUser(message.getContactId(), message.getSessionType() == SessionTypeEnum.Team);
                if (from.group) {
                    continue;
                }
                User user = UserCache.getInstance().loadUser(message.getContactId());
                RecentSession session = createRecentItem(message, user != null ? user.toMapItem() : null);


                if (sessionMap.containsKey(session.getUser().userId)) {

                    int oldUnread = sessionMap.get(session.getUser().userId).getUnreadBadge();
                    int newUnread = session.getUnreadBadge();

                    totalUnreadCount = totalUnreadCount + newUnread - oldUnread;

                    if (oldUnread <= 0 && newUnread > 0) {
                        unreadSessionCount++;
                    }

                } else {
                    int unread = session.getUnreadBadge();
                    totalUnreadCount = totalUnreadCount + unread;
                    if (unread > 0) {
                        unreadSessionCount++;
                    }

                }

                sessionMap.put(session.getUser().userId, session);
                onDataChanged();

                postSessionUpdated(session);
            }
            onDisconnected();
        }
    };

    private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            if (notification == null || !FeatureToggle.isEnabled()) {
                return;
            }
            String pushText = notification.getApnsText();
            String fullText = notification.getContent();
            String from = notification.getFromAccount();

            AppLogger.logDebug("IMLogTag", "CustomNotification : " + fullText + " pushContent: " + pushText);

            EvtadexApplication app = EvtadexApplication.getInstance();
            IMUser user = app.getMainModel().getImUserManager().findProfile(from);

            if (user != null && user.isMute()) {
                return;
            }
            String deeplink = null;
            boolean expanded = false;

            try {
                JSONObject jsonObject = new JSONObject(fullText);
                deeplink = jsonObject.optString("deeplink");
                int exp = jsonObject.optInt("expand");
                expanded = (1 == exp);
            } catch (Exception e) {
                // content is not JSON: no deeplink, not expanded
            }

            if (!TextUtils.isEmpty(pushText) && !TextUtils.isEmpty(deeplink)) {
                if (user == null) {
                    user = new IMUser(from);
                }
                String title = app.getResources().getString(R.string.app_name);
                int unreadCount = getSessionUnreadCount(user);

                if (expanded) {
                    unreadCount = 1;
                }

                if (unreadCount > 1) {
                    deeplink = "deeplink://im/chat?id=" + URLEncoder.encode(user.userId);
                    title += String.format("(%d)", unreadCount);
                }

                BitmapDrawable bd = (BitmapDrawable) app.getResources().getDrawable(R.drawable.ic_evtadex);
                Intent intent = new Intent(app, getActivityClass());
                intent.putExtra("im_e_deeplink", deeplink);
                intent.putExtra("im_e_from", user);

                PendingIntent pi = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(app)
                                .setContentIntent(pi)
                                .setSmallIcon(R.drawable.ic_evtadex)
                                .setContentTitle(title)
                                .setAutoCancel(true);

                if (expanded) {
                    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                    style.bigText(pushText);
                    style.setBigContentTitle(title);
                    style.setSummaryText(pushText);
                    builder.setStyle(style);

                } else {
                    builder.setContentText(pushText);
                }

                Notification systemNotification = builder.build();
                systemNotification.defaults |= Notification.DEFAULT_SOUND;
                systemNotification.defaults |= Notification.DEFAULT_VIBRATE;
                NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(ImClientBase.computeKey(user, expanded, notification.getTime()), systemNotification);
            }
        }
    };


    private Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {

        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            AppLogger.logValues("IMLogTag", "MessageReceipt size=", messageReceipts.size());
            for (MessageReceipt r : messageReceipts) {
                AppLogger.logValues("IMLogTag", "MessageReceipt sessionId=", r.getSessionId(), " --- time=", r.getTime());
                IMUser sharedUser = new IMUser(r.getSessionId());
                if (sharedUser.group) {
                    return;
                }
                postSessionTime(sharedUser, r.getTime());
            }
        }
    };


    private SessionTypeEnum toSessionType(IMUser user) {
        return user.group ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
    }

    private String getCurrentAccount() {
        return UserAccountManager.getInstance().getUserName();
    }

    private static String getSenderId(IMUser user) {
        if (user.group) {
            return user.userId;
        }
        return UserAccountManager.getInstance().getUserId();
    }


    @Override
    protected void onStateChanged(ImConnection.ConnectionState state) {
        super.onStateChanged(state);
        if (state == ImConnection.ConnectionState.Kickoff) {
            lastSyncTime = 0L;
        }
    }

    @Override
    public void deleteSession(IMUser user) {
        String sessionId = user.userId;
        NIMClient.getService(MsgService.class).deleteRecentContact2(sessionId, toSessionType(user));
        sessionMap.remove(user.userId);
        updateUnreadTotals();
    }


    @Override
    public void clearHistory(IMUser user) {
        NIMClient.getService(MsgService.class).clearChattingHistory(user.userId, toSessionType(user));
    }


    @Override
    public void onConnected() {
        hiddenMessageIds.clear();
        lastSyncTime = 0L;
        NotificationManager manager = (NotificationManager) EvtadexApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    @Override
    public void onDisconnected() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
                new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int i, List<RecentContact> recentContacts, Throwable throwable) {
                        AppLogger.logDebug("IMLogTag", "onResult - i = " + i);
                        AppLogger.logDebug("IMLogTag", "onResult - recentContacts.size() = " + (recentContacts != null ? recentContacts.size() : recentContacts));
                        AppLogger.logDebug("IMLogTag", "onResult - throwable = " + throwable);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        super.onException(throwable);
                        AppLogger.logDebug("IMLogTag", "onException - ", throwable.toString());
                    }

                    @Override
                    public void onFailed(int i) {
                        super.onFailed(i);
                        AppLogger.logDebug("IMLogTag", "onFailed - " + i);
                    }

                    @Override
                    public void onSuccess(List<RecentContact> contacts) {
                        super.onSuccess(contacts);
                        AppLogger.logDebug("IMLogTag", "onSuccess - contacts.size() = " + contacts.size());

                        sessionMap.clear();
                        // user profiles are refreshed at most every 15 minutes
                        long now = System.currentTimeMillis();
                        boolean effectiveSpotUserSync = now - lastSyncTime > 15 * 60 * 1000;
                        if (effectiveSpotUserSync) {
                            lastSyncTime = now;
                        }

                        List<RecentSession> list = new ArrayList<>();
                        List<String> userIds = new ArrayList<>();

                        for (RecentContact contact : contacts) {
                            IMUser from = new IMUser(contact.getContactId(), contact.getSessionType() == SessionTypeEnum.Team);
                            if (from.group) {
                                continue;
                            }
                            User user = null;
                            IMUser imUser = null;
                            user = UserCache.getInstance().loadUser(contact.getContactId());

                            if (user != null) {
                                imUser = user.toMapItem();
                            }
                            RecentSession session = createRecentItem(contact, imUser);

                            if (contact.getSessionType() != SessionTypeEnum.Team) {
                                if (imUser == null || effectiveSpotUserSync) {
                                    userIds.add(contact.getContactId());
                                }
                            }

                            list.add(session);
                            sessionMap.put(session.getUser().userId, session);
                        }
                        updateUnreadTotals();
                        if (userIds.size() > 0) {
                            EvtadexApplication.getInstance().getMainModel().getImUserManager().loadUserProfiles(userIds);
                        }
                        postSessionList(list);
                    }
                }
        );
    }

    @Override
    public void clearUnreadCount2(IMUser user) {
        NIMClient.getService(MsgService.class).clearUnreadCount(user.userId, toSessionType(user));

        NotificationManager manager = (NotificationManager) EvtadexApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(ImClientBase.computeKey(user, false, 0));

        RecentSession session = sessionMap.get(user.userId);
        if (session != null) {
            int clearedUnread = session.getUnreadCount();
            totalUnreadCount -= clearedUnread;
            if (clearedUnread > 0) {
                unreadSessionCount--;
            }
            session.clearUnreadCount();
        }
        onDataChanged();
    }


    @Override
    public void onReset() {
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    class MessageQueryCallback implements RequestCallback<List<IMMessage>> {

        private IMMessage anchorMessage;
        private QueryDirectionEnum direction;
        private boolean fetchHistory;
        private SpotId batch;

        public MessageQueryCallback(IMMessage anchor, IMUser user, QueryDirectionEnum direction, boolean getHistory) {
            anchorMessage = anchor;
            this.direction = direction;
            fetchHistory = getHistory;
            batch = new SpotId(UUID.randomUUID());
        }

        @Override
        public void onSuccess(List<IMMessage> params) {
            if (params.size() == 0) {
                IMMessage anchor = anchorMessage;
                if (direction == QueryDirectionEnum.QUERY_NEW || !fetchHistory) {
                    dispatchMessages(batch, Collections.<IMMessage>emptyList(), true, this.direction);
                    return;
                }

                // nothing stored locally: fall back to the server history
                NIMClient.getService(MsgService.class).pullMessageHistoryEx(anchor, 0, 30, direction, true).setCallback(
                         new RequestCallback<List<IMMessage>>() {
                             @Override
                             public void onSuccess(List<IMMessage> msgs) {
                                 if (msgs.size() == 0) {
                                     dispatchMessages(batch, msgs, true, direction);
                                 } else {
                                     dispatchMessages(batch, msgs, false, direction);
                                 }
                             }

                             @Override
                             public void onFailed(int i) {
                                 AppLogger.logDebug("IMLogTag", "Message History : onFailed");
                                 dispatchMessages(batch, Collections.<IMMessage>emptyList(), false, direction);
                             }

                             @Override
                             public void onException(Throwable throwable) {
                                 AppLogger.logDebug("IMLogTag", "Message History : onException");
                                 dispatchMessages(batch, Collections.<IMMessage>emptyList(), false, direction);
                             }
                         }
                );
            } else {
                dispatchMessages(batch, params, false, direction);
                IMMessage last = params.get(params.size() - 1);
            }
        }

        @Override
        public void onFailed(int i) {
            AppLogger.logDebug("IMLogTag", "Message Local : onFailed");
            dispatchMessages(batch, Collections.<IMMessage>emptyList(), false, direction);
        }

        @Override
        public void onException(Throwable throwable) {
            AppLogger.logDebug("IMLogTag", "Message Local : onException");
            dispatchMessages(batch, Collections.<IMMessage>emptyList(), false, direction);
        }
    }

    private void dispatchMessages(SpotId batchId, List<IMMessage> messages, boolean hideProgress, QueryDirectionEnum direction) {
        List<ChatMessage> items = new ArrayList<>();
        for (IMMessage message : messages) {
            if (hiddenMessageIds.containsKey(message.getUuid())) {
                continue;
            }
            if (message.getMsgType() == MsgTypeEnum.custom) {
                if (message.getAttachment() instanceof NotificationAttachment2 &&
                        ((NotificationAttachment2) message.getAttachment()).isMsgDelete()) {
                    continue;
                }
            }
            ChatMessage item = createMessageItem(message, MessageStatus.SENT);
            items.add(item);
        }
        postMessagesLoaded(batchId, items, hideProgress, direction);
    }

    @Override
    public void loadNewerMessages(IMUser user, BaseMessage last) {
        if (last != null && user != null && last.getPayload() instanceof IMMessage) {
            IMMessage startMsg = (IMMessage) last.getPayload();
            NIMClient.getService(MsgService.class).queryMessageListEx(startMsg, QueryDirectionEnum.QUERY_NEW, 30, false)
                    .setCallback(new MessageQueryCallback(startMsg, user, QueryDirectionEnum.QUERY_NEW, false));
        }
    }

    @Override
    public void sendReceipt(IMUser user, BaseMessage item) {
        if (item != null && item instanceof ChatMessage) {
            Object payload = item.getPayload();
            if (payload instanceof IMMessage) {
                IMMessage message = (IMMessage) payload;
                AppLogger.logValues("IMLogTag", "sendMessageReceipt() : message type : ", message.getMsgType().getSendMessageTip());
                NIMClient.getService(MsgService.class).sendMessageReceipt(user.userId, message);
            }
        }
    }

    @Override
    public void setChattingSession(IMUser user) {
        NIMClient.getService(MsgService.class).setChattingAccount(user.userId, toSessionType(user));
    }

    @Override
    public void sendTextMessage(IMUser user, String content, HashMap<String, Object> extension) {


        IMMessage message = MessageBuilder.createTextMessage(user.userId,
                toSessionType(user),
                content);

        if (content != null) {
            message.setPushContent(Html.fromHtml(content).toString());
        }
        configureMessage(message);
        AppLogger.logDebug("IMLogTag", "IMMessage - SendID : " + message.getUuid());
        applyMessageExtras(message, user, extension);

        ChatMessage item = createMessageItem(message, MessageStatus.SENDING);
        postMessageStatus(item, MessageStatus.SENDING);

        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    private void applyMessageExtras(IMMessage message, IMUser user, HashMap<String, Object> extension) {
        message.setRemoteExtension(extension);
        Map<String, Object> pushPayload = new HashMap<>();

        Object organizationId = extension.get("entityId");
        Object ownerId = extension.get("ownerId");
        if (organizationId instanceof String && ownerId instanceof String) {
            String deeplink = String.format(
                    Locale.US,
                    "evtadex://evtadex.link/Menu/im/chat?organizationId=%s&orgOwnerId=%s&userId=%s",
                    organizationId, ownerId, getSenderId(user)
            );
            pushPayload.put("deeplink", deeplink);
            message.setPushPayload(pushPayload);
        }
    }

    private String getSenderName(IMUser user) {
        return getCurrentAccount() + ":";

    }

    private String truncate(String s) {
        if (!TextUtils.isEmpty(s) && s.length() >= 100) {
            return s.substring(0, 99);
        }
        return s;
    }

    @Override
    public void sendCustomMessage2(IMUser user, CusMsg msg, HashMap<String, Object> extension) {
        MsgAttachment attachment = getBookingAttachment(msg);
        if (attachment == null) {
            AppLogger.logDebug("IMLogTag", "sendCustomMessage() - attachment is null, skip the process");
            return;
        }
        IMMessage message =
                MessageBuilder.createCustomMessage(user.userId, toSessionType(user), attachment);
        message.setPushContent(String.format("[%s send you a booking order]", truncate(getSenderName(user))));
        configureMessage(message);
        AppLogger.logDebug("IMLogTag", "IMMessage - SendID : " + message.getUuid());
        applyMessageExtras(message, user, extension);

        ChatMessage item = createMessageItem(message, MessageStatus.SENDING);
        postMessageStatus(item, MessageStatus.SENDING);

        NIMClient.getService(MsgService.class).sendMessage(message, false);

    }

    @Override
    public void sendImageMessage(IMUser user, File file, HashMap<String, Object> extension) {

        IMMessage message = MessageBuilder.createImageMessage(user.userId,
                toSessionType(user),
                file);
        EvtadexApplication application = EvtadexApplication.getInstance();
        message.setPushContent(String.format(
                Locale.US,
                application.getString(R.string.status_bar_image_message),
                truncate(getSenderName(user))));

        configureMessage(message);
        AppLogger.logDebug("IMLogTag", "IMMessage - SendID : " + message.getUuid());
        applyMessageExtras(message, user, extension);

        ChatMessage item = createMessageItem(message, MessageStatus.SENDING);
        postMessageStatus(item, MessageStatus.SENDING);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    @Override
    public void onLocationMessage(IMUser user, double latitude, double longitude, String address, HashMap<String, Object> extension) {
        IMMessage message = MessageBuilder.createLocationMessage(user.userId,
                toSessionType(user),
                latitude, longitude, address);

        EvtadexApplication application = EvtadexApplication.getInstance();
        message.setPushContent(String.format(Locale.US,
                application.getString(R.string.status_bar_location_message),
                truncate(getSenderName(user))));

        configureMessage(message);
        AppLogger.logDebug("IMLogTag", "IMMessage - SendID : " + message.getUuid());
        applyMessageExtras(message, user, extension);

        ChatMessage item = createMessageItem(message, MessageStatus.SENDING);
        postMessageStatus(item, MessageStatus.SENDING);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    @Override
    public void sendFileMessage(IMUser user, File file, String displayName, HashMap<String, Object> extension) {

        if (TextUtils.isEmpty(displayName)) {
            displayName = "Document";
        }

        IMMessage message = MessageBuilder.createFileMessage(user.userId,
                toSessionType(user),
                file, displayName);

        EvtadexApplication application = EvtadexApplication.getInstance();
        message.setPushContent(String.format(Locale.US,
                application.getString(R.string.status_bar_file_message),
                truncate(getSenderName(user))));

        configureMessage(message);
        AppLogger.logDebug("IMLogTag", "IMMessage - SendID : " + message.getUuid());
        applyMessageExtras(message, user, extension);

        ChatMessage item = createMessageItem(message, MessageStatus.SENDING);
        postMessageStatus(item, MessageStatus.SENDING);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    @Override
    public void sendAudioMessage(IMUser user, File file, long duration, HashMap<String, Object> extension) {

        IMMessage message = MessageBuilder.createAudioMessage(user.userId,
                toSessionType(user),
                file, duration);

        EvtadexApplication application = EvtadexApplication.getInstance();
        message.setPushContent(String.format(Locale.US,
                application.getString(R.string.status_bar_audio_message),
                truncate(getSenderName(user))));

        configureMessage(message);
        AppLogger.logDebug("IMLogTag", "IMMessage - SendID : " + message.getUuid());
        applyMessageExtras(message, user, extension);

        ChatMessage item = createMessageItem(message, MessageStatus.SENDING);
        postMessageStatus(item, MessageStatus.SENDING);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }


    @Override
    public void onMessageSent(IMUser user, BaseMessage last) {
        IMMessage startMsg;
        boolean hideProgress = true;

        if (last == null) {
            startMsg = MessageBuilder.createEmptyMessage(user.userId, toSessionType(user), 0);
            hideProgress = false;
        } else {
            startMsg = (IMMessage) last.getPayload();
        }

        NIMClient.getService(MsgService.class).queryMessageListEx(startMsg, QueryDirectionEnum.QUERY_OLD, 30, false)
                .setCallback(new MessageQueryCallback(startMsg, user, QueryDirectionEnum.QUERY_OLD, hideProgress));
    }

    private void configureMessage(IMMessage message) {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePushNick = false;
        message.setConfig(config);
    }

    @Override
    public void onMessageReceived(ChatMessage message) {
        if (message == null) {
            return;
        }
        Object payload = message.getPayload();
        if (payload != null) {
            IMMessage imMessage = (IMMessage) payload;
            if (imMessage.getMsgType() == MsgTypeEnum.custom) {
                MsgAttachment attachment = imMessage.getAttachment();
                if (attachment instanceof NotificationAttachment2) {
                    NotificationAttachment2 deletedAttachment = new NotificationAttachment2();
                    deletedAttachment.copyFrom((NotificationAttachment2) attachment);
                    deletedAttachment.setMsgDelete(true);
                    imMessage.setAttachment(deletedAttachment);
                }
            }
            NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(imMessage);
            postMessageStatus(createMessageItem(imMessage, BaseSessionManager.MessageStatus.SENT), MessageStatus.SENT);
            hiddenMessageIds.put(imMessage.getUuid(), new Object());
        }

        postMessageAck(message, true);
    }


    @Override
    public void onConnectionChanged(boolean online) {
        AppLogger.logDebug("IMLogTag", "IMMessage - observer - " + online);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, online);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, online);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, online);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, online);
        NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(receiptObserver, online);

    }

    private ChatMessage createMessageItem(IMMessage imMessage, MessageStatus status) {
        String sender = imMessage.getFromAccount();

        if (imMessage.getDirect() == MsgDirectionEnum.In) {
            status = MessageStatus.RECEIVE;
        } else if (imMessage.getStatus() == MsgStatusEnum.fail) {
            status = MessageStatus.ERROR;
        } else if (imMessage.getStatus() == MsgStatusEnum.sending) {
            status = MessageStatus.SENDING;
        }
        ChatMessage message = null;

        if (imMessage.getMsgType() == MsgTypeEnum.custom) {
            if (imMessage.getAttachment() instanceof CusMsg) {
                CusMsg attachment = (CusMsg) imMessage.getAttachment();
                switch (attachment.getCusMsgType()) {
                    case AddFriendRequest:
                        message = new AddFriendRequestAttachment(imMessage, status);
                        break;

                    case Notification:
                        message = new NotificationAttachment2(imMessage, status);
                        break;
                    case AlertAndTrade:
                        message = new AlertAndTradeAttachment(imMessage, status);
                        break;
                    case BlockUser:
                        message = new BlockUserAttachment(imMessage, status);
                        break;
                    case BookingOrder:
                        message = new BookingOrderAttachment(imMessage, status);
                        break;
                    case CustomerSnapshotBookingOrder:
                        message = new CustomerSnapshotBookingOrderAttachment(imMessage, status);
                        break;
                    case BookingOrderLazyText:
                        message = new BookingOrderLazyTextAttachment(imMessage, status);
                }
                if (message != null) {
                    message.setUuid(imMessage.getUuid());
                }
            }
        } else if (imMessage.getMsgType() == MsgTypeEnum.image) {
            message = new ImageMessage(imMessage, status);

        } else if (imMessage.getMsgType() == MsgTypeEnum.audio) {
            message = new AudioMessage(imMessage, status);
        } else if (imMessage.getMsgType() == MsgTypeEnum.video) {
            message = new VideoMessage(imMessage, status);
        } else if (imMessage.getMsgType() == MsgTypeEnum.location) {
            message = new LocationMessage(imMessage, status);
        } else if (imMessage.getMsgType() == MsgTypeEnum.file) {
            message = new FileMessage(imMessage, status);
        } else if (imMessage.getMsgType() == MsgTypeEnum.tip) {
            message = new UnknownAttachment(imMessage, status);
        } else if (imMessage.getMsgType() == MsgTypeEnum.notification) {
            String content = NotificationTextFormatter.getMessageText(imMessage);
            message = new SystemMessage(imMessage.getUuid(),
                    imMessage.getTime(), imMessage, sender, imMessage.getSessionId(), content);
        }

        if (message == null) {
            message = new ChatMessage(imMessage.getUuid(),
                    status,        // status
                    imMessage.getContent(),
                    imMessage.getTime(),             // time
                    sender,
                    imMessage.getSessionId(),
                    imMessage.isRemoteRead(),
                    imMessage.getStatus() == MsgStatusEnum.read,
                    imMessage);
        }

        return message;
    }

    private RecentSession createRecentItem(RecentContact session, IMUser user) {
        String content = session.getContent();
        CusMsg.CusMsgType cusMsgType = CusMsg.CusMsgType.Unknown;
        String servingUrl = null;

        if (session.getMsgType() == MsgTypeEnum.custom && session.getAttachment() instanceof CusMsg) {
            CusMsg cusMsg = (CusMsg) session.getAttachment();
            cusMsgType = cusMsg.getCusMsgType();
            switch (cusMsgType) {
                case AddFriendRequest:
                    content = ((AddFriendRequestAttachment) cusMsg).getValue();
                    break;
                case Notification:
                    NotificationMsg notificationMsg = (NotificationAttachment2) cusMsg;
                    content = notificationMsg.getHtmlMsg();
                    servingUrl = notificationMsg.getServingUrl();
                    break;
                case AlertAndTrade:
                    content = ((AlertAndTradeAttachment) cusMsg).buildDisplayText();
                    break;
                case BlockUser:
                    content = ((BlockUserAttachment) cusMsg).getValue();
                    break;
                case BookingOrder:
                    content = "[Booking Order]";
                    break;
                case CustomerSnapshotBookingOrder:
                    content = "[Customer Snapshot Booking Order]";
                    break;
                case BookingOrderLazyText:
                    String lazyText = ((BookingOrderLazyTextAttachment) cusMsg).getOrderStatus();
                    if (!TextUtils.isEmpty(lazyText)) {
                        OrderStatus orderStatus = OrderStatus.fromCusMsgStatus(lazyText);
                        content = orderStatus != null ? orderStatus.templateMessage.text : "";
                    } else {
                        content = "";
                    }
                    break;
            }
        }
        if (session.getMsgType() == MsgTypeEnum.notification) {
            content = NotificationTextFormatter.getNotificationText(session.getContactId(), session.getFromAccount(), (NotificationAttachment) session.getAttachment());
            cusMsgType = CusMsg.CusMsgType.Notification;
        }
        if (user == null) {
            user = new IMUser(session.getContactId(), session.getSessionType() == SessionTypeEnum.Team);
            user.nickname = session.getFromAccount();
        }

        List<String> list = new ArrayList<>();
        list.add(session.getRecentMessageId());

        List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(list);
        if (msgs != null && !msgs.isEmpty()) {
            for (IMMessage m : msgs) {
                session.setExtension(m.getRemoteExtension());
            }
        }

        RecentSession item = new RecentSession(user, content, session.getTime(), session.getUnreadCount(), cusMsgType.getValue(), session);
        if (session.getAttachment() != null) {
            if (session.getAttachment() instanceof ImageAttachment) {
                item.setContent(EvtadexApplication.getInstance().getString(R.string.im_msg_photo));
            } else if (session.getAttachment() instanceof AudioAttachment) {
                item.setContent(EvtadexApplication.getInstance().getString(R.string.im_msg_audio));
            } else if (session.getAttachment() instanceof VideoAttachment) {
                item.setContent(EvtadexApplication.getInstance().getString(R.string.im_msg_video));
            } else if (session.getAttachment() instanceof FileAttachment) {
                item.setContent(EvtadexApplication.getInstance().getString(R.string.im_msg_document));
            } else if (session.getAttachment() instanceof LocationAttachment) {
                item.setContent(EvtadexApplication.getInstance().getString(R.string.im_msg_location));
            }
        }
        item.setNotificationServingUrl(servingUrl);
        item.setTeamFrom(session.getFromAccount());
        return item;
    }

    @Nullable
    private MsgAttachment getBookingAttachment(CusMsg cusMsg) {
        MsgAttachment attachment = null;
        if (cusMsg != null) {
            switch (cusMsg.getCusMsgType()) {
                case BookingOrder:
                    if (cusMsg instanceof BookingOrderAttachment) {
                        attachment = (BookingOrderAttachment) cusMsg;
                    }
                    break;
                case CustomerSnapshotBookingOrder:
                    if (cusMsg instanceof CustomerSnapshotBookingOrderAttachment) {
                        attachment = (CustomerSnapshotBookingOrderAttachment) cusMsg;
                    }
                    break;
                case BookingOrderLazyText:
                    if (cusMsg instanceof BookingOrderLazyTextAttachment) {
                        attachment = (BookingOrderLazyTextAttachment) cusMsg;
                    }
                    break;
            }
        }
        return attachment;
    }
}
