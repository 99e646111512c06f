/*
 * Shows the user's recent chat sessions in a list: either all visible sessions, or only those of
 * one organization when the arguments carry an organization id. onCreateView inflates the binding,
 * then readArguments reads the ids, loads the first list from the application's session manager
 * and registers the fragment on the default EventBus. After that, bus events keep the list
 * current: a full session list replaces the contents through filterChatList, and a single updated
 * session goes through the same acceptance rules before reaching the list view. After each change
 * the title count is refreshed from the list view's count, and full-list changes also refresh the
 * empty state.
 */
package com.evtadex.android.evtadex.screen.main.chatlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.ChatListBindingBase;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.evtadex.android.evtadex.screen.main.session.ProfileLoader;
import com.evtadex.android.evtadex.screen.main.chat.message.RecentSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatListFragment extends BaseFragment {

    /**
     * Null or empty selects all-sessions mode; when set, loading and both event paths keep only
     * sessions whose entity id equals it, ignoring case.
     */
    private String organizationId;

    private ChatListBindingBase binding;

    public ChatListFragment() {
    }

    /**
     * The bundle is empty, so a fragment made here has no organization id and shows all visible
     * sessions; the extra keys read in readArguments must be added to the arguments separately.
     */
    @NonNull
    public static ChatListFragment newInstance() {
        Bundle args = new Bundle();

        ChatListFragment fragment = new ChatListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is assigned first because readArguments and setupEmptyView both reach their
        // views through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat_list, container, false);

        ButterKnife.bind(this, binding.getRoot());

        // Loading and event registration happen here, so each newly created view gets a fresh load
        // from the session manager.
        readArguments();

        setupEmptyView();

        return binding.getRoot();
    }

    private void setupEmptyView() {
        ((AppCompatImageView) binding.contentView.findViewById(R.id.empty_image)).setImageResource(R.drawable.img_emptystate_grouptimeline);
        ((AppCompatTextView) binding.contentView.findViewById(R.id.empty_text)).setText(R.string.msg_im_message_box_empty);
        ((AppCompatTextView) binding.contentView.findViewById(R.id.empty_text2)).setVisibility(View.GONE);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            organizationId = arguments.getString("extra.key.organization.id");
            String ownerId = arguments.getString("extra.key.owner.id");
            // The list view receives the owner ids only when both are non-empty; otherwise it is
            // left as it was.
            if (!TextUtils.isEmpty(organizationId) && !TextUtils.isEmpty(ownerId)) {
                binding.chatList.setChatIdentity(organizationId, ownerId);
            }
        }

        loadChatList();

        registerEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerEvents; the isRegistered check makes this a no-op when no
        // registration happened.
        unregisterEvents();
    }

    private void registerEvents() {
        AppLogger.logMessage(tag, "registerEvents()");

        // EventBus throws when the same subscriber is registered twice, and onCreateView can run
        // again for the same fragment instance, so the check is needed.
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
    public void onIMUserEvent(ProfileLoader.UserEvent event) {
    }


    /**
     * These subscribers use the default posting thread and update views directly, so the events
     * must be posted from the main thread.
     */
    @Subscribe
    public void onRecentContactListUpdateReceivedEvent(BaseSessionManager.SessionListEvent event) {
        List<RecentSession> data = event.sessions;
        // A null session list counts as empty, which clears the list view and shows the empty
        // state.
        if (data == null) {
            data = new ArrayList<>();
        }
        onChatListChanged(data);
    }

    @Subscribe
    public void onRecentContactUpdateReceivedEvent(BaseSessionManager.SessionUpdatedEvent event) {
        RecentSession data = event.session;
        onChatDataChanged(data);
    }

    private void updateChatCount() {

        // The title text is the list view's count, e.g. three sessions give the text 3.
        binding.titleView.setText(String.valueOf(binding.chatList.getChatCount()));
    }

    private void setEmptyVisible(boolean visible) {
        // contentView holds the empty-state image and texts set in setupEmptyView, so it is shown
        // only when there are no chats.
        if (visible) {
            binding.contentView.setVisibility(View.VISIBLE);
        } else {
            binding.contentView.setVisibility(View.GONE);
        }
    }

    /**
     * load list data.
     */
    private void loadChatList() {
        // In organization mode the manager's per-account map is used, otherwise its visible
        // sessions; filterChatList's owner rule is not applied on this path.
        Map<String, RecentSession> data;
        BaseSessionManager sessionManager = EvtadexApplication.getInstance().getMainModel().getSessionManager();
        if (!TextUtils.isEmpty(organizationId)) {
            data = sessionManager.getSessionsByAccount(organizationId);
        } else {
            data = sessionManager.getVisibleSessions();
        }

        // A null map leaves the list view, empty state and title as they were.
        if (data != null) {
            List<RecentSession> sessions = new ArrayList<>();
            sessions.addAll(data.values());

            // newest first
            Collections.sort(sessions, new Comparator<RecentSession>() {
                @Override
                public int compare(RecentSession o1, RecentSession o2) {
                    // A larger real time sorts first, e.g. times 100 and 200 end up in the order
                    // 200, 100; equal times keep their relative order because Collections.sort is
                    // stable.
                    if (o1.getRealTime() > o2.getRealTime()) {
                        return -1;
                    } else if (o1.getRealTime() < o2.getRealTime()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            binding.chatList.setChatList(sessions);

            setEmptyVisible(binding.chatList.getChatCount() <= 0);

            updateChatCount();
        }
    }

    private void onChatDataChanged(RecentSession data) {
        AppLogger.logMessage(tag, "onChatDataChanged() - data = " + data);

        // Applies the same acceptance rules as filterChatList to one session. Rejected sessions
        // never reach the list view, but the title count is refreshed in every case.
        String id = data.getEntityId();
        if (!TextUtils.isEmpty(organizationId)) {
            if (!TextUtils.isEmpty(id) && id.equalsIgnoreCase(organizationId)) {
                binding.chatList.updateContact(data);
            }
        } else {
            String ownerId = data.getOwnerId();
            // Sessions with no owner, or owned by someone other than the current user, are
            // updated; those owned by the current user are dropped.
            if (TextUtils.isEmpty(ownerId)) {
                binding.chatList.updateContact(data);
            } else if (!TextUtils.isEmpty(ownerId) && !ownerId.equalsIgnoreCase(UserAccountManager.getInstance().getUserId())) {
                binding.chatList.updateContact(data);
            }
        }

        // Only the count is refreshed here; the empty state keeps its last setting.
        updateChatCount();

    }

    /**
     * Returns a new list in the input's order and leaves the input unchanged; no sorting happens
     * here.
     */
    private List<RecentSession> filterChatList(List<RecentSession> chatList) {
        List<RecentSession> list = new ArrayList<>();
        for (RecentSession item : chatList) {
            String id = item.getEntityId();
            if (!TextUtils.isEmpty(organizationId)) {
                if (!TextUtils.isEmpty(id) && id.equalsIgnoreCase(organizationId)) {
                    list.add(item);
                }
            } else {
                String ownerId = item.getOwnerId();
                // The condition reduces to a non-empty owner id equal to the current user's id,
                // ignoring case. Only those sessions are left out; null owners and other users'
                // ids are kept.
                if (!TextUtils.isEmpty(ownerId) && (TextUtils.isEmpty(ownerId) || ownerId.equalsIgnoreCase(UserAccountManager.getInstance().getUserId()))) {
                    // skip sessions owned by the current user
                } else {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private void onChatListChanged(@NonNull List<RecentSession> chatList) {
        AppLogger.logMessage(tag, "onChatListDataChanged() - size = " + chatList.size());

        List<RecentSession> list = filterChatList(chatList);
        // The filtered list replaces the list view's contents as a whole, unlike the
        // single-session updateChat path.
        binding.chatList.setChatList(list);

        setEmptyVisible(binding.chatList.getChatCount() <= 0);

        updateChatCount();
    }


}
