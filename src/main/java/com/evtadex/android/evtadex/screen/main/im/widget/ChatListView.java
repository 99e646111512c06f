/*
 * Shows the list of recent chat sessions in a RecyclerView and keeps it current in one of two
 * ways. With autoMode off, the owner pushes data through setChatList and updateContact.
 * setAutoMode(true) loads the current sessions from the application's session manager and
 * subscribes this view to EventBus session events; setAutoMode(false) unsubscribes it. Every
 * update ends in the ChatListAdapter, which owns the displayed list.
 */
package com.evtadex.android.evtadex.screen.main.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.RecyclerListBinding;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.evtadex.android.evtadex.screen.main.chat.message.RecentSession;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;
import com.evtadex.android.evtadex.screen.main.im.widget.adapter.ChatListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A widget displays recent contacts list chat.
 */

public class ChatListView extends RelativeLayout {
    private final String tag = ChatListView.class.getSimpleName();

    private RecyclerListBinding binding;

    private CustomLinearLayoutManager layoutManager;
    private ChatListAdapter adapter;
    /**
     * Starts false, so no EventBus subscription exists until setAutoMode(true) is called.
     */
    private boolean autoMode = false;//是否自动监听事件

    public ChatListView(Context context) {
        super(context);
        initView();
    }

    /**
     * Must be called before the adapter creates its item views, because the chat id and type are
     * passed only into newly created views.
     */
    public void setChatIdentity(String chatId, String chatType) {
        adapter.setChatIdentity(chatId, chatType);
    }

    public ChatListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initView();
    }

    public ChatListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initView();
    }

    private void loadContacts() {
        // The sessions come from a map, so the list order follows the map's iteration order; no
        // sorting is done here. A null map leaves the adapter's current list untouched.
        Map<String , RecentSession> contacts = EvtadexApplication.getInstance().getMainModel().getSessionManager().getSessionMap();
        if (contacts != null) {
            List<RecentSession> list = new ArrayList<>();
            list.addAll(contacts.values());
            adapter.setContacts(list);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
    }

    private void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_chat_list, this, true);
        ButterKnife.bind(this, binding.getRoot());

        // setup scroll view.
        layoutManager = new CustomLinearLayoutManager(getContext());
        adapter = new ChatListAdapter(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        if (autoMode) {
            loadContacts();
        }
    }


    public void updateContact(RecentSession contact) {
        // Ignored when autoMode is on or the session is null. The adapter only replaces an entry
        // whose contact id already exists and never inserts a new one.
        if (!autoMode && contact != null) {
            onRecentContactChanged(contact);
        }
    }

    public int getChatCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    private void registerEvents() {
        AppLogger.logMessage(tag, "registerEvents()");
        // The isRegistered check makes repeated calls harmless, since EventBus rejects a second
        // register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEvents() {
        AppLogger.logMessage(tag, "unregisterEvents()");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onRecentContactListUpdateReceived(BaseSessionManager.SessionListEvent event) {
        List<RecentSession> contacts = event.sessions;
        // A null session list is treated as empty, so the adapter clears its rows instead of
        // receiving null.
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        onChatListDataChanged(contacts);
    }

    @Subscribe
    public void onRecentContactUpdateReceived(BaseSessionManager.SessionUpdatedEvent event) {
        onChatDataChanged(event.session);
    }

    public void setAutoMode(boolean autoMode) {
        // Only a real change of mode acts, so calling setAutoMode(true) twice does not reload the
        // sessions or register again.
        if (this.autoMode != autoMode) {
            this.autoMode = autoMode;
            if (autoMode) {
                // The sessions are loaded before registering, so the snapshot shows first and
                // later events overwrite it.
                loadContacts();
                registerEvents();
            } else {
                unregisterEvents();
            }
        }
    }

    public void setChatList(List<RecentSession> contacts) {
        if (!autoMode) {
            // Null is turned into an empty list, which clears the displayed chats.
            onRecentContactListChanged(contacts == null ? new ArrayList<RecentSession>() : contacts);
        }
    }

    private void onChatDataChanged(RecentSession contact) {
        AppLogger.logMessage(tag, "onChatDataChanged() - data = " + contact);
        if (contact != null) {
            onRecentContactChanged(contact);
        }
    }

    private void onRecentContactChanged(@NonNull RecentSession contact) {
        AppLogger.logMessage(tag, "onRecentContactChanged() - data = " + contact);
        adapter.updateContact(contact);
    }

    private void onRecentContactListChanged(@NonNull List<RecentSession> contacts) {
        AppLogger.logMessage(tag, "onRecentContactListChanged() - size = " + contacts.size());
        adapter.setContacts(contacts);
    }


    private void onChatListDataChanged(@NonNull List<RecentSession> data) {
        AppLogger.logMessage(tag, "onChatListDataChanged() - size = " + data.size());
        onRecentContactListChanged(data);
    }
}
