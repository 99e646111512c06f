package com.evtadex.android.evtadex.screen.main.session;

import android.text.TextUtils;

import app.spot.model.SpotHolder;
import app.spot.model.SpotId;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.main.chat.message.BaseMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.IMUser;
import com.evtadex.android.evtadex.screen.main.chat.message.RecentSession;
import com.evtadex.android.evtadex.screen.main.im.customsg.CusMsg;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for chat session state. It keeps the sessions in a map and broadcasts changes as
 * EventBus events, while subclasses implement the connection, history and sending callbacks.
 */
public abstract class BaseSessionManager extends ImClientBase {

    /**
     * Keyed by the peer's user id, since getSessionUnreadCount and markSessionRead look sessions
     * up by IMUser.userId. The loops over this map assume the values are non-null.
     */
    protected Map<String, RecentSession> sessionMap = new HashMap<>();
    /**
     * These two totals are written only by updateUnreadTotals, so they go stale if sessionMap
     * changes without a call to it.
     */
    protected int totalUnreadCount = 0;
    protected int unreadSessionCount = 0;

    public enum MessageStatus{
        SENT,SENDING,RECEIVE,ERROR
    }

    /**
     * Posted after a history query. The loadMore flag and the direction tell subscribers whether
     * the messages extend the list backwards or forwards.
     */
    public static class MessagesLoadedEvent extends SpotHolder{
        public List<ChatMessage> messages;
        public boolean loadMore;
        public QueryDirectionEnum direction;

        MessagesLoadedEvent(SpotId spot,List<ChatMessage> messages,boolean loadMore,QueryDirectionEnum direction){
            super(spot);
            this.messages = messages;
            this.loadMore = loadMore;
            this.direction = direction;
        }
    }

    public static class MessageStatusEvent extends SpotHolder{
        public BaseMessage message;
        public MessageStatus status;
        MessageStatusEvent(BaseMessage message, MessageStatus status){
            this.message = message;
            this.status = status;
        }
    }

    /**
     * postSessionList never posts this event with a null or empty list.
     */
    public static class SessionListEvent extends SpotHolder{
        public List<RecentSession> sessions;
        SessionListEvent(List<RecentSession> sessions){
            this.sessions = sessions;
        }
    }

    public static class SessionUpdatedEvent extends SpotHolder{
        public RecentSession session;
        SessionUpdatedEvent(RecentSession session){
            this.session = session;
        }
    }

    public static class MessageAckEvent extends SpotHolder{
        public MessageAckEvent(ChatMessage message,boolean delivered){
        }
    }

    /**
     * Carries a timestamp for one peer, posted through postSessionTime.
     */
    public static class SessionTimeEvent extends SpotHolder{
        public IMUser user;
        public long time;
        public SessionTimeEvent(IMUser user,long time){
            this.user = user;
            this.time = time;
        }
    }

    /**
     * Hook that runs after the unread totals are recomputed. It is empty here so that subclasses
     * may override it.
     */
    protected void onDataChanged(){
    }

    /**
     * Matches the session's entity id against accountId, ignoring case, so sessions with an empty
     * entity id never match. The result is a new map and sessionMap is left unchanged.
     */
    public Map<String,RecentSession> getSessionsByAccount(String accountId){
        HashMap<String,RecentSession> map = new HashMap<>();
        for(String item : sessionMap.keySet()){
            RecentSession session = sessionMap.get(item);
            String ownerId = session.getEntityId();
            if (!TextUtils.isEmpty(ownerId) && ownerId.equalsIgnoreCase(accountId)){
                map.put(item,session);
            }
        }
        return map;
    }

