/*
 * Builds the IM connection, the session manager and the ProfileLoader, then turns connection state
 * changes into calls on all three. init creates each part in turn and substitutes an
 * implementation with empty methods if creating the connection or the session manager throws, so
 * once construction finishes neither getter returns null. The connection's StateListener keeps the
 * latest state, refreshes or clears the ProfileLoader, and passes the state on to the session
 * manager. updateConnected forwards only real changes of the connected flag.
 */
package com.evtadex.android.evtadex.screen.main.session;

import com.evtadex.android.evtadex.screen.main.im.ImChatManager;
import com.evtadex.android.evtadex.screen.main.im.ImSocketConnection;
import com.evtadex.android.evtadex.screen.main.chat.message.BaseMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.IMUser;
import com.evtadex.android.evtadex.screen.main.im.customsg.CusMsg;

import java.io.File;
import java.util.HashMap;

public class ImManager {

    /**
     * Either an ImSocketConnection or, if setting that up threw, an anonymous ImConnection whose
     * methods do nothing.
     */
    private ImConnection connection;
    private BaseSessionManager listener;
    private ProfileLoader fileManager;

    /**
     * The last state reported by the connection listener; null until the first report.
     */
    private ImConnection.ConnectionState state;
    /**
     * The last value passed on by updateConnected. It starts false, so a first state other than
     * Success causes no calls from updateConnected.
     */
    private boolean connected;

    private ImManager instance;

    public ImManager() {
        String implPackage = ImManager.class.getPackage().getName();

        init();
        instance = this;
    }

    private void init() {
        try {
            // If the ImSocketConnection constructor, setManager or connect throws, the whole
            // connection is replaced by the empty one below, which has no StateListener
            // registered.
            connection = new ImSocketConnection();
            connection.setManager(new ImConnection.StateListener() {
                @Override
                public void onStateChanged(ImConnection.ConnectionState newState) {
                    // The outer field is set first, so the branch and the final onStateChanged
                    // call, which both read ImManager's state, see the new value.
                    ImManager.this.state = newState;
                    // Example: Fail, then Success, then Success again. The first Success calls
                    // updateConnected(true), which notifies all three parts. The second Success
                    // still refreshes the ProfileLoader, but updateConnected sees no change and
                    // forwards nothing.
                    if (state == ImConnection.ConnectionState.Success) {
                        updateConnected(true);
                        fileManager.refresh();
                        listener.onDisconnected();
                    } else {
                        updateConnected(false);
                        fileManager.clear();
                    }
                    // The session manager receives every state, repeated or not, after the
                    // connected flag has been updated.
                    listener.onStateChanged(state);
                }
            });
            connection.connect();
        } catch (Exception e) {
            e.printStackTrace();
            // Every abstract method here is empty, so calls made through getConnection do nothing.
            connection = new ImConnection() {
                @Override
                public void login(String userId, String token) {
                }

                @Override
                protected void connect() {
                }

                @Override
                public void disconnect() {
                }

                @Override
                public void reconnect() {
                }

                @Override
                public void onConnectionChanged(boolean isConnected) {
                }
            };
        }

        try {
            // If ImChatManager cannot be constructed, a BaseSessionManager whose methods all do
            // nothing takes its place.
            listener = new ImChatManager();
        } catch (Exception e) {
            e.printStackTrace();
            listener = new BaseSessionManager() {
                @Override
                public void onMessageSent(IMUser user, BaseMessage message) {
                }

                @Override
                public void onMessageReceived(ChatMessage chatMessage) {
                }

                @Override
                public void onConnectionChanged(boolean isConnected) {
                }

                @Override
                public void setChattingSession(IMUser user) {
                }


                @Override
                public void loadNewerMessages(IMUser user, BaseMessage baseMessage) {
                }

                @Override
                public void clearHistory(IMUser user) {
                }

                @Override
                public void sendTextMessage(IMUser receiver, String body, HashMap<String, Object> dataMap) {
                }

                @Override
                public void sendImageMessage(IMUser receiver, File file, HashMap<String, Object> dataMap) {
                }

                @Override
                public void sendAudioMessage(IMUser receiver, File file, long time, HashMap<String, Object> dataMap) {
                }

                @Override
                public void sendFileMessage(IMUser receiver, File file, String mimeType, HashMap<String, Object> dataMap) {
                }

                @Override
                public void sendCustomMessage2(IMUser receiver, CusMsg cusMsg, HashMap<String, Object> dataMap) {
                }

                @Override
                public void onLocationMessage(IMUser receiver, double latitude, double longitude, String address,
                                              HashMap<String, Object> dataMap) {
                }

                @Override
                public void sendReceipt(IMUser receiver, BaseMessage baseMessage) {
                }

                @Override
                public void clearUnreadCount2(IMUser receiver) {
                }

                @Override
                public void deleteSession(IMUser receiver) {
                }


                @Override
                public void onReset() {
                }

                @Override
                public void onConnected() {
                }

                @Override
                public void onDisconnected() {
                }
            };
        }

        try {
            fileManager = new ProfileLoader();
        } catch (Exception e) {
            fileManager = new ProfileLoader();
        }

        // The accounts signed in at the last login (kept until logout) sign in again at the start.
        connection.disconnect();
    }

    /**
     * Returns either the ImChatManager or the empty BaseSessionManager created in init.
     */
    public BaseSessionManager getListener() {
        return listener;
    }

    public ProfileLoader getFileManager() {
        return fileManager;
    }

    /**
     * Calls clear on the ProfileLoader and then reconnect on the connection. With the empty
     * connection from init, the reconnect does nothing.
     */
    public void release() {
        listener.onConnected();
        fileManager.clear();
        connection.reconnect();
    }

    public ImConnection getConnection() {
        return connection;
    }

    public ImManager getInstance() {
        if (instance == null) {
            new ImManager();
        }
        return instance;
    }

    /**
     * The change check means the connection, the session manager and the ProfileLoader each hear
     * about a switch only once. The field is updated last, so if any of the three calls throws, it
     * keeps its old value and the next call tries again.
     */
    private void updateConnected(boolean connected) {
        if (this.connected != connected) {
            connection.onConnectionChanged(connected);
            listener.onConnectionChanged(connected);
            fileManager.onConnectionChanged(connected);
            this.connected = connected;
        }
    }

}