    /**
     * Sums the unread counts of the sessions returned by getSessionsByAccount. For example, two
     * matching sessions with 2 and 5 unread give 7.
     */
    public int getUnreadCountByAccount(String accountId){
        int count = 0;
        Map<String,RecentSession> sessions = getSessionsByAccount(accountId);
        for(String item : sessions.keySet()){
            RecentSession session = sessions.get(item);
            count += session.getUnreadCount();
        }
        return count;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it alter this manager's
     * state.
     */
    public Map<String,RecentSession> getSessionMap(){
        return sessionMap;
    }

    // Keeps sessions without an owner or owned by someone other than the current user
    public Map<String,RecentSession> getVisibleSessions(){
        HashMap<String,RecentSession> map = new HashMap<>();
        for(String item : sessionMap.keySet()){
            RecentSession session = sessionMap.get(item);
            String ownerId = session.getOwnerId();
            if (TextUtils.isEmpty(ownerId)){
                map.put(item,session);
            }else if (!ownerId.equalsIgnoreCase(UserAccountManager.getInstance().getUserId())){
                map.put(item,session);
            }
        }
        return map;
    }

    /**
     * The total kept by updateUnreadTotals and the observers of the subclasses.
     */
    public int getUnreadCount(){
        return totalUnreadCount;
    }

    public int getUnreadCount(String entityId){
        return getUnreadCountByAccount(entityId);
    }

    public void setChatNotificationEnabled(boolean enabled){
        NIMClient.toggleNotification(enabled);
    }

    public void sendMessage(IMUser user, CusMsg cusMsg, HashMap<String,Object> options){
        sendCustomMessage2(user, cusMsg, options);
    }

    public void sendCustomMessage(IMUser user, CusMsg cusMsg, HashMap<String,Object> options){
        sendCustomMessage2(user, cusMsg, options);
    }

    public int getVisibleUnreadCount(){
        int count = 0;
        Map<String,RecentSession> sessions = getVisibleSessions();
        for(String item : sessions.keySet()){
            RecentSession session = sessions.get(item);
            count = count + session.getUnreadCount();
        }
        return count;
    }

    /**
     * Returns 0 when there is no session for this user.
     */
    public int getSessionUnreadCount(IMUser user){
        RecentSession session = sessionMap.get(user.userId);
        return session != null ? session.getUnreadCount() : 0;
    }

    /**
     * Recomputes both totals from scratch instead of adjusting them. For example, sessions with 3,
     * 0 and 2 unread give a total of 5 and an unread session count of 2.
     */
    protected void updateUnreadTotals() {
        int newTotal = 0;
        int sessionCount = 0;

        for (RecentSession session : sessionMap.values()) {
            int count = session.getUnreadCount();
            newTotal += count;
            sessionCount += (count > 0 ? 1 : 0);
        }

        totalUnreadCount = newTotal;
        unreadSessionCount = sessionCount;
        // Runs after both fields are written, so the hook sees consistent totals.
        onDataChanged();
    }

    public int getLastSessionUnreadCount(){
        int count = 0;
        for(String item : sessionMap.keySet()){
            RecentSession session = sessionMap.get(item);
            if (session != null){
                count = session.getUnreadCount();
            }
        }
        return count;
    }

    public void markSessionRead(IMUser user) {
        RecentSession session = sessionMap.get(user.userId);
        if (session != null) {
            session.incrementUnreadCount();
        }
    }

    public abstract void setChattingSession(IMUser user);

    public abstract void clearUnreadCount2(IMUser user);

    public abstract void clearHistory(IMUser user);

    public abstract void deleteSession(IMUser user);

    public abstract void sendReceipt(IMUser user, BaseMessage message);

    public abstract void onReset();

    protected  void postMessagesLoaded(SpotId spotId,List<ChatMessage> messages,boolean loadMore,QueryDirectionEnum direction){
        EventBus.getDefault().post(new MessagesLoadedEvent(spotId, messages, loadMore,direction));
    }

    protected  void postMessageStatus(BaseMessage message,MessageStatus status){
        EventBus.getDefault().post(new MessageStatusEvent(message, status));
    }

    /**
     * Empty or null lists are dropped, so subscribers only ever receive a non-empty session list.
     */
    protected  void postSessionList(List<RecentSession> list){
        if (list != null && !list.isEmpty()){
            EventBus.getDefault().post(new SessionListEvent(list));
        }
    }

    protected  void postSessionUpdated(RecentSession session){
        EventBus.getDefault().post(new SessionUpdatedEvent(session));
    }

    protected  void postMessageAck(ChatMessage message,boolean delivered){
        EventBus.getDefault().post(new MessageAckEvent(message,delivered));
    }

    public abstract void onConnected();

    public abstract void onDisconnected();

    protected void postSessionTime(IMUser user,long time){
        EventBus.getDefault().post(new SessionTimeEvent(user, time));
    }

    public abstract void onMessageReceived(ChatMessage message);

    public abstract void onLocationMessage(IMUser user, double latitude, double longitude, String address, HashMap<String,Object> option);

    public abstract void onMessageSent(IMUser user, BaseMessage message);

    public abstract void sendCustomMessage2(IMUser userKey, CusMsg cusMsg, HashMap<String,Object> options);

    public abstract void sendAudioMessage(IMUser user, File localPath, long duration,HashMap<String,Object> option);

    public abstract void sendFileMessage(IMUser user, File localPath, String displayName,HashMap<String,Object> option);

    public abstract void sendImageMessage(IMUser user, File file,HashMap<String,Object> option);

    public abstract void loadNewerMessages(IMUser user, BaseMessage message);

    public abstract void sendTextMessage(IMUser user, String text,HashMap<String,Object> option);
}
